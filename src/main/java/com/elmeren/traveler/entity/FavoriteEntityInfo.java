/*
 * Describes the Favorite entity to ObjectBox as entity id 2, with four properties: id, contentId,
 * addTime and position. One instance is built when the class loads, and every Property holds it.
 * FavoriteCursor uses that instance as its metadata and shares idGetter, and getCursorFactory
 * hands out the factory that builds those cursors. Unlike Episode and History, Favorite has no
 * duration property.
 */
package com.elmeren.traveler.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FavoriteEntityInfo implements EntityInfo<Favorite> {
    public static final FavoriteCursor.Factory cursorFactory = new FavoriteCursor.Factory();

    public static final FavoriteIdGetter idGetter = new FavoriteIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the Propertys
     * below receive it.
     */
    public static final FavoriteEntityInfo instance = new FavoriteEntityInfo();

    public static final Property<Favorite> contentIdProperty;

    /**
     * addTime gets its own public field, as contentId does, while position can only be reached
     * through __ALL_PROPERTIES.
     */
    public static final Property<Favorite> addTimeProperty;

    public static final Property<Favorite>[] __ALL_PROPERTIES;

    static {
        // The extra arguments mark this as the id property, and getIdProperty reads it back as
        // __ALL_PROPERTIES[0], so it must stay first.
        Property<Favorite> idProperty = new Property<Favorite>(instance, 0, 1, long.class, "id", true, "id");
        contentIdProperty = new Property<Favorite>(instance, 1, 2, String.class, "contentId");
        addTimeProperty = new Property<Favorite>(instance, 2, 3, long.class, "addTime");
        // Array order must follow the first Property argument. For example position is index 3
        // with id 4, the last entry.
        @SuppressWarnings("unchecked")
        Property<Favorite>[] all = new Property[]{
                idProperty,
                contentIdProperty,
                addTimeProperty,
                new Property<Favorite>(instance, 3, 4, long.class, "position")
        };
        __ALL_PROPERTIES = all;
    }

    public FavoriteEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Favorite's number is 2, distinct from the 1, 3, 4 and 5 used by the other entity infos
        // in this package.
        return 2;
    }

    @Override
    public final IdGetter<Favorite> getIdGetter() {
        return idGetter;
    }

    @Override
    public final Property<Favorite>[] getAllProperties() {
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
    public final String getDbName() {
        return "Favorite";
    }

    @Override
    public final Property<Favorite> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }

    @Override
    public final CursorFactory<Favorite> getCursorFactory() {
        return cursorFactory;
    }

    public static final class FavoriteIdGetter implements IdGetter<Favorite> {
        @Override
        public long getId(Favorite object) {
            return object.getId();
        }
    }
}
