/*
 * Rebuilds ParcelableRecord and RecordPart objects by walking the field headers that ParcelWriter
 * wrote, one creator per kind.
 */
package proto.encoding;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what ParcelWriter wrote: kind 14 a ParcelableRecord, any other kind a RecordPart. Ids that
 * are missing stay null and unknown ids are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int[] size = new int[1];
        // The outer header's id is not used; only its size matters, to find where this object
        // ends.
        ParcelWriter.readHeader(parcel, size);
        int end = parcel.dataPosition() + size[0];
        // Indexed by field id, so slots 1 to 7 are used and slot 0 stays empty.
        Object[] fields = new Object[8];
        while (parcel.dataPosition() < end) {
            int id = ParcelWriter.readHeader(parcel, size);
            int next = parcel.dataPosition() + size[0];
            // Ids 1 to 5 are read as strings for either kind; a RecordPart keeps only id 1.
            if (id >= 1 && id <= 5) {
                fields[id] = parcel.readString();
            } else if (kind == 14 && (id == 6 || id == 7)) {
                // RecordPart's creator starts at the nested object's own outer header, which is
                // where the position is now.
                fields[id] = RecordPart.CREATOR.createFromParcel(parcel);
            }
            // Jumping to next rather than trusting the read skips unknown ids and any bytes a
            // field left unread.
            parcel.setDataPosition(next);
        }
        // Ends exactly at this object's end, even if the last field read past it.
        parcel.setDataPosition(end);
        if (kind != 14) {
            return new RecordPart((String) fields[1]);
        }
        return new ParcelableRecord((String) fields[1], (String) fields[2], (String) fields[3],
            (String) fields[4], (String) fields[5], (RecordPart) fields[6], (RecordPart) fields[7]);
    }

    @Override
    public final Object[] newArray(int size) {
        return kind == 14 ? new ParcelableRecord[size] : new RecordPart[size];
    }
}
