/*
 * Names a metadata field with no value to compare; the field is derived from the MetadataBundle
 * given to the constructor. Only the bundle is parceled, under id 1, and FieldOnlyFilterCreator
 * hands it back to the constructor, so the field is derived again.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import ld.f0_2;

import com.google.android.gms.drive.metadata.MetadataField;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import z8.v0_2;

public final class FieldOnlyFilter extends AbstractFilter {
    public static final Parcelable.Creator<FieldOnlyFilter> CREATOR = new FieldOnlyFilterCreator();
    public final MetadataBundle bundle;
    public final MetadataField<?> field;

    @Override
    public final String i0(f0_2 filterVisitor) {
        // Only the field's name is printed, as fieldOnly(<name>); the bundle's contents do not
        // appear.
        return String.format("fieldOnly(%s)", new Object[]{this.field.getName()});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public FieldOnlyFilter(MetadataBundle metadataBundle) {
        this.bundle = metadataBundle;
        this.field = v0_2.o0(metadataBundle);
    }
}
