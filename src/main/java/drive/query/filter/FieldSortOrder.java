/*
 * Pairs a field name with a sort direction. The name is parceled as a string at id 1 and the
 * direction as a boolean at id 2, and FieldSortOrderCreator reads both back.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FieldSortOrder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FieldSortOrder> CREATOR = new FieldSortOrderCreator();
    public final boolean ascending;
    public final String fieldName;

    @Override
    public final String toString() {
        Object[] objArr = new Object[2];
        objArr[0] = this.fieldName;
        objArr[1] = this.ascending ? "ASC" : "DESC";
        // Locale.US keeps the formatting independent of the device locale. A name of title with
        // ascending true prints FieldWithSortOrder[title ASC]; with false it prints DESC.
        return String.format(Locale.US, "FieldWithSortOrder[%s %s]", objArr);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.fieldName, false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.ascending);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public FieldSortOrder(String str, boolean z) {
        this.fieldName = str;
        this.ascending = z;
    }
}
