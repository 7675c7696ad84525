package com.elmeren.traveler.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor for Favorite.
 */
public final class FavoriteCursor extends Cursor<Favorite> {
    // Property ids of the columns written by put.
    public static final int contentIdColumn = 2;
    public static final int addTimeColumn = 3;
    public static final int positionColumn = 4;

    /**
     * The column constants must equal the property ids in FavoriteEntityInfo, from contentId 2 to
     * position 4.
     */
    public FavoriteCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FavoriteEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(Favorite entity) {
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Favorite entity) {
        String contentId = entity.getContentId();
        // A null contentId passes property id 0, so the column is skipped.
        int __id1 = contentId != null ? contentIdColumn : 0;
        long addTime = entity.getAddTime();
        // Favorite has no duration, so the third long slot goes out with id 0 and value 0L and is
        // ignored.
        int __id2 = addTimeColumn;
        long position = entity.getPosition();
        int __id3 = positionColumn;
        // Flags 3: this single call both starts and completes the put.
        long __assignedId = Cursor.collect313311(this.cursor, entity.getId(),
                3, __id1, contentId, 0, null, 0, null, 0, null,
                __id2, addTime, __id3, position, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0f, 0, 0D);
        // The id the store used is written back, so a new entity (id 0) leaves with its assigned
        // id.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<Favorite> {
        @Override
        public final Cursor<Favorite> createCursor(Transaction tx, long cursorHandle,
                                            BoxStore boxStoreForEntities) {
            // Each call wraps the given native handle in a new cursor for Favorite.
            return new FavoriteCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final FavoriteEntityInfo.FavoriteIdGetter idGetter = FavoriteEntityInfo.idGetter;
}
