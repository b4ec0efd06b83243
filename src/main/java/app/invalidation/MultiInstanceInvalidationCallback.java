package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    static abstract class InvalidationStub extends Binder implements MultiInstanceInvalidationCallback {
        public static final class InvalidationProxy implements MultiInstanceInvalidationCallback {
            public IBinder remote;

            public InvalidationProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onTablesInvalidated(String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(strArr);
                    // Flag 1 makes this a one-way call with no reply parcel. It returns without
                    // waiting for the receiver, and exceptions thrown by the receiver are not
                    // reported back here.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Only codes in the user range 1..0xFFFFFF carry the interface token. System codes,
            // like the descriptor query below, arrive without one.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            }
            // Descriptor query: the reply must match the token that the proxy writes.
            if (i == 1598968902) {
                parcel2.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                onTablesInvalidated(parcel.createStringArray());
                return true;
            }
        }

        public InvalidationStub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }

    void onTablesInvalidated(String[] strArr) throws RemoteException;
}
