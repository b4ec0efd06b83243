/*
 * Names a filter operator by a string, which is parceled at id 1 and rebuilt by OperatorCreator.
 * Equality and the hash code depend only on that name, so an Operator read from a parcel with the
 * name and equals AND.
 */
package drive.query.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Operator extends AbstractSafeParcelable {
    public static final Operator AND;
    public static final Parcelable.Creator<Operator> CREATOR = new OperatorCreator();
    public final String name;

    // Only AND is kept in a field; the other operators are created without being stored.
    static {
        new Operator("=");
        new Operator("<");
        new Operator("<=");
        new Operator(">");
        new Operator(">=");
        AND = new Operator("and");
        new Operator("or");
        new Operator("not");
        new Operator("contains");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared instead of using instanceof, so only exact Operator instances can
        // be equal. The names are then compared, with null equal to null.
        if (obj == null || Operator.class != obj.getClass()) {
            return false;
        }
        Operator operator = (Operator) obj;
        String str = this.name;
        if (str == null) {
            if (operator.name != null) {
                return false;
            }
        } else if (!str.equals(operator.name)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int c;
        String str = this.name;
        if (str == null) {
            c = 0;
        } else {
            c = str.hashCode();
        }
        // Returns 31 plus the name's hash, or 31 for a null name. The name and hashes to 96727, so
        // this returns 96758.
        return c + 31;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int k0 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.finishObjectHeader(parcel, k0);
    }

    public Operator(String str) {
        this.name = str;
    }
}
