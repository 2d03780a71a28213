/*
 * Writes fields with headers whose sizes are filled in once the content is written, and reads
 * those headers back.
 */
package proto.encoding;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Safe-parcel layout: each field is an int header (id in the low 16 bits, 0xFFFF in the high bits
 * when an int size follows) and then its bytes, so a reader can skip ids it does not know. A null
 * field is not written at all.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    // Writes the header with a placeholder size; returns where the content starts.
    public static int beginHeader(Parcel parcel, int id) {
        // An id above 0xFFFF reads back as its low 16 bits only, since readHeader masks the id to
        // 16 bits.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // Puts the content's size into the placeholder that beginHeader wrote.
    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder just before the content: content from 100 to 120 writes 20
        // at position 96.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        // Returns to the end so that later writes append after this field.
        parcel.setDataPosition(end);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) return;
        int start = beginHeader(parcel, id);
        // Parcel.writeString adds its own length and padding inside the content, and the size
        // covers all of it.
        parcel.writeString(value);
        finishHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }

    // Reads a header at the current position; returns its id and leaves the size in sizeOut[0].
    public static int readHeader(Parcel parcel, int[] sizeOut) {
        int header = parcel.readInt();
        // Without the marker the size sits in the high 16 bits: header 0x00080003 is id 3 with
        // size 8.
        sizeOut[0] = (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
        return header & 0xFFFF;
    }
}
