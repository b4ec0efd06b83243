package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import ld.f0_2;

import y8.d;

public final class FullTextSearchFilter extends AbstractFilter {
    public static final Parcelable.Creator<FullTextSearchFilter> CREATOR = new FullTextSearchFilterCreator();
    public final String text;

    @Override
    public final String i0(f0_2 filterVisitor) {
        // text is printed as is, so a null text shows as fullTextSearch(null).
        return String.format("fullTextSearch(%s)", new Object[]{this.text});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = d.k0(20293, parcel);
        // Id 1 must match the id FullTextSearchFilterCreator reads.
        d.e0(parcel, 1, this.text, false);
        d.o0(k0, parcel);
    }

    public FullTextSearchFilter(String str) {
        this.text = str;
    }
}
