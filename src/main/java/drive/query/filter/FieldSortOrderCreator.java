/*
 * Rebuilds a FieldSortOrder from a safe parcel, reading the name at field id 1 and the direction
 * at id 2.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FieldSortOrderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        // Starts false, so a parcel without field 2 yields a descending order. A missing field 1
        // leaves the name null.
        boolean z2 = false;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                str = SafeParcelReader.createString(parcel, readInt);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                z2 = SafeParcelReader.readBoolean(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        return new FieldSortOrder(str, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FieldSortOrder[i];
    }
}
