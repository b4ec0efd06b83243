package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.OfferSearchTask;
import app.callback.ImageCallback;
import app.camera.MapaCameraFactory;
import app.config.AppConfig;
import app.container.AppContainer;
import app.filter.MapaFilter;
import app.listeners3.MapaActivityListener;
import app.listeners3.MapaMarkersResultListener;
import app.listeners3.MenuBaseActivity;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.mapmarkers.LatLng2;
import app.maps.OnMapReadyCallback;
import app.markers.MarkerImpl;
import app.model.Coordinates;
import app.model.GeoPoint;
import app.ui.LocationHelper;
import app.ui.MapRepository;
import g7.OnCameraMoveListener;
import g7.OnMapLongClickListener;
import mapapi.MapaMapController;
import mapapi.OnPoiClickListener;
import maps.renderer.MapRenderer;
import ui.MapActions;

/**
 * Map of the offers and companies around the user. BusquedaActivity hands over, in the static
 * fields, a text search or the search result to show, the sector and the filter (0 companies,
 * 1 offers, 2 both). Results arrive one by one through MapaMarkersResultListener, which places
 * their markers; the info window of a marker (MapaActivityListener) opens the place
 * (InfoWindowHandler). The menu shows the results as a list; a result picked there is centred on
 * return.
 */
public class MapaActivity extends MenuBaseActivity implements OnMapReadyCallback {

    public static final int RADIUS = 5000;
    public static final int MENU_LISTA = 2;

    public static String searchText;
    /**
     * Position in BusquedaActivity.results of the result to show, or -1 for a text search.
     */
    public static int resultIndex = -1;
    /**
     * Sector searched, -1 for all.
     */
    public static int filterId = -1;
    public static int filterType = 2;
    /**
     * Where the search is made from.
     */
    public static GeoPoint location;
    /**
     * "type.id" of the result picked in the results list.
     */
    public static String selectedResult;

    /**
     * The map; both names are the same controller.
     */
    public MapaMapController mapController;
    public MapaMapController controller;
    public SearchResults results = new SearchResults();
    /**
     * The result shown by each marker; both names are the same map.
     */
    public HashMap<MarkerImpl, Coordinates> markerItems = new HashMap<MarkerImpl, Coordinates>();
    public HashMap<MarkerImpl, Coordinates> markerPoints = markerItems;
    public MapRepository mapRepository;
    public MapActions actions;
    public MapState mapState;
    public ProgressDialog progressDialog;
    public MarkerListener markerListener;

    /**
     * Results placed on the map, in arrival order.
     */
    public static final class SearchResults {
        public ArrayList<Coordinates> items = new ArrayList<Coordinates>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa_activity);
        setTitle(searchText != null && !searchText.isEmpty() ? searchText : getString(R.string.tituloMapa));
        this.mapRepository = new MapRepository(this);
        this.actions = new MapActions(this);
        this.progressDialog = ApplicationService.createWaitDialog(this);
        MapRenderer.getMapAsync((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapaResultados), this);
    }

    @Override
    public void onMapReady(MapaMapController map) {
        this.mapController = this.controller = map;
        if (location == null) {
            try {
                location = ((LocationHelper) AppConfig.getLocationSource()).getLocation();
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            }
        }
        try {
            map.delegate.setOnMapLongClickListener(new OnMapLongClickListener(new MapaActivityListener(this)));
            map.delegate.setOnPoiClickListener(new OnPoiClickListener(new InfoWindowHandler(this)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        if (location != null) {
            map.moveCamera(MapaCameraFactory.newCameraPosition(
                    new CameraPosition(new LatLng(location.latitude, location.longitude), 14F, 0F, 0F)));
            LatLng2 options = new LatLng2();
            options.position(new LatLng(location.latitude, location.longitude));
            options.title = getString(R.string.textoTuPosicion);
            this.mapState = new MapState(map.addMarker(options));
            new ImageCallback(this, 4).accept(location);
        }
        this.markerListener = new MarkerListener(this, map);
        search();
    }

    /**
     * Shows the result picked in BusquedaActivity, or searches the text around the location.
     */
    public final void search() {
        if (resultIndex >= 0 && BusquedaActivity.results != null && resultIndex < BusquedaActivity.results.size()) {
            Coordinates result = BusquedaActivity.results.get(resultIndex);
            new MapaMarkersResultListener(this.markerListener, this.progressDialog, new MapaFilter(2)).onResult(result);
            this.mapController.moveCamera(MapaCameraFactory.newLatLngZoom(
                    new LatLng(result.location.latitude, result.location.longitude), 16F));
            return;
        }
        if (location == null) {
            ApplicationService.showErrorDialog(this, getString(R.string.errorSinLocalizacion));
            return;
        }
        this.progressDialog.show();
        // When the results are few, fit them all in view once the camera first moves.
        try {
            this.mapController.delegate.setOnCameraMoveListener(new OnCameraMoveListener(new MapaActivityCameraListener(this)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        new OfferSearchTask(AppContainer.getApiClient(), location, RADIUS, filterId, searchText,
                new MapaMarkersResultListener(this.markerListener, this.progressDialog, new MapaFilter(filterType)))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Bounds that hold every result and the user.
     */
    public final LatLngBounds getBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (location != null) {
            builder.include(new LatLng(location.latitude, location.longitude));
        }
        for (Coordinates item : this.results.items) {
            builder.include(new LatLng(item.location.latitude, item.location.longitude));
        }
        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A result picked in the list is centred on return.
        if (selectedResult != null && this.mapController != null) {
            for (Coordinates item : this.results.items) {
                if ((item.type + "." + item.id).equals(selectedResult)) {
                    this.mapController.animateCamera(MapaCameraFactory.newLatLngZoom(
                            new LatLng(item.location.latitude, item.location.longitude), 17F));
                    break;
                }
            }
        }
        selectedResult = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_LISTA, 0, R.string.menuListaResultados);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_LISTA) {
            ListaResultadosView.pendingResults = new ArrayList<Coordinates>(this.results.items);
            Intent intent = new Intent(this, ListaResultadosView.class);
            intent.putExtra("caller", "MapaActivity");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        ApplicationService.dismissDialog(this.progressDialog);
        super.onDestroy();
    }

    /**
     * Holds the map screen for callbacks that run on its UI thread.
     */
    public static class MapaCallback {
        public final MapaActivity activity;

        public MapaCallback(MapaActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Markers placed for the search results.
     */
    public static final class MarkerListener extends MapaCallback implements MapaMapController.MarkerListener {
        public final MapaMapController map;
        public final ArrayList<MarkerImpl> markers = new ArrayList<MarkerImpl>();

        public MarkerListener(MapaActivity activity, MapaMapController map) {
            super(activity);
            this.map = map;
        }

        public final MapaActivity getOuter() {
            return this.activity;
        }
    }

    /**
     * Tap on a marker's info window (InfoWindowClickStub opens the place).
     */
    public static final class InfoWindowHandler implements MapaMapController.InfoWindowListener {
        public final MapaActivity activity;

        public InfoWindowHandler(MapaActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The user's marker; moving it moves the point distances are measured from.
     */
    public final class MapState {
        public final MarkerImpl marker;

        public MapState(MarkerImpl marker) {
            this.marker = marker;
        }

        public final void refresh(MarkerImpl moved) {
            LatLng position = moved.getPosition();
            GeoPoint here = new GeoPoint(position.latitude, position.longitude);
            MapaActivity.this.mapController.userLocation = here;
            for (Coordinates item : MapaActivity.this.results.items) {
                item.distance = item.location.distanceTo(here);
            }
        }
    }
}
