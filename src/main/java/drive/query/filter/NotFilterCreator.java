/*
 * Rebuilds a NotFilter from a safe parcel, reading the wrapped FilterHolder at field id 1 through
 * FilterHolder.CREATOR.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NotFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        FilterHolder filterHolder = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // Other ids are skipped. Without id 1, the holder passed on is null.
            if (((char) readInt) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                filterHolder = (FilterHolder) SafeParcelReader.createParcelable(parcel, readInt, FilterHolder.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        return new NotFilter(filterHolder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NotFilter[i];
    }
}
