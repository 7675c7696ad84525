package com.elmeren.traveler.entity;

import v7.EntityDescriptor;
import v7.PropertyRef;
import x7.CursorCreator;
import x7.IdReader;

/**
 * Describes VodCategory to the store with entity id 5 and seven properties.
 */
public final class VodCategoryEntityInfo implements EntityDescriptor<VodCategory> {
    public static final VodCategoryCursor.Factory cursorFactory = new VodCategoryCursor.Factory();

    public static final VodCategoryIdGetter idGetter = new VodCategoryIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the PropertyRefs
     * below receive it.
     */
    public static final VodCategoryEntityInfo instance = new VodCategoryEntityInfo();

    public static final PropertyRef<VodCategory> nameProperty;

    public static final PropertyRef<VodCategory> typeProperty;

    public static final PropertyRef<VodCategory> sortIdProperty;

    public static final PropertyRef<VodCategory> sourceTypeProperty;

    public static final PropertyRef<VodCategory>[] __ALL_PROPERTIES;

    static {
        PropertyRef<VodCategory> idProperty = new PropertyRef<VodCategory>(instance, long.class);
        nameProperty = new PropertyRef<VodCategory>(instance, 1, 2, String.class, "name");
        // type is a primitive int, so it is always written.
        typeProperty = new PropertyRef<VodCategory>(instance, 2, 3, int.class, "type");
        // sortId and sourceType are declared as boxed Integer because they may be null.
        // VodCategoryCursor passes property id 0 for a null value.
        sortIdProperty = new PropertyRef<VodCategory>(instance, 3, 4, Integer.class, "sortId");
        sourceTypeProperty = new PropertyRef<VodCategory>(instance, 4, 5, Integer.class, "sourceType");
        // The array must list properties in index order 0 to 6. Each id equals its index plus one,
        // for example icon at index 6 with id 7, matching VodCategoryCursor.iconColumn.
        @SuppressWarnings("unchecked")
        PropertyRef<VodCategory>[] all = new PropertyRef[]{
                idProperty,
                nameProperty,
                typeProperty,
                sortIdProperty,
                sourceTypeProperty,
                new PropertyRef<VodCategory>(instance, 5, 6, String.class, "sourceName"),
                new PropertyRef<VodCategory>(instance, 6, 7, String.class, "icon")
        };
        __ALL_PROPERTIES = all;
    }

    public VodCategoryEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Entity id 5 must stay distinct from the other entities' ids 1 to 4.
        return 5;
    }

    @Override
    public final IdReader<VodCategory> getIdGetter() {
        return idGetter;
    }

    @Override
    public final PropertyRef<VodCategory>[] getAllProperties() {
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
    public final CursorCreator<VodCategory> getCursorFactory() {
        return cursorFactory;
    }

    public static final class VodCategoryIdGetter implements IdReader<VodCategory> {
    }
}
