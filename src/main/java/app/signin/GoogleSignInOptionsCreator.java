/*
 * Rebuilds a GoogleSignInOptions from a SafeParcel-encoded Parcel with the same header-driven
 * loop. Each field id picks the local that receives its value, unknown ids are skipped, and absent
 * fields stay null, 0 or false. The list read for field 9 passes through GoogleSignInOptions.u0
 * before reaching the constructor, and all other values are passed as read.
 */
package app.signin;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator
        implements
        Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End position of this object's data; the loop reads headers until it reaches this
        // position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        int i = 0;
        Account account = null;
        boolean flag = false;
        boolean flag2 = false;
        boolean flag3 = false;
        String str = null;
        String str2 = null;
        ArrayList arrayList2 = null;
        String str3 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id.
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    // Fields 2 and 9 are both lists, built with different creators.
                    arrayList = SafeParcelReader.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 3:
                    account = SafeParcelReader.createParcelable(parcel, readInt, Account.CREATOR);
                    break;
                case 4:
                    // The three booleans, ids 4 to 6, keep the constructor order flag, flag2,
                    // flag3.
                    flag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    flag2 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    flag3 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 7:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 9:
                    arrayList2 = SafeParcelReader.createTypedList(parcel, readInt, c6.a_2.CREATOR);
                    break;
                case 10:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if the loop overran end or stopped short of it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field-id order, ids 1 to 10, with field 9's list converted
        // by u0.
        return new GoogleSignInOptions(i, arrayList, account, flag, flag2, flag3, str, str2, GoogleSignInOptions.u0(arrayList2), str3);
    }

    @Override
    public final Object[] newArray(int i) {
        // A typed array of the requested length.
        return new GoogleSignInOptions[i];
    }
}
