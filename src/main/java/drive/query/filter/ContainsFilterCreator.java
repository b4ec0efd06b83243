/*
 * Rebuilds a ContainsFilter from a safe parcel whose one known field, id 1, holds the
 * MetadataBundle.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContainsFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle metadataBundle = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id. Every
            // other id is skipped, and if id 1 is missing the constructor gets null.
            if (((char) readInt) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                metadataBundle = (MetadataBundle) SafeParcelReader.createParcelable(parcel, readInt, MetadataBundle.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        return new ContainsFilter(metadataBundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContainsFilter[i];
    }
}
