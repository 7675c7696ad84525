/*
 * Saves Movie objects. put writes the twelve string columns through three collect400000 calls of
 * four strings each, then makes a final collect313311 call that adds the long, int and Double
 * columns and returns the id. These calls must run in this order on the same cursor, because only
 * the first starts the put and only the last finishes it. Each null string, and a null score, is
 * sent with column id 0 instead of its own id.
 */
package com.elmeren.traveler.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor for Movie.
 */
public final class MovieCursor extends Cursor<Movie> {
    // Property ids of the columns written by put.
    public static final int contentIdColumn = 2;
    public static final int castsColumn = 3;
    public static final int descriptionEnColumn = 4;
    public static final int durationColumn = 5;
    public static final int genreColumn = 6;
    public static final int releaseDateColumn = 7;
    public static final int titleEnColumn = 8;
    /**
     * Column ids are not in declaration order, for example urls is 13 while scoreDouble, declared
     * later, is 9. Each id must match the Property id of the same name in MovieEntityInfo.
     */
    public static final int urlsColumn = 13;
    public static final int vttsColumn = 14;
    public static final int qualityColumn = 16;
    public static final int imageLargeScreenColumn = 17;
    public static final int imagePortraitSmallColumn = 18;
    public static final int scoreDoubleColumn = 9;
    public static final int lutColumn = 15;
    public static final int typeColumn = 10;
    public static final int releaseYearColumn = 11;
    public static final int movieSourceTypeColumn = 12;

    public MovieCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MovieEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(Movie entity) {
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Movie entity) {
        String contentId = entity.getContentId();
        // A column id turns to 0 when its value is null, so a Movie without casts sends 0 and null
        // in the casts pair.
        int __id1 = contentId != null ? contentIdColumn : 0;
        String casts = entity.getCasts();
        int __id2 = casts != null ? castsColumn : 0;
        String descriptionEn = entity.getDescriptionEn();
        int __id3 = descriptionEn != null ? descriptionEnColumn : 0;
        String duration = entity.getDuration();
        int __id4 = duration != null ? durationColumn : 0;
        // The first call starts the put (flag 1), the last one completes it (flag 2).
        Cursor.collect400000(this.cursor, 0, 1,
                __id1, contentId, __id2, casts, __id3, descriptionEn, __id4, duration);
        String genre = entity.getGenre();
        int __id5 = genre != null ? genreColumn : 0;
        String releaseDate = entity.getReleaseDate();
        int __id6 = releaseDate != null ? releaseDateColumn : 0;
        String titleEn = entity.getTitleEn();
        int __id7 = titleEn != null ? titleEnColumn : 0;
        String urls = entity.getUrls();
        int __id8 = urls != null ? urlsColumn : 0;
        // This call and the next pass flag 0, so the put begun above is neither started again nor
        // finished.
        Cursor.collect400000(this.cursor, 0, 0,
                __id5, genre, __id6, releaseDate, __id7, titleEn, __id8, urls);
        String vtts = entity.getVtts();
        int __id9 = vtts != null ? vttsColumn : 0;
        String quality = entity.getQuality();
        int __id10 = quality != null ? qualityColumn : 0;
        String imageLargeScreen = entity.getImageLargeScreen();
        int __id11 = imageLargeScreen != null ? imageLargeScreenColumn : 0;
        String imagePortraitSmall = entity.getImagePortraitSmall();
        int __id12 = imagePortraitSmall != null ? imagePortraitSmallColumn : 0;
        Cursor.collect400000(this.cursor, 0, 0,
                __id9, vtts, __id10, quality, __id11, imageLargeScreen, __id12, imagePortraitSmall);
        Double scoreDouble = entity.getScoreDouble();
        // scoreDouble is a boxed Double: when it is null, the column id and value below are both
        // 0, and doubleValue is only called on a non-null score.
        int __id13 = scoreDouble != null ? scoreDoubleColumn : 0;
        // The string slots are all 0 and null because the strings were sent in the earlier calls.
        // Flag 2 finishes the put and yields the id, and lut, type, releaseYear and
        // movieSourceType always pass their real column ids.
        long __assignedId = Cursor.collect313311(this.cursor, entity.getId(),
                2, 0, null, 0, null, 0, null, 0, null, 
                lutColumn, entity.getLut(), typeColumn, entity.getType(), 
                releaseYearColumn, entity.getReleaseYear(), 
                movieSourceTypeColumn, entity.getMovieSourceType(), 
                0, 0, 0, 0, 0, 0f, __id13, __id13 != 0 ? scoreDouble.doubleValue() : 0);
        // The id from the last call is stored on the entity, so later puts of this Movie pass it
        // through getId.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<Movie> {
        @Override
        public final Cursor<Movie> createCursor(Transaction tx, long cursorHandle,
                                            BoxStore boxStoreForEntities) {
            return new MovieCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final MovieEntityInfo.MovieIdGetter idGetter = MovieEntityInfo.idGetter;
}
