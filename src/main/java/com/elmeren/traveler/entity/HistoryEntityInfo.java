package com.elmeren.traveler.entity;

import v7.EntityDescriptor;
import v7.PropertyRef;
import x7.CursorCreator;
import x7.IdReader;

/**
 * Describes History to the store with entity id 3 and five properties.
 */
public final class HistoryEntityInfo implements EntityDescriptor<History> {
    public static final HistoryCursor.Factory cursorFactory = new HistoryCursor.Factory();

    public static final HistoryIdGetter idGetter = new HistoryIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the PropertyRefs
     * below receive it.
     */
    public static final HistoryEntityInfo instance = new HistoryEntityInfo();

    public static final PropertyRef<History> contentIdProperty;

    public static final PropertyRef<History> addTimeProperty;

    public static final PropertyRef<History>[] __ALL_PROPERTIES;

    static {
        PropertyRef<History> idProperty = new PropertyRef<History>(instance, long.class);
        contentIdProperty = new PropertyRef<History>(instance, 1, 2, String.class, "contentId");
        // addTime is kept as a public field. Index 2 and id 3 match HistoryCursor.addTimeColumn.
        addTimeProperty = new PropertyRef<History>(instance, 2, 3, long.class, "addTime");
        // Array order must follow the first PropertyRef argument, from id at 0 to duration at 4.
        // Each id equals its index plus one, for example duration at index 4 with id 5.
        @SuppressWarnings("unchecked")
        PropertyRef<History>[] all = new PropertyRef[]{
                idProperty,
                contentIdProperty,
                addTimeProperty,
                new PropertyRef<History>(instance, 3, 4, long.class, "position"),
                new PropertyRef<History>(instance, 4, 5, long.class, "duration")
        };
        __ALL_PROPERTIES = all;
    }

    public HistoryEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Entity id 3 must stay distinct from the other entities' ids.
        return 3;
    }

    @Override
    public final IdReader<History> getIdGetter() {
        return idGetter;
    }

    @Override
    public final PropertyRef<History>[] getAllProperties() {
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
    public final CursorCreator<History> getCursorFactory() {
        return cursorFactory;
    }

    public static final class HistoryIdGetter implements IdReader<History> {
    }
}
