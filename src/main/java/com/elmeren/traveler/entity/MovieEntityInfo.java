package com.elmeren.traveler.entity;

import v7.EntityDescriptor;
import v7.PropertyRef;
import x7.CursorCreator;
import x7.IdReader;

/**
 * Describes Movie to the store with entity id 4 and eighteen properties.
 */
public final class MovieEntityInfo implements EntityDescriptor<Movie> {
    public static final MovieCursor.Factory cursorFactory = new MovieCursor.Factory();

    public static final MovieIdGetter idGetter = new MovieIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the PropertyRefs
     * below receive it.
     */
    public static final MovieEntityInfo instance = new MovieEntityInfo();

    public static final PropertyRef<Movie> contentIdProperty;

    public static final PropertyRef<Movie> castsProperty;

    public static final PropertyRef<Movie> genreProperty;

    public static final PropertyRef<Movie> releaseDateProperty;

    public static final PropertyRef<Movie> titleEnProperty;

    public static final PropertyRef<Movie> scoreDoubleProperty;

    public static final PropertyRef<Movie> typeProperty;

    public static final PropertyRef<Movie> releaseYearProperty;

    public static final PropertyRef<Movie> movieSourceTypeProperty;

    public static final PropertyRef<Movie> lutProperty;

    public static final PropertyRef<Movie>[] __ALL_PROPERTIES;

    static {
        // Every property has id equal to its index plus one. For example lut is index 14 with id
        // 15, matching MovieCursor.lutColumn, and imagePortraitSmall is index 17 with id 18.
        PropertyRef<Movie> idProperty = new PropertyRef<Movie>(instance, long.class);
        contentIdProperty = new PropertyRef<Movie>(instance, 1, 2, String.class, "contentId");
        castsProperty = new PropertyRef<Movie>(instance, 2, 3, String.class, "casts");
        // descriptionEn, duration, urls and vtts are locals here. Like the last three entries,
        // they are reachable only through __ALL_PROPERTIES.
        PropertyRef<Movie> descriptionEnProperty = new PropertyRef<Movie>(instance, 3, 4, String.class, "descriptionEn");
        // Movie's duration is a String, unlike the long duration in Episode and History.
        PropertyRef<Movie> durationProperty = new PropertyRef<Movie>(instance, 4, 5, String.class, "duration");
        genreProperty = new PropertyRef<Movie>(instance, 5, 6, String.class, "genre");
        releaseDateProperty = new PropertyRef<Movie>(instance, 6, 7, String.class, "releaseDate");
        titleEnProperty = new PropertyRef<Movie>(instance, 7, 8, String.class, "titleEn");
        // scoreDouble is declared as the boxed Double because it may be null. MovieCursor skips it
        // when it is null.
        scoreDoubleProperty = new PropertyRef<Movie>(instance, 8, 9, Double.class, "scoreDouble");
        typeProperty = new PropertyRef<Movie>(instance, 9, 10, int.class, "type");
        releaseYearProperty = new PropertyRef<Movie>(instance, 10, 11, int.class, "releaseYear");
        movieSourceTypeProperty = new PropertyRef<Movie>(instance, 11, 12, int.class, "movieSourceType");
        PropertyRef<Movie> urlsProperty = new PropertyRef<Movie>(instance, 12, 13, String.class, "urls");
        PropertyRef<Movie> vttsProperty = new PropertyRef<Movie>(instance, 13, 14, String.class, "vtts");
        lutProperty = new PropertyRef<Movie>(instance, 14, 15, long.class, "lut");
        // The array must list properties in index order 0 to 17, because each PropertyRef's first
        // argument is its position here.
        @SuppressWarnings("unchecked")
        PropertyRef<Movie>[] all = new PropertyRef[]{
                idProperty,
                contentIdProperty,
                castsProperty,
                descriptionEnProperty,
                durationProperty,
                genreProperty,
                releaseDateProperty,
                titleEnProperty,
                scoreDoubleProperty,
                typeProperty,
                releaseYearProperty,
                movieSourceTypeProperty,
                urlsProperty,
                vttsProperty,
                lutProperty,
                new PropertyRef<Movie>(instance, 15, 16, String.class, "quality"),
                new PropertyRef<Movie>(instance, 16, 17, String.class, "imageLargeScreen"),
                new PropertyRef<Movie>(instance, 17, 18, String.class, "imagePortraitSmall")
        };
        __ALL_PROPERTIES = all;
    }

    public MovieEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Entity id 4 must stay distinct from the other entities' ids.
        return 4;
    }

    @Override
    public final IdReader<Movie> getIdGetter() {
        return idGetter;
    }

    @Override
    public final PropertyRef<Movie>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<Movie> getEntityClass() {
        return Movie.class;
    }

    @Override
    public final String getEntityName() {
        return "Movie";
    }

    @Override
    public final CursorCreator<Movie> getCursorFactory() {
        return cursorFactory;
    }

    public static final class MovieIdGetter implements IdReader<Movie> {
    }
}
