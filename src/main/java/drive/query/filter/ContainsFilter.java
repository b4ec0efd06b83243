package drive.query.filter;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import ld.f0_2;

import z8.v0_2;

public final class ContainsFilter<T> extends AbstractFilter {
    public static final ContainsFilterCreator CREATOR = new ContainsFilterCreator();
    public final MetadataBundle bundle;
    public final v6.d<T> field;

    @Override
    public final String i0(f0_2 filterVisitor) {
        v6.d<T> collectionFieldDescriptor = this.field;
        // Only the first element of the collection is printed. An empty collection makes next()
        // throw NoSuchElementException.
        T value = collectionFieldDescriptor.zza(this.bundle.a).iterator().next();
        return String.format("contains(%s,%s)", new Object[]{collectionFieldDescriptor.getName(), value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = y8.d.k0(20293, parcel);
        y8.d.d0(parcel, 1, this.bundle, i, false);
        y8.d.o0(k0, parcel);
    }

    public ContainsFilter(MetadataBundle metadataBundle) {
        this.bundle = metadataBundle;
        // The derived field must be a v6.d, otherwise this cast throws ClassCastException.
        this.field = (v6.d) v0_2.o0(metadataBundle);
    }

    // Not meant to be used; always fails.
    public ContainsFilter() {
        throw null;
    }
}
