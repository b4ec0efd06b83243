package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;
import java.util.Locale;

import app.camera.MapaCameraFactory;
import app.config.AppConfig;
import app.listeners3.BaseSessionActivity;
import app.listeners3.GeolocalizarPlaceSelectionListener;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.maps.OnMapReadyCallback;
import app.model.GeoPoint;
import app.ui.LocationHelper;
import mapapi.MapaMapController;
import mapapi.OnMarkerDragListener;
import maps.renderer.MapRenderer;

/**
 * Where an incident happened: a map centred on the user, where a tap (MapClickStub) or an address
 * search (GeolocalizarPlaceSelectionListener) places the point. Accept returns it as the
 * "latitud", "longitud" and "direccion" extras with RESULT_OK.
 */
public class GeolocalizarIncidencia extends BaseSessionActivity implements OnMapReadyCallback {

    /**
     * The map; both names are the same controller.
     */
    public MapaMapController map;
    public MapaMapController mapController;
    /**
     * Point of the last tap on the map.
     */
    public LatLng position;
    /**
     * Point and address of the last place found by the search.
     */
    public LatLng location;
    public String address;

    /**
     * Tap handler handed to the map; MapClickStub moves the marker and the camera.
     */
    public static final class MapClickHandler implements MapaMapController.OnMapClickListener {
        public final GeolocalizarIncidencia incidencia;

        public MapClickHandler(GeolocalizarIncidencia incidencia) {
            this.incidencia = incidencia;
        }

        @Override
        public void onMapClick(LatLng latLng) {
            this.incidencia.position = latLng;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geolocalizar_incidencia);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloGeolocalizarIncidencia);
        }
        findViewById(R.id.botonBuscarDireccion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeolocalizarIncidencia.this.searchAddress(
                        ((EditText) findViewById(R.id.etBuscarDireccion)).getText().toString().trim());
            }
        });
        findViewById(R.id.botonAceptarUbicacion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeolocalizarIncidencia.this.accept();
            }
        });
        MapRenderer.getMapAsync((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapaIncidencia), this);
    }

    @Override
    public void onMapReady(MapaMapController map) {
        this.map = this.mapController = map;
        try {
            GeoPoint here = ((LocationHelper) AppConfig.getLocationSource()).getLocation();
            map.moveCamera(MapaCameraFactory.newCameraPosition(
                    new CameraPosition(new LatLng(here.latitude, here.longitude), 15.5F, 0.0F, 0.0F)));
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }
        try {
            map.delegate.setOnMarkerDragListener(new OnMarkerDragListener(new MapClickHandler(this)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Looks the address up with the platform geocoder off the UI thread and hands the first match
     * to the place listener.
     */
    public final void searchAddress(final String text) {
        if (text.isEmpty()) {
            return;
        }
        final GeolocalizarPlaceSelectionListener listener = new GeolocalizarPlaceSelectionListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Place place = null;
                try {
                    List<Address> found = new Geocoder(GeolocalizarIncidencia.this, Locale.getDefault()).getFromLocationName(text, 1);
                    if (found != null && !found.isEmpty()) {
                        Address match = found.get(0);
                        String line = match.getMaxAddressLineIndex() >= 0 ? match.getAddressLine(0) : text;
                        place = new Place(null, text, line, new LatLng(match.getLatitude(), match.getLongitude()));
                    }
                } catch (Exception e) {
                    ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                }
                final Place result = place;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onPlaceSelected(result);
                        } else {
                            listener.onError(new Status(CommonStatusCodes.ERROR));
                            Toast.makeText(GeolocalizarIncidencia.this, R.string.errorDireccionNoEncontrada, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the point picked last: of the tapped point and the found place, the one nearer the
     * camera, which both picks move to.
     */
    public final void accept() {
        LatLng chosen = this.position;
        String chosenAddress = null;
        if (this.location != null) {
            if (chosen == null || distanceToCamera(this.location) <= distanceToCamera(chosen)) {
                chosen = this.location;
                chosenAddress = this.address;
            }
        }
        if (chosen == null) {
            Toast.makeText(this, R.string.errorSinUbicacion, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("latitud", chosen.latitude);
        data.putExtra("longitud", chosen.longitude);
        if (chosenAddress != null) {
            data.putExtra("direccion", chosenAddress);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private double distanceToCamera(LatLng point) {
        LatLng target = this.map.getCameraState().target;
        return new GeoPoint(point.latitude, point.longitude).distanceTo(new GeoPoint(target.latitude, target.longitude));
    }
}
