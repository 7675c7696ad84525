/*
 * Saves History objects. put gathers contentId, addTime, position and duration with their column
 * ids and passes them in one collect call, and the result becomes the entity's id. Factory builds
 * one cursor per transaction handle, and the static idGetter is shared with HistoryEntityInfo.
 */
package com.elmeren.traveler.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor for History.
 */
public final class HistoryCursor extends Cursor<History> {
    // Property ids of the columns written by put.
    public static final int contentIdColumn = 2;
    public static final int addTimeColumn = 3;
    public static final int positionColumn = 4;
    public static final int durationColumn = 5;

    public HistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistoryEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(History entity) {
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(History entity) {
        String contentId = entity.getContentId();
        // A null contentId is sent with column id 0 instead of 2, and the long fields need no such
        // check because a primitive long cannot be null.
        int __id1 = contentId != null ? contentIdColumn : 0;
        long addTime = entity.getAddTime();
        int __id2 = addTimeColumn;
        long position = entity.getPosition();
        int __id3 = positionColumn;
        long duration = entity.getDuration();
        int __id4 = durationColumn;
        // Flags 3: this single call both starts and completes the put.
        long __assignedId = Cursor.collect313311(this.cursor, entity.getId(),
                3, __id1, contentId, 0, null, 0, null, 0, null,
                __id2, addTime, __id3, position, __id4, duration, 0, 0, 0, 0,
                0, 0, 0, 0f, 0, 0D);
        // Setting the returned id on the entity means later puts of the same object pass it to
        // collect313311 through getId.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<History> {
        @Override
        public final Cursor<History> createCursor(Transaction tx, long cursorHandle,
                                            BoxStore boxStoreForEntities) {
            return new HistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final HistoryEntityInfo.HistoryIdGetter idGetter = HistoryEntityInfo.idGetter;
}
