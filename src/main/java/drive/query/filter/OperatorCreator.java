/*
 * Rebuilds an Operator from a safe parcel. It reads the name from field id 1 and skips other ids
 * until the end position.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OperatorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            if (((char) readInt) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str = SafeParcelReader.createString(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        // A new instance is returned each time, so callers must compare it with equals, not ==,
        // for example against AND.
        return new Operator(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Operator[i];
    }
}
