package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MatchAllFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        // There are no known ids, so every field found before z is passed to SafeParcelReader.skipUnknownField and a fresh
        // filter is returned.
        while (parcel.dataPosition() < z) {
            SafeParcelReader.skipUnknownField(parcel, parcel.readInt());
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        return new MatchAllFilter();
    }

    @Override
    public final Object[] newArray(int i) {
        return new MatchAllFilter[i];
    }
}
