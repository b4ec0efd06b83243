/*
 * Rebuilds a CompositeFilter from a safe parcel. It reads the operator at id 1 and the typed
 * FilterHolder list at id 2 until the end position taken from the object header.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CompositeFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        Operator operator = null;
        // The char cast takes the field id from the low 16 bits of each header. Unknown ids are
        // skipped, so extra fields do not stop the reading.
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                operator = (Operator) SafeParcelReader.createParcelable(parcel, readInt, Operator.CREATOR);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                arrayList = SafeParcelReader.createTypedList(parcel, readInt, FilterHolder.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        // If id 2 never appears, the list passed on is null.
        return new CompositeFilter(operator, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CompositeFilter[i];
    }
}
