/*
 * Carries a search text, parcels it as a string at id 1 for FullTextSearchFilterCreator, and
 * renders it as fullTextSearch(<text>).
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import ld.f0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FullTextSearchFilter extends AbstractFilter {
    public static final Parcelable.Creator<FullTextSearchFilter> CREATOR = new FullTextSearchFilterCreator();
    public final String text;

    @Override
    public final String i0(f0_2 filterVisitor) {
        // The text is inserted as it is, so a null text gives fullTextSearch(null). The visitor is
        // not used.
        return String.format("fullTextSearch(%s)", new Object[]{this.text});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public FullTextSearchFilter(String str) {
        this.text = str;
    }
}
