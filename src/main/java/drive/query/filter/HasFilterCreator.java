package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import k6.b_2;

public final class HasFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        MetadataBundle metadataBundle = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // Only id 1, compared on its low 16 bits, is kept. A repeat overwrites it, and if it
            // is absent the bundle stays null.
            if (((char) readInt) != 1) {
                b_2.y(readInt, parcel);
            } else {
                metadataBundle = (MetadataBundle) b_2.e(parcel, readInt, MetadataBundle.CREATOR);
            }
        }
        b_2.k(z, parcel);
        return new HasFilter(metadataBundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new HasFilter[i];
    }
}
