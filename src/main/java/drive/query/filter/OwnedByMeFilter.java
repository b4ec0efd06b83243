/*
 * Takes no parameters: its parcel is only an empty object header, OwnedByMeFilterCreator skips any
 * fields it finds, and its text is always ownedByMe().
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import ld.f0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class OwnedByMeFilter extends AbstractFilter {
    public static final Parcelable.Creator<OwnedByMeFilter> CREATOR = new OwnedByMeFilterCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }

    @Override
    public final String i0(f0_2 filterVisitor) {
        return "ownedByMe()";
    }
}
