package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import k6.b_2;

public final class OperatorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int z = b_2.z(parcel);
        String str = null;
        while (parcel.dataPosition() < z) {
            int readInt = parcel.readInt();
            // Only id 1 is kept. A missing name gives an Operator with a null name, which equals
            // only other null-named operators.
            if (((char) readInt) != 1) {
                b_2.y(readInt, parcel);
            } else {
                str = b_2.f(readInt, parcel);
            }
        }
        b_2.k(z, parcel);
        return new Operator(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Operator[i];
    }
}
