/*
 * Negates one filter, which is wrapped in a FilterHolder and parceled at id 1 for
 * NotFilterCreator. i0 renders not(<inner text>) by asking the holder's filter for its own text
 * with the same visitor, so nested filters print recursively, for example not(all()).
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import ld.f0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NotFilter extends AbstractFilter {
    public static final Parcelable.Creator<NotFilter> CREATOR = new NotFilterCreator();
    public final FilterHolder filter;

    @Override
    public final String i0(f0_2 filterVisitor) {
        return String.format("not(%s)", new Object[]{this.filter.p.i0(filterVisitor)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.filter, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public NotFilter(FilterHolder filterHolder) {
        this.filter = filterHolder;
    }
}
