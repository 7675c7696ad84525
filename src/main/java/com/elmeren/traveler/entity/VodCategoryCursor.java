/*
 * Writes VodCategory objects with a single collect call. name, sourceName and icon go in the
 * string slots, type, sortId and sourceType go in the int slots, and the returned id is then set
 * on the entity. Factory and idGetter connect this cursor to VodCategoryEntityInfo.
 */
package com.elmeren.traveler.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor for VodCategory.
 */
public final class VodCategoryCursor extends Cursor<VodCategory> {
    // Property ids of the columns written by put.
    public static final int nameColumn = 2;
    public static final int typeColumn = 3;
    public static final int sortIdColumn = 4;
    public static final int sourceTypeColumn = 5;
    public static final int sourceNameColumn = 6;
    /**
     * These ids follow VodCategoryEntityInfo, where sourceName is 6 and icon is 7, even though put
     * writes them right after name.
     */
    public static final int iconColumn = 7;

    public VodCategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VodCategoryEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(VodCategory entity) {
        return entity.getId();
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VodCategory entity) {
        // Only type is always sent with its real column id. Every other field here can be null and
        // switches to id 0 when it is, so a null icon sends 0 and null in the third string pair.
        String name = entity.getName();
        int __id1 = name != null ? nameColumn : 0;
        String sourceName = entity.getSourceName();
        int __id2 = sourceName != null ? sourceNameColumn : 0;
        String icon = entity.getIcon();
        int __id3 = icon != null ? iconColumn : 0;
        // sortId and sourceType are boxed Integers: a null value sends column id 0 and the value
        // 0, and intValue is never called on null.
        Integer sortId = entity.getSortId();
        int __id4 = sortId != null ? sortIdColumn : 0;
        Integer sourceType = entity.getSourceType();
        int __id5 = sourceType != null ? sourceTypeColumn : 0;
        // Flags 3: this single call both starts and completes the put.
        long __assignedId = Cursor.collect313311(this.cursor, entity.getId(),
                3, __id1, name, __id2, sourceName, __id3, icon, 0, null,
                typeColumn, entity.getType(), 
                __id4, __id4 != 0 ? sortId.intValue() : 0, 
                __id5, __id5 != 0 ? sourceType.intValue() : 0, 
                0, 0, 0, 0, 0, 0, 0, 0f, 0, 0D);
        // Storing the returned id makes the next put of this object carry it through getId.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<VodCategory> {
        @Override
        public final Cursor<VodCategory> createCursor(Transaction tx, long cursorHandle,
                                            BoxStore boxStoreForEntities) {
            return new VodCategoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final VodCategoryEntityInfo.VodCategoryIdGetter idGetter = VodCategoryEntityInfo.idGetter;
}
