package com.elmeren.traveler.entity;

import v7.EntityDescriptor;
import v7.PropertyRef;
import x7.CursorCreator;
import x7.IdReader;

public final class FavoriteEntityInfo implements EntityDescriptor<Favorite> {
    /**
     * Describes Favorite to the store with entity id 2 and four properties.
     */
    public static final FavoriteCursor.Factory cursorFactory = new FavoriteCursor.Factory();

    public static final FavoriteIdGetter idGetter = new FavoriteIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the PropertyRefs
     * below receive it.
     */
    public static final FavoriteEntityInfo instance = new FavoriteEntityInfo();

    public static final PropertyRef<Favorite> contentIdProperty;

    public static final PropertyRef<Favorite> addTimeProperty;

    public static final PropertyRef<Favorite>[] __ALL_PROPERTIES;

    static {
        PropertyRef<Favorite> idProperty = new PropertyRef<Favorite>(instance, long.class);
        contentIdProperty = new PropertyRef<Favorite>(instance, 1, 2, String.class, "contentId");
        // addTime is kept as a public field alongside contentId. Its index 2 and id 3 match
        // FavoriteCursor.addTimeColumn.
        addTimeProperty = new PropertyRef<Favorite>(instance, 2, 3, long.class, "addTime");
        // Array order must follow the first PropertyRef argument. For example position is index 3
        // with id 4, the last entry.
        @SuppressWarnings("unchecked")
        PropertyRef<Favorite>[] all = new PropertyRef[]{
                idProperty,
                contentIdProperty,
                addTimeProperty,
                new PropertyRef<Favorite>(instance, 3, 4, long.class, "position")
        };
        __ALL_PROPERTIES = all;
    }

    public FavoriteEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Entity id 2 must stay distinct from the other entities' ids 1, 3, 4 and 5.
        return 2;
    }

    @Override
    public final IdReader<Favorite> getIdGetter() {
        return idGetter;
    }

    @Override
    public final PropertyRef<Favorite>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<Favorite> getEntityClass() {
        return Favorite.class;
    }

    @Override
    public final String getEntityName() {
        return "Favorite";
    }

    @Override
    public final CursorCreator<Favorite> getCursorFactory() {
        return cursorFactory;
    }

    public static final class FavoriteIdGetter implements IdReader<Favorite> {
    }
}
