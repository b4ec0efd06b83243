package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import k6.b_2;

public final class NotFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        FilterHolder filterHolder = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // Only id 1 is kept. Without it the filter holds null, and a repeated id keeps the
            // last holder.
            if (((char) readInt) != 1) {
                b_2.y(readInt, parcel);
            } else {
                filterHolder = (FilterHolder) b_2.e(parcel, readInt, FilterHolder.CREATOR);
            }
        }
        b_2.k(z, parcel);
        return new NotFilter(filterHolder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NotFilter[i];
    }
}
