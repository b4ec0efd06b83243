package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import k6.b_2;

public final class OwnedByMeFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        // This filter has no fields, so every id found before end z is handed to b_2.y and nothing
        // is kept.
        while (parcel.dataPosition() < z) {
            b_2.y(parcel.readInt(), parcel);
        }
        b_2.k(z, parcel);
        return new OwnedByMeFilter();
    }

    @Override
    public final Object[] newArray(int i) {
        return new OwnedByMeFilter[i];
    }
}
