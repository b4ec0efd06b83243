/*
 * Declares the operations of a remote map delegate reached over Binder: setting a wrapped context,
 * creating map fragment delegates, and fetching the camera update factory and the projection
 * delegate. Each may throw RemoteException.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzi;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface MapViewDelegate extends IInterface {

    void setWrappedContext(ObjectWrapper context) throws RemoteException;

    IMapFragmentDelegate newMapFragmentDelegate(ObjectWrapper fragmentFactory) throws RemoteException;

    void setFragmentVisibility(ObjectWrapper fm, int value) throws RemoteException;

    int getRequestCode() throws RemoteException;

    ICameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    zzi getProjectionDelegate() throws RemoteException;
}
