/*
 * Writes Episode objects into the ObjectBox store. put reads each field, pairs it with its column
 * id, and hands all of them to one native collect call, then stores the returned id back on the
 * entity. Factory creates these cursors from a transaction handle, and EpisodeEntityInfo supplies
 * the shared metadata and the id getter.
 */
package com.elmeren.traveler.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor for Episode.
 */
public final class EpisodeCursor extends Cursor<Episode> {
    // Property ids of the columns written by put.
    public static final int contentIdColumn = 2;
    public static final int addTimeColumn = 3;
    public static final int positionColumn = 4;
    public static final int durationColumn = 5;

    public EpisodeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Every Episode cursor is tied to the single shared EpisodeEntityInfo.instance as its
        // metadata.
        super(tx, cursor, EpisodeEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(Episode entity) {
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Episode entity) {
        String contentId = entity.getContentId();
        // A null contentId is passed with column id 0 in place of contentIdColumn, while the three
        // long columns always pass their real ids.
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
        // Because the id is written back, a later put of the same object passes this id to
        // collect313311 instead of the old one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<Episode> {
        @Override
        public final Cursor<Episode> createCursor(Transaction tx, long cursorHandle,
                                            BoxStore boxStoreForEntities) {
            return new EpisodeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final EpisodeEntityInfo.EpisodeIdGetter idGetter = EpisodeEntityInfo.idGetter;
}
