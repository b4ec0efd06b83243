/*
 * Binder interface that mirrors a map fragment's lifecycle. The host forwards inflate, create,
 * view creation, start, resume, pause, stop, destroy, save-state and low-memory events.
 * getMapAsync registers an OnMapAsyncCallback, the type whose listener MapReadyCallbackStub later
 * hands a map controller.
 */
package maps;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import mapapi.OnMapAsyncCallback;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public interface IMapFragmentDelegate extends IInterface {
    void onCreate(Bundle bundle) throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;

    void onPause() throws RemoteException;

    /**
     * Both object arguments cross the binder as ObjectWrapper, and the result comes back as an
     * IObjectWrapper.
     */
    IObjectWrapper onCreateView(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2, Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void getMapAsync(OnMapAsyncCallback onMapAsyncCallback) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onInflate(ObjectWrapper objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStop() throws RemoteException;
}
