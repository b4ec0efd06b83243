package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = k6.b_2.z(parcel);
        String str = "";
        GoogleSignInAccount googleSignInAccount = null;
        String str2 = str;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0004':
                    str2 = k6.b_2.f(readInt, parcel);
                    break;
                case '\u0007':
                    googleSignInAccount = k6.b_2.e(parcel, readInt, GoogleSignInAccount.CREATOR);
                    break;
                case '\b':
                    str = k6.b_2.f(readInt, parcel);
                    break;
                default:
                    k6.b_2.y(readInt, parcel);
                    break;
            }
        }
        k6.b_2.k(end, parcel);
        return new SignInAccount(str2, googleSignInAccount, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInAccount[i];
    }
}
