/*
 * Describes the Episode entity to ObjectBox: entity id 1, its name and class, its five properties,
 * and where its cursor factory and id getter come from. The static fields build one shared
 * instance and then the Property objects that hold it. getIdProperty relies on the id property
 * being first in __ALL_PROPERTIES.
 */
package com.elmeren.traveler.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EpisodeEntityInfo implements EntityInfo<Episode> {
    public static final EpisodeCursor.Factory cursorFactory = new EpisodeCursor.Factory();

    public static final EpisodeIdGetter idGetter = new EpisodeIdGetter();

    /**
     * Static fields run in textual order. instance must be set before the static block below,
     * because every Property there receives it.
     */
    public static final EpisodeEntityInfo instance = new EpisodeEntityInfo();

    public static final Property<Episode> contentIdProperty;

    public static final Property<Episode>[] __ALL_PROPERTIES;

    static {
        // The id property is the only one built with the extra flag and name arguments that mark
        // it as the id, and it must stay at index 0 because getIdProperty reads
        // __ALL_PROPERTIES[0].
        Property<Episode> idProperty = new Property<Episode>(instance, 0, 1, long.class, "id", true, "id");
        contentIdProperty = new Property<Episode>(instance, 1, 2, String.class, "contentId");
        // Each entry's second argument matches a column constant in EpisodeCursor, for example
        // duration with id 5 and durationColumn 5.
        @SuppressWarnings("unchecked")
        Property<Episode>[] all = new Property[]{
                idProperty,
                contentIdProperty,
                new Property<Episode>(instance, 2, 3, long.class, "addTime"),
                new Property<Episode>(instance, 3, 4, long.class, "position"),
                new Property<Episode>(instance, 4, 5, long.class, "duration")
        };
        __ALL_PROPERTIES = all;
    }

    public EpisodeEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Each entity info in this package returns a different number, and Episode's is 1.
        return 1;
    }

    @Override
    public final IdGetter<Episode> getIdGetter() {
        return idGetter;
    }

    @Override
    public final Property<Episode>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<Episode> getEntityClass() {
        return Episode.class;
    }

    @Override
    public final String getEntityName() {
        return "Episode";
    }

    @Override
    public final String getDbName() {
        return "Episode";
    }

    @Override
    public final Property<Episode> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }

    @Override
    public final CursorFactory<Episode> getCursorFactory() {
        return cursorFactory;
    }

    public static final class EpisodeIdGetter implements IdGetter<Episode> {
        @Override
        public long getId(Episode object) {
            return object.getId();
        }
    }
}
