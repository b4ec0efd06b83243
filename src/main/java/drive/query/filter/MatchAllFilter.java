/*
 * Takes no parameters: its parcel holds only an empty object header, MatchAllFilterCreator skips
 * any fields it finds, and its text is always all().
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import ld.f0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MatchAllFilter extends AbstractFilter {
    public static final Parcelable.Creator<MatchAllFilter> CREATOR = new MatchAllFilterCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }

    @Override
    public final String i0(f0_2 filterVisitor) {
        return "all()";
    }
}
