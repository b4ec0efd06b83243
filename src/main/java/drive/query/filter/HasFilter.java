/*
 * Pairs a metadata field with the value its MetadataBundle stores for it. Only the bundle is
 * parceled, at id 1, and the constructor derives the field from it, so the filter rebuilt by
 * HasFilterCreator gets the same field.
 */
package drive.query.filter;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import ld.f0_2;

import com.google.android.gms.drive.metadata.MetadataField;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import z8.v0_2;

public final class HasFilter<T> extends AbstractFilter {
    public static final HasFilterCreator CREATOR = new HasFilterCreator();
    public final MetadataBundle bundle;
    public final MetadataField<T> field;

    @Override
    public final String i0(f0_2 filterVisitor) {
        MetadataField<T> fieldDescriptor = this.field;
        // The value comes out of the bundle through the field, giving text such as has(<field
        // name>,<value>).
        T value = fieldDescriptor.zza(this.bundle.a);
        return String.format("has(%s,%s)", new Object[]{fieldDescriptor.getName(), value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public HasFilter(MetadataBundle metadataBundle) {
        this.bundle = metadataBundle;
        this.field = v0_2.o0(metadataBundle);
    }
}
