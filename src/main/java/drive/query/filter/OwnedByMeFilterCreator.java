package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OwnedByMeFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        // This filter has no fields, so every id found before end z is handed to SafeParcelReader.skipUnknownField and nothing
        // is kept.
        while (parcel.dataPosition() < z) {
            SafeParcelReader.skipUnknownField(parcel, parcel.readInt());
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        return new OwnedByMeFilter();
    }

    @Override
    public final Object[] newArray(int i) {
        return new OwnedByMeFilter[i];
    }
}
