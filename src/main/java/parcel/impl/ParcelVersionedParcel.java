/*
 * Implements versioned field-based parcelling over an Android Parcel. Writers call beginField
 * before each field's data, which writes a placeholder size and the field id; the next beginField,
 * through closeField, goes back and fills in the earlier field's byte size. Readers call
 * skipToField, which walks these size/id headers from readPosition toward end until it reaches the
 * wanted id. The primitive read and write methods pass straight through to the Parcel, with null
 * byte arrays encoded as length -1.
 */
package parcel.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import collection.ParcelMap;

import java.lang.reflect.Method;

public final class ParcelVersionedParcel extends ParcelAccessor {

    /**
     * Maps each field id to the parcel position of its size header, so closeField can patch it
     * later.
     */
    public final SparseIntArray fieldPositions = new SparseIntArray();

    public final Parcel parcel;
    public final int offset;
    public final int end;
    public final String prefix;
    /**
     * Id of the field currently being written; -1 means none is open and closeField does nothing.
     */
    public int currentField;
    public int readFieldId;
    /**
     * Parcel position of the next field header to read; each skip step advances it by that field's
     * stored size.
     */
    public int readPosition;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelMap<String, Method>(), new ParcelMap<String, Method>(), new ParcelMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int parcelStart, int parcelEnd, String prefix, ParcelMap<String, Method> readCache, ParcelMap<String, Method> writeCache, ParcelMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.currentField = -1;
        this.readFieldId = -1;
        this.parcel = parcel;
        this.offset = parcelStart;
        this.end = parcelEnd;
        this.readPosition = parcelStart;
        this.prefix = prefix;
    }

    @Override
    public final ParcelVersionedParcel copy() {
        Parcel parcel = this.parcel;
        // The child reads from the parcel's current position; if nothing has been skipped yet it
        // keeps this parcel's end, otherwise it ends at the next header. The prefix gains two
        // spaces per nesting level.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(), this.readPosition == this.offset ? this.end : this.readPosition, this.prefix + "  ", this.readCache, this.writeCache, this.parcelizerCache);
    }

    // Writes the size of the field being written into its header
    public final void closeField() {
        int field = this.currentField;
        if (field >= 0) {
            int fieldStart = this.fieldPositions.get(field);
            Parcel parcel = this.parcel;
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(fieldStart);
            // The size counts the header as well: a field holding one int is 4 (size) + 4 (id) + 4
            // (value) = 12 bytes.
            parcel.writeInt(dataPosition - fieldStart);
            parcel.setDataPosition(dataPosition);
        }
    }


    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        Parcel parcel = this.parcel;
        int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    // Walks the field headers until the requested field is reached or passed
    @Override
    public final boolean skipToField(int fieldId) {
        while (true) {
            int position = this.readPosition;
            if (position >= this.end) {
                break;
            }
            int currentId = this.readFieldId;
            if (currentId == fieldId) {
                break;
            }
            if (String.valueOf(currentId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(position);
            int size = parcel.readInt();
            this.readFieldId = parcel.readInt();
            // Adding the size moves readPosition to the next header, while the parcel itself stays
            // just after the id, at the start of this field's data.
            this.readPosition = size + this.readPosition;
        }
        return this.readFieldId == fieldId;
    }

    @Override
    public final void beginField(int fieldId) {
        closeField();
        this.currentField = fieldId;
        // The size slot written next is a zero placeholder until closeField overwrites it.
        this.fieldPositions.put(fieldId, this.parcel.dataPosition());
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public final void writeBoolean(boolean val) {
        this.parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] b) {
        Parcel parcel = this.parcel;
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            // A length of -1 is what readByteArray turns back into null.
            parcel.writeInt(-1);
        }
    }


    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int val) {
        this.parcel.writeInt(val);
    }

    @Override
    public final void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public final void writeString(String s) {
        this.parcel.writeString(s);
    }

}
