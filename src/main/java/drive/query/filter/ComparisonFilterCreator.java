/*
 * Rebuilds a ComparisonFilter from a safe parcel. It reads fields until the end position given by
 * the object header, then passes the operator and the bundle to the constructor.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ComparisonFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle metadataBundle = null;
        Operator operator = null;
        // Each field header holds its id in the low 16 bits, which the char cast takes. Ids other
        // than 1 and 2 are skipped, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                operator = (Operator) SafeParcelReader.createParcelable(parcel, readInt, Operator.CREATOR);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                metadataBundle = (MetadataBundle) SafeParcelReader.createParcelable(parcel, readInt, MetadataBundle.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        // Any field absent from the parcel reaches the constructor as null.
        return new ComparisonFilter(operator, metadataBundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ComparisonFilter[i];
    }
}
