package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import ld.f0_2;

import y8.d;

public final class OwnedByMeFilter extends AbstractFilter {
    public static final Parcelable.Creator<OwnedByMeFilter> CREATOR = new OwnedByMeFilterCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // No fields are written, so OwnedByMeFilterCreator keeps nothing it reads.
        d.o0(d.k0(20293, parcel), parcel);
    }

    @Override
    public final String i0(f0_2 filterVisitor) {
        return "ownedByMe()";
    }
}
