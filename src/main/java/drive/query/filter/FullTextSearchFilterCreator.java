/*
 * Rebuilds a FullTextSearchFilter from a safe parcel. It takes the string at field id 1 and skips
 * other ids until the header's end position.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FullTextSearchFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            if (((char) readInt) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str = SafeParcelReader.createString(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        // If id 1 is absent, the text passed on is null.
        return new FullTextSearchFilter(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FullTextSearchFilter[i];
    }
}
