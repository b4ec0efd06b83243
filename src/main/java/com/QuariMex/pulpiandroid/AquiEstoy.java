/*
 * Lets the user pick a position on a map and return it. onStart shows a wait dialog and requests
 * the map. When onMapReady delivers it, the map is stored in MapHolder, the last known location is
 * shown and location updates start through AquiEstoyCallback. showLocation dismisses the dialog,
 * centres the camera and places a marker on its first call. Map taps move the marker, and the send
 * button copies the marker position into the static selectedLocation, sets result code 1 and
 * finishes. onStop dismisses the dialog and stops the updates.
 */
package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import app.camera.MapaCameraFactory;
import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.listeners3.AquiEstoyCallback;
import app.listeners3.MenuBaseActivity;
import app.contracts.LocationService;
import app.logging.AppLogProvider;
import mapapi.MapaMapController;
import mapapi.OnGroundOverlayClickListener;
import app.maps.OnMapReadyCallback;
import app.mapmarkers.LatLng2;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import app.markers.MarkerImpl;
import app.model.GeoPoint;
import app.locator.ServiceLocator;
import app.ui.LocationHelper;
import maps.renderer.MapRenderer;

public class AquiEstoy extends MenuBaseActivity implements OnMapReadyCallback {

    /**
     * Static so the caller can read the chosen point after this activity finishes with result 1;
     * only the send button writes it.
     */
    public static GeoPoint selectedLocation;
    public MarkerImpl marker;
    public ProgressDialog loadingDialog;
    public MapHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aqui_estoy);
        setTitle(getString(R.string.tituloSelecUbicacion));
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new wait dialog is made on each start and stays up until the first showLocation call
        // or onStop.
        loadingDialog = ApplicationService.createWaitDialog(this);
        MapRenderer.getMapAsync((SupportMapFragment) getSupportFragmentManager().findFragmentById(IdResources.map), this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationService.dismissDialog(loadingDialog);
        LocationService locationSource = AppConfig.getLocationSource();
        // The configured location source is cast to LocationHelper here and in onMapReady, so any
        // other LocationService implementation fails with ClassCastException.
        LocationHelper helper = (LocationHelper) locationSource;
        helper.stopUpdates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onMapReady(final MapaMapController map) {
        getHolder().map = map;

        // A failure getting or showing the last known location is only logged, so updates still
        // start below.
        try {

            showLocation(((LocationHelper) AppConfig.getLocationSource()).getLocation());
        } catch (Exception ex) {
            AppLogProvider logProvider = ServiceLocator.getLogProvider();
            ErrorLogger logger = (ErrorLogger) logProvider;
            logger.logError(ex);
        }


        LocationService locationSource = AppConfig.getLocationSource();
        AquiEstoyCallback callback = new AquiEstoyCallback(this);
        LocationHelper helper = (LocationHelper) locationSource;
        helper.startUpdates(callback);
    }

    /**
     * Needs onMapReady to have stored the map first. The camera recentres on every call at zoom
     * 15.5 with no bearing or tilt. The first call adds the marker and wires the tap and send
     * handlers; every later call only moves the existing marker to the new point.
     */
    public void showLocation(GeoPoint point) {
        ApplicationService.dismissDialog(loadingDialog);
        LatLng latLng = new LatLng(point.latitude, point.longitude);
        CameraPosition cameraPosition = new CameraPosition(latLng, 15.5F, 0.0F, 0.0F);
        getHolder().map.moveCamera(MapaCameraFactory.newCameraPosition(cameraPosition));
        if (marker == null) {
            LatLng2 options = new LatLng2();
            options.position(new LatLng(point.latitude, point.longitude));
            options.title = "Tu posición";
            marker = getHolder().map.addMarker(options);

            MapaMapController.OnMapClickListener eventListener = new MapaMapController.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    marker.setPosition(latLng);
                }
            };
            MapaMapController mapController = getHolder().map;
            // A RemoteException from the map delegate is rethrown unchecked as
            // RuntimeRemoteException.
            try {
                mapController.delegate.setOnGroundOverlayClickListener(new OnGroundOverlayClickListener(eventListener));
            }
            catch (RemoteException remoteException){
                throw new RuntimeRemoteException(remoteException);
            }

            getHolder().sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the marker at tap time, so it reflects the latest
                    // map tap or location update, whichever came last.
                    AquiEstoy.selectedLocation = new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                    setResult(1);
                    finish();
                }
            });
            return;
        }
       marker.setPosition(new LatLng(point.latitude, point.longitude));
    }

    public MapHolder getHolder() {
        // Created lazily. The send button is found once, while map stays null until onMapReady
        // sets it.
        if (viewHolder == null) {
            viewHolder = new MapHolder();
            viewHolder.sendButton = (Button) findViewById(IdResources.aquiEnviar);
        }
        return viewHolder;
    }

    public final class MapHolder {
        public MapaMapController map;
        public Button sendButton;
    }
}
