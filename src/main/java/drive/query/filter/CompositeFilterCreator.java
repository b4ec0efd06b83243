package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.ArrayList;

import k6.b_2;

public final class CompositeFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        ArrayList arrayList = null;
        Operator operator = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // Ids are matched on their low 16 bits, and a repeated id overwrites the earlier
            // value.
            char c = (char) readInt;
            if (c == 1) {
                operator = (Operator) b_2.e(parcel, readInt, Operator.CREATOR);
            } else if (c != 2) {
                b_2.y(readInt, parcel);
            } else {
                // Id 2 holds the FilterHolder list. If it is absent, the filter is built with a
                // null list.
                arrayList = b_2.j(parcel, readInt, FilterHolder.CREATOR);
            }
        }
        b_2.k(z, parcel);
        return new CompositeFilter(operator, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CompositeFilter[i];
    }
}
