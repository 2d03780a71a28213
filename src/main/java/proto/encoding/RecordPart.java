/*
 * Carries one string through a Parcel inside an outer header, so a reader can skip the whole part.
 */
package proto.encoding;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A nested part of ParcelableRecord, written in safe-parcel format with its text under id 1.
 */
public final class RecordPart extends AbstractSafeParcelable {
    /**
     * Kind 15 is not 14, so ParcelCreator reads only id 1 and builds a RecordPart.
     */
    public static final Parcelable.Creator<RecordPart> CREATOR = new ParcelCreator(15);

    public final String text;

    public RecordPart(String str) {
        this.text = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int g6 = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.text);
        // The outer size covers the inner string field, which is left out entirely when text is
        // null.
        ParcelWriter.finishHeader(parcel, g6);
    }
}
