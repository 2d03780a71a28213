/*
 * Immutable safe-parcel record holding five strings and two RecordPart values; writeToParcel
 * serializes them under one object header as fields 1 to 7, strings first and parts after.
 */
package proto.encoding;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableRecord extends AbstractSafeParcelable {
    /**
     * The Parcelable contract needs this static CREATOR for the class to be read back from a
     * Parcel.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelCreator(14);

    public final String textOne;
    public final String textTwo;
    public final String textThree;
    public final String textFour;
    public final String textFive;
    public final RecordPart primary;
    public final RecordPart secondary;

    public ParcelableRecord(String textOne, String textTwo, String textThree, String textFour, String textFive, RecordPart primary, RecordPart secondary) {
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // 20293 is the safe-parcel object header id.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.textOne);
        ParcelWriter.writeString(parcel, 2, this.textTwo);
        ParcelWriter.writeString(parcel, 3, this.textThree);
        ParcelWriter.writeString(parcel, 4, this.textFour);
        ParcelWriter.writeString(parcel, 5, this.textFive);
        // The caller's flags pass through unchanged to both nested parts.
        ParcelWriter.writeParcelable(parcel, 6, this.primary, flags);
        ParcelWriter.writeParcelable(parcel, 7, this.secondary, flags);
        // Takes the position returned by beginHeader, so every field write must sit between the
        // two calls.
        ParcelWriter.finishHeader(parcel, header);
    }
}
