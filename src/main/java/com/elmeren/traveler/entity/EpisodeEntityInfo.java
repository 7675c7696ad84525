package com.elmeren.traveler.entity;

import v7.EntityDescriptor;
import v7.PropertyRef;
import x7.CursorCreator;
import x7.IdReader;

/**
 * Describes Episode to the store with entity id 1, five properties and the cursor factory.
 */
public final class EpisodeEntityInfo implements EntityDescriptor<Episode> {
    public static final EpisodeCursor.Factory cursorFactory = new EpisodeCursor.Factory();

    public static final EpisodeIdGetter idGetter = new EpisodeIdGetter();

    /**
     * Static fields run in textual order. instance must be set before the static block below,
     * because every PropertyRef there receives it.
     */
    public static final EpisodeEntityInfo instance = new EpisodeEntityInfo();

    public static final PropertyRef<Episode> contentIdProperty;

    public static final PropertyRef<Episode>[] __ALL_PROPERTIES;

    static {
        PropertyRef<Episode> idProperty = new PropertyRef<Episode>(instance, long.class);
        // The arguments are position in __ALL_PROPERTIES, then property id. Here contentId sits at
        // index 1 with id 2, which equals EpisodeCursor.contentIdColumn.
        contentIdProperty = new PropertyRef<Episode>(instance, 1, 2, String.class, "contentId");
        @SuppressWarnings("unchecked")
        PropertyRef<Episode>[] all = new PropertyRef[]{
                idProperty,
                contentIdProperty,
                new PropertyRef<Episode>(instance, 2, 3, long.class, "addTime"),
                new PropertyRef<Episode>(instance, 3, 4, long.class, "position"),
                new PropertyRef<Episode>(instance, 4, 5, long.class, "duration")
        };
        __ALL_PROPERTIES = all;
    }

    public EpisodeEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Entity ids 1 to 5 are spread over the five entities here and must stay distinct.
        return 1;
    }

    @Override
    public final IdReader<Episode> getIdGetter() {
        return idGetter;
    }

    @Override
    public final PropertyRef<Episode>[] getAllProperties() {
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
    public final CursorCreator<Episode> getCursorFactory() {
        return cursorFactory;
    }

    public static final class EpisodeIdGetter implements IdReader<Episode> {
    }
}
