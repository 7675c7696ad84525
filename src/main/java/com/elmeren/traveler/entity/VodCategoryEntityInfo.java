/*
 * Registers VodCategory with ObjectBox as entity id 5, with seven properties: id, name, type,
 * sortId, sourceType, sourceName and icon. Static setup creates the cursor factory, the id getter
 * and one shared instance before the static block builds the properties that each carry that
 * instance. getAllProperties returns the built array and getIdProperty returns its first entry, so
 * the id property must stay at index 0.
 */
package com.elmeren.traveler.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VodCategoryEntityInfo implements EntityInfo<VodCategory> {
    public static final VodCategoryCursor.Factory cursorFactory = new VodCategoryCursor.Factory();

    public static final VodCategoryIdGetter idGetter = new VodCategoryIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the Propertys
     * below receive it.
     */
    public static final VodCategoryEntityInfo instance = new VodCategoryEntityInfo();

    public static final Property<VodCategory> nameProperty;

    public static final Property<VodCategory> typeProperty;

    /**
     * sortId and sourceType are Integer properties, so they can be absent, and VodCategoryCursor
     * handles that by sending column id 0.
     */
    public static final Property<VodCategory> sortIdProperty;

    public static final Property<VodCategory> sourceTypeProperty;

    public static final Property<VodCategory>[] __ALL_PROPERTIES;

    static {
        // The extra true and "id" arguments mark this as the id, and getIdProperty reads it from
        // index 0.
        Property<VodCategory> idProperty = new Property<VodCategory>(instance, 0, 1, long.class, "id", true, "id");
        nameProperty = new Property<VodCategory>(instance, 1, 2, String.class, "name");
        typeProperty = new Property<VodCategory>(instance, 2, 3, int.class, "type");
        sortIdProperty = new Property<VodCategory>(instance, 3, 4, Integer.class, "sortId");
        sourceTypeProperty = new Property<VodCategory>(instance, 4, 5, Integer.class, "sourceType");
        // Index and id stay one apart for every entry, for example icon at index 6 with id 7, the
        // same id as iconColumn in VodCategoryCursor.
        @SuppressWarnings("unchecked")
        Property<VodCategory>[] all = new Property[]{
                idProperty,
                nameProperty,
                typeProperty,
                sortIdProperty,
                sourceTypeProperty,
                new Property<VodCategory>(instance, 5, 6, String.class, "sourceName"),
                new Property<VodCategory>(instance, 6, 7, String.class, "icon")
        };
        __ALL_PROPERTIES = all;
    }

    public VodCategoryEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // VodCategory's number is 5, and the other entity infos in this package use 1 to 4.
        return 5;
    }

    @Override
    public final IdGetter<VodCategory> getIdGetter() {
        return idGetter;
    }

    @Override
    public final Property<VodCategory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<VodCategory> getEntityClass() {
        return VodCategory.class;
    }

    @Override
    public final String getEntityName() {
        return "VodCategory";
    }

    @Override
    public final String getDbName() {
        return "VodCategory";
    }

    @Override
    public final Property<VodCategory> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }

    @Override
    public final CursorFactory<VodCategory> getCursorFactory() {
        return cursorFactory;
    }

    public static final class VodCategoryIdGetter implements IdGetter<VodCategory> {
        @Override
        public long getId(VodCategory object) {
            return object.getId();
        }
    }
}
