/*
 * Tests whether a collection-valued metadata field contains a value, with the field and the value
 * both carried in one MetadataBundle. Only the bundle is written, under parcel id 1.
 * ContainsFilterCreator passes it back to the one-argument constructor, which derives the field
 * again. i0 renders the filter as contains(<field name>,<value>).
 */
package drive.query.filter;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import ld.f0_2;

import com.google.android.gms.drive.metadata.SearchableCollectionMetadataField;

import z8.v0_2;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ContainsFilter<T> extends AbstractFilter {
    public static final ContainsFilterCreator CREATOR = new ContainsFilterCreator();
    public final MetadataBundle bundle;
    public final SearchableCollectionMetadataField<T> field;

    @Override
    public final String i0(f0_2 filterVisitor) {
        SearchableCollectionMetadataField<T> collectionFieldDescriptor = this.field;
        // Only the first element yielded by the collection's iterator is shown. An empty
        // collection makes next() throw NoSuchElementException.
        T value = collectionFieldDescriptor.zza(this.bundle.a).iterator().next();
        return String.format("contains(%s,%s)", new Object[]{collectionFieldDescriptor.getName(), value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.bundle, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public ContainsFilter(MetadataBundle metadataBundle) {
        this.bundle = metadataBundle;
        // The derived field must be a SearchableCollectionMetadataField, otherwise this cast throws ClassCastException.
        this.field = (SearchableCollectionMetadataField) v0_2.o0(metadataBundle);
    }

    // Not meant to be used; always fails.
    public ContainsFilter() {
        throw null;
    }
}
