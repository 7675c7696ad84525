/*
 * Supplies ObjectBox with History's metadata: entity id 3, its names, its class, and five
 * properties that mirror the columns HistoryCursor writes. Static initialisation creates the
 * factory, the id getter and one instance, and then the properties bound to that instance.
 * getAllProperties and getIdProperty both read the same array, so its order decides which property
 * counts as the id.
 */
package com.elmeren.traveler.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HistoryEntityInfo implements EntityInfo<History> {
    public static final HistoryCursor.Factory cursorFactory = new HistoryCursor.Factory();

    public static final HistoryIdGetter idGetter = new HistoryIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the Propertys
     * below receive it.
     */
    public static final HistoryEntityInfo instance = new HistoryEntityInfo();

    public static final Property<History> contentIdProperty;

    /**
     * Like contentIdProperty, addTime gets its own public field, while position and duration exist
     * only inside __ALL_PROPERTIES.
     */
    public static final Property<History> addTimeProperty;

    public static final Property<History>[] __ALL_PROPERTIES;

    static {
        // The extra true and "id" arguments mark this as the id property, and it must be first in
        // the array for getIdProperty.
        Property<History> idProperty = new Property<History>(instance, 0, 1, long.class, "id", true, "id");
        contentIdProperty = new Property<History>(instance, 1, 2, String.class, "contentId");
        addTimeProperty = new Property<History>(instance, 2, 3, long.class, "addTime");
        // Array order must follow the first Property argument, from id at 0 to duration at 4.
        // Each id equals its index plus one, for example duration at index 4 with id 5.
        @SuppressWarnings("unchecked")
        Property<History>[] all = new Property[]{
                idProperty,
                contentIdProperty,
                addTimeProperty,
                new Property<History>(instance, 3, 4, long.class, "position"),
                new Property<History>(instance, 4, 5, long.class, "duration")
        };
        __ALL_PROPERTIES = all;
    }

    public HistoryEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // History's number is 3, and each entity info in this package uses its own number from 1
        // to 5.
        return 3;
    }

    @Override
    public final IdGetter<History> getIdGetter() {
        return idGetter;
    }

    @Override
    public final Property<History>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<History> getEntityClass() {
        return History.class;
    }

    @Override
    public final String getEntityName() {
        return "History";
    }

    @Override
    public final String getDbName() {
        return "History";
    }

    @Override
    public final Property<History> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }

    @Override
    public final CursorFactory<History> getCursorFactory() {
        return cursorFactory;
    }

    /**
     * Reads the id through the entity's getter, the same value HistoryCursor.getId returns.
     */
    public static final class HistoryIdGetter implements IdGetter<History> {
        @Override
        public long getId(History object) {
            return object.getId();
        }
    }
}
