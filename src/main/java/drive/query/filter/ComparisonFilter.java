/*
 * Holds one comparison: an Operator plus a MetadataBundle, from which the constructor derives the
 * field. Only the operator and the bundle are written to the parcel, under ids 1 and 2, and
 * ComparisonFilterCreator reads them back. i0 renders the filter as cmp(<operator name>,<field
 * name>,<value>).
 */
package drive.query.filter;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import ld.f0_2;

import com.google.android.gms.drive.metadata.MetadataField;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import z8.v0_2;

public final class ComparisonFilter<T> extends AbstractFilter {
    public static final ComparisonFilterCreator CREATOR = new ComparisonFilterCreator();
    public final MetadataBundle bundle;
    public final MetadataField<T> field;
    public final Operator operator;

    @Override
    public final String i0(f0_2 filterVisitor) {
        Operator operator = this.operator;
        MetadataField<T> fieldDescriptor = this.field;
        T value = fieldDescriptor.zza(this.bundle.a);
        // The value is read out of the bundle through the field, so the text shows what the bundle
        // stores for that field. The filterVisitor argument is not used here.
        return String.format("cmp(%s,%s,%s)", new Object[]{operator.name, fieldDescriptor.getName(), value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 and 2 must match ComparisonFilterCreator, which maps id 1 to the operator and id 2
        // to the bundle.
        SafeParcelWriter.writeParcelable(parcel, 1, this.operator, i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public ComparisonFilter(Operator operator2, MetadataBundle metadataBundle) {
        this.operator = operator2;
        this.bundle = metadataBundle;
        // The field is never parceled. It is derived again from the bundle, so a filter rebuilt
        // from a parcel gets its field the same way.
        this.field = v0_2.o0(metadataBundle);
    }
}
