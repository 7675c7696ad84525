/*
 * Gives ObjectBox the shape of the Movie entity: entity id 4 and eighteen properties, from id
 * through quality and the two image strings, each tied to the single shared instance. The static
 * block builds the properties in index order and packs them into __ALL_PROPERTIES.
 * getAllProperties returns that array, and getIdProperty returns its first element. Only some
 * properties get public static fields, and the rest are reachable only through the array.
 * MovieCursor uses this instance as its metadata and shares idGetter.
 */
package com.elmeren.traveler.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MovieEntityInfo implements EntityInfo<Movie> {
    public static final MovieCursor.Factory cursorFactory = new MovieCursor.Factory();

    public static final MovieIdGetter idGetter = new MovieIdGetter();

    /**
     * instance is declared before the static block, so it is already set when the Propertys
     * below receive it.
     */
    public static final MovieEntityInfo instance = new MovieEntityInfo();

    /**
     * Public fields cover ten properties, and id, descriptionEn, duration, urls, vtts, quality and
     * the two image properties have none.
     */
    public static final Property<Movie> contentIdProperty;

    public static final Property<Movie> castsProperty;

    public static final Property<Movie> genreProperty;

    public static final Property<Movie> releaseDateProperty;

    public static final Property<Movie> titleEnProperty;

    public static final Property<Movie> scoreDoubleProperty;

    public static final Property<Movie> typeProperty;

    public static final Property<Movie> releaseYearProperty;

    public static final Property<Movie> movieSourceTypeProperty;

    public static final Property<Movie> lutProperty;

    public static final Property<Movie>[] __ALL_PROPERTIES;

    static {
        Property<Movie> idProperty = new Property<Movie>(instance, 0, 1, long.class, "id", true, "id");
        contentIdProperty = new Property<Movie>(instance, 1, 2, String.class, "contentId");
        castsProperty = new Property<Movie>(instance, 2, 3, String.class, "casts");
        // These are kept in locals because they have no public field but still need their place in
        // the array.
        Property<Movie> descriptionEnProperty = new Property<Movie>(instance, 3, 4, String.class, "descriptionEn");
        Property<Movie> durationProperty = new Property<Movie>(instance, 4, 5, String.class, "duration");
        genreProperty = new Property<Movie>(instance, 5, 6, String.class, "genre");
        releaseDateProperty = new Property<Movie>(instance, 6, 7, String.class, "releaseDate");
        titleEnProperty = new Property<Movie>(instance, 7, 8, String.class, "titleEn");
        // scoreDouble is declared as Double rather than double, so a Movie can have no score, and
        // MovieCursor sends column id 0 when it is null.
        scoreDoubleProperty = new Property<Movie>(instance, 8, 9, Double.class, "scoreDouble");
        // These ids match MovieCursor's columns, for example type 10 and releaseYear 11, even
        // though the cursor declares them after the image columns.
        typeProperty = new Property<Movie>(instance, 9, 10, int.class, "type");
        releaseYearProperty = new Property<Movie>(instance, 10, 11, int.class, "releaseYear");
        movieSourceTypeProperty = new Property<Movie>(instance, 11, 12, int.class, "movieSourceType");
        Property<Movie> urlsProperty = new Property<Movie>(instance, 12, 13, String.class, "urls");
        Property<Movie> vttsProperty = new Property<Movie>(instance, 13, 14, String.class, "vtts");
        // lut is the only long column besides id.
        lutProperty = new Property<Movie>(instance, 14, 15, long.class, "lut");
        // The array must list properties in index order 0 to 17, because each Property's first
        // argument is its position here.
        @SuppressWarnings("unchecked")
        Property<Movie>[] all = new Property[]{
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
                new Property<Movie>(instance, 15, 16, String.class, "quality"),
                new Property<Movie>(instance, 16, 17, String.class, "imageLargeScreen"),
                new Property<Movie>(instance, 17, 18, String.class, "imagePortraitSmall")
        };
        __ALL_PROPERTIES = all;
    }

    public MovieEntityInfo() {
    }

    @Override
    public final int getEntityId() {
        // Movie's number is 4, and each entity info in this package has a different number from 1
        // to 5.
        return 4;
    }

    @Override
    public final IdGetter<Movie> getIdGetter() {
        return idGetter;
    }

    @Override
    public final Property<Movie>[] getAllProperties() {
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
    public final String getDbName() {
        return "Movie";
    }

    @Override
    public final Property<Movie> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }

    @Override
    public final CursorFactory<Movie> getCursorFactory() {
        return cursorFactory;
    }

    public static final class MovieIdGetter implements IdGetter<Movie> {
        @Override
        public long getId(Movie object) {
            return object.getId();
        }
    }
}
