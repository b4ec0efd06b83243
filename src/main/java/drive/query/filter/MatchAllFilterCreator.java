package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import k6.b_2;

public final class MatchAllFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        // There are no known ids, so every field found before z is passed to b_2.y and a fresh
        // filter is returned.
        while (parcel.dataPosition() < z) {
            b_2.y(parcel.readInt(), parcel);
        }
        b_2.k(z, parcel);
        return new MatchAllFilter();
    }

    @Override
    public final Object[] newArray(int i) {
        return new MatchAllFilter[i];
    }
}
