package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import k6.b_2;

public final class FieldSortOrderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        String str = null;
        // If id 2 is absent, the order defaults to descending (false).
        boolean z2 = false;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                // A missing id 1 leaves the name null, and a repeated id keeps the last value.
                str = b_2.f(readInt, parcel);
            } else if (c != 2) {
                b_2.y(readInt, parcel);
            } else {
                z2 = b_2.l(readInt, parcel);
            }
        }
        b_2.k(z, parcel);
        return new FieldSortOrder(str, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FieldSortOrder[i];
    }
}
