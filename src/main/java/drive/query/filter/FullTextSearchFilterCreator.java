package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import k6.b_2;

public final class FullTextSearchFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        String str = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // Only id 1 is kept. Without it the filter gets null text, and a repeated id keeps the
            // last string.
            if (((char) readInt) != 1) {
                b_2.y(readInt, parcel);
            } else {
                str = b_2.f(readInt, parcel);
            }
        }
        b_2.k(z, parcel);
        return new FullTextSearchFilter(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FullTextSearchFilter[i];
    }
}
