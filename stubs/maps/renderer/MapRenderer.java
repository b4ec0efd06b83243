package maps.renderer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzao;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PinConfig;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.camera.MapaCameraFactory;
import app.mapmarkers.LatLng2;
import app.maps.OnMapReadyCallback;
import g7.CancelableCallback;
import g7.OnCameraMoveListener;
import g7.OnMapLongClickListener;
import mapapi.OnGroundOverlayClickListener;
import mapapi.OnMapAsyncCallback;
import mapapi.OnMapClickListener;
import mapapi.OnMarkerDragListener;
import mapapi.OnPoiClickListener;
import maps.ICameraUpdateFactoryDelegate;
import maps.IGoogleMapDelegate;
import maps.IUiSettingsDelegate;

/**
 * Stands in for Google Play services' map renderer: the IGoogleMapDelegate, camera update factory
 * and marker delegates that the Play services app provides behind a map fragment at run time, and
 * the maps library's part of a map fragment's getMapAsync that reaches them. It draws nothing:
 * each fragment's map keeps its markers and camera in memory, and the map-ready callback is
 * answered through the app's MapReadyCallbackStub on the main thread.
 */
public final class MapRenderer {
    private static final Map<Fragment, RendererMap> MAPS = new WeakHashMap<>();

    private MapRenderer() {
    }

    /**
     * Hands the fragment's map to callback once the main thread gets to it. A fragment keeps one
     * map, so later calls get the same map with its markers and camera.
     */
    public static void getMapAsync(Fragment fragment, OnMapReadyCallback callback) {
        Preconditions.checkNotNull(fragment);
        if (MapaCameraFactory.delegate == null) {
            MapaCameraFactory.delegate = new RendererCameraUpdates();
        }
        // A map's creation also makes marker icons available, as Play services' MapsInitializer does.
        BitmapDescriptorFactory.zza(new RendererIcons());
        RendererMap map = MAPS.get(fragment);
        if (map == null) {
            map = new RendererMap();
            MAPS.put(fragment, map);
        }
        RendererMap readyMap = map;
        OnMapAsyncCallback request = new OnMapAsyncCallback(callback);
        new Handler(Looper.getMainLooper()).post(() -> mapReady(readyMap, request));
    }

    private static void mapReady(RendererMap map, OnMapAsyncCallback request) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(request.getInterfaceDescriptor());
            data.writeStrongBinder(map);
            request.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * A camera update: the camera it leads to from the current one.
     */
    private interface CameraStep {
        CameraPosition apply(CameraPosition current);
    }

    private static float clampZoom(float zoom) {
        return Math.max(2.0f, Math.min(21.0f, zoom));
    }

    static final class RendererMap extends Binder implements IGoogleMapDelegate {
        final List<RendererMarker> markers = new ArrayList<>();
        private final RendererUiSettings uiSettings = new RendererUiSettings();
        private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0.0d, 0.0d), 2.0f);
        private int mapType = 1;
        private int nextMarker;
        private OnMapLongClickListener onMapLongClickListener;
        private OnPoiClickListener onPoiClickListener;
        private OnMarkerDragListener onMarkerDragListener;
        private OnCameraMoveListener onCameraMoveListener;
        private OnMapClickListener onMapClickListener;
        private OnGroundOverlayClickListener onGroundOverlayClickListener;

        RendererMap() {
            attachInterface(this, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void setMapType(int type) {
            this.mapType = type;
        }

        @Override
        public IUiSettingsDelegate getUiSettings() {
            return uiSettings;
        }

        @Override
        public zzaj addMarker(LatLng2 options) {
            RendererMarker marker = new RendererMarker(this, "m" + nextMarker++, options);
            markers.add(marker);
            return marker;
        }

        @Override
        public void moveCamera(IObjectWrapper cameraUpdate) {
            CameraStep step = ObjectWrapper.unwrap(cameraUpdate);
            camera = step.apply(camera);
        }

        @Override
        public void animateCamera(IObjectWrapper cameraUpdate) {
            // Nothing is drawn, so an animation ends where it starts: at its last frame.
            moveCamera(cameraUpdate);
        }

        @Override
        public void animateCameraWithDuration(IObjectWrapper cameraUpdate, CancelableCallback callback) {
            moveCamera(cameraUpdate);
        }

        @Override
        public void stopAnimation() {
            // Camera updates take effect at once, so no animation is ever running.
        }

        @Override
        public CameraPosition getCameraPosition() {
            return camera;
        }

        @Override
        public void clear() {
            markers.clear();
        }

        @Override
        public zzao getMarkerFactory(PolygonOptions options) {
            throw new UnsupportedOperationException("The stand-in map renderer keeps no polygons");
        }

        @Override
        public void setOnMapLongClickListener(OnMapLongClickListener listener) {
            this.onMapLongClickListener = listener;
        }

        @Override
        public void setOnPoiClickListener(OnPoiClickListener listener) {
            this.onPoiClickListener = listener;
        }

        @Override
        public void setOnMarkerDragListener(OnMarkerDragListener listener) {
            this.onMarkerDragListener = listener;
        }

        @Override
        public void setOnCameraMoveListener(OnCameraMoveListener listener) {
            this.onCameraMoveListener = listener;
        }

        @Override
        public void setOnMapClickListener(OnMapClickListener listener) {
            this.onMapClickListener = listener;
        }

        @Override
        public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
            this.onGroundOverlayClickListener = listener;
        }
    }

    static final class RendererUiSettings extends Binder implements IUiSettingsDelegate {
        private boolean allGesturesEnabled;

        RendererUiSettings() {
            attachInterface(this, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void setAllGesturesEnabled() {
            this.allGesturesEnabled = true;
        }
    }

    /**
     * Camera updates, wrapped for the map's moveCamera and animateCamera. The zoom calls do what
     * CameraUpdateFactoryProxy asks a remote renderer for: newCameraZoomIn zooms to level 17 and
     * newCameraZoomOut zooms in one level.
     */
    static final class RendererCameraUpdates extends Binder implements ICameraUpdateFactoryDelegate {

        RendererCameraUpdates() {
            attachInterface(this, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static IObjectWrapper wrap(CameraStep step) {
            return ObjectWrapper.wrap(step);
        }

        @Override
        public IObjectWrapper newCameraZoomIn() {
            return wrap(current -> new CameraPosition(current.target, clampZoom(17.0f), current.tilt, current.bearing));
        }

        @Override
        public IObjectWrapper newCameraZoomOut() {
            return wrap(current -> new CameraPosition(current.target, clampZoom(current.zoom + 1.0f), current.tilt, current.bearing));
        }

        /**
         * Centres the bounds and takes the highest zoom at which a 256-unit world still shows
         * their whole span.
         */
        @Override
        public IObjectWrapper newLatLngBounds(LatLngBounds bounds) {
            return wrap(current -> {
                double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6d);
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) {
                    lngSpan += 360.0d;
                }
                lngSpan = Math.max(lngSpan, 1e-6d);
                double zoom = Math.min(Math.log(360.0d / lngSpan), Math.log(180.0d / latSpan)) / Math.log(2.0d);
                return new CameraPosition(bounds.getCenter(), clampZoom((float) zoom), current.tilt, current.bearing);
            });
        }

        @Override
        public IObjectWrapper newCameraPosition(CameraPosition cameraPosition) {
            return wrap(current -> cameraPosition);
        }

        @Override
        public IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) {
            return wrap(current -> new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing));
        }
    }

    /**
     * Marker icons: nothing is drawn, so an icon is kept as what it was made from ("resource:12",
     * "hue:30.0", a Bitmap ...).
     */
    static final class RendererIcons extends Binder implements zzk {

        RendererIcons() {
            attachInterface(this, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public IObjectWrapper zzd() {
            return ObjectWrapper.wrap("default");
        }

        @Override
        public IObjectWrapper zze(float hue) {
            return ObjectWrapper.wrap("hue:" + hue);
        }

        @Override
        public IObjectWrapper zzf(String assetName) {
            return ObjectWrapper.wrap("asset:" + assetName);
        }

        @Override
        public IObjectWrapper zzg(Bitmap bitmap) {
            return ObjectWrapper.wrap(bitmap);
        }

        @Override
        public IObjectWrapper zzh(String fileName) {
            return ObjectWrapper.wrap("file:" + fileName);
        }

        @Override
        public IObjectWrapper zzi(String path) {
            return ObjectWrapper.wrap("path:" + path);
        }

        @Override
        public IObjectWrapper zzj(PinConfig pinConfig) {
            return ObjectWrapper.wrap(pinConfig);
        }

        @Override
        public IObjectWrapper zzk(int resourceId) {
            return ObjectWrapper.wrap("resource:" + resourceId);
        }
    }

    /**
     * A marker on a stand-in map. The maps library's Marker reads and sets it through these calls.
     */
    static final class RendererMarker extends Binder implements zzaj {
        private final RendererMap map;
        private final String id;
        private LatLng position;
        private String title;
        private String snippet;
        private IObjectWrapper icon;
        private IObjectWrapper tag;
        private IObjectWrapper view;
        private float alpha = 1.0f;
        private float rotation;
        private float zIndex;
        private boolean draggable;
        private boolean flat;
        private boolean visible = true;
        private boolean infoWindowShown;

        RendererMarker(RendererMap map, String id, LatLng2 options) {
            attachInterface(this, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
            this.map = map;
            this.id = id;
            this.position = options.position;
            this.title = options.title;
            this.snippet = options.snippet;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public float zzd() {
            return alpha;
        }

        @Override
        public float zze() {
            return rotation;
        }

        @Override
        public float zzf() {
            return zIndex;
        }

        @Override
        public int zzg() {
            return id.hashCode();
        }

        @Override
        public IObjectWrapper zzh() {
            return view;
        }

        @Override
        public IObjectWrapper zzi() {
            return tag;
        }

        @Override
        public LatLng zzj() {
            return position;
        }

        @Override
        public String zzk() {
            return id;
        }

        @Override
        public String zzl() {
            return snippet;
        }

        @Override
        public String zzm() {
            return title;
        }

        @Override
        public void zzn() {
            infoWindowShown = false;
        }

        @Override
        public void zzo() {
            map.markers.remove(this);
        }

        @Override
        public void zzp(float alpha) {
            this.alpha = alpha;
        }

        @Override
        public void zzq(float anchorU, float anchorV) {
            // Nothing is drawn, so the icon's anchor changes nothing here.
        }

        @Override
        public void zzr(boolean draggable) {
            this.draggable = draggable;
        }

        @Override
        public void zzs(boolean flat) {
            this.flat = flat;
        }

        @Override
        public void zzt(IObjectWrapper icon) {
            this.icon = icon;
        }

        @Override
        public void zzu(IObjectWrapper view) {
            this.view = view;
        }

        @Override
        public void zzv(float anchorU, float anchorV) {
            // Nothing is drawn, so the info window's anchor changes nothing here.
        }

        @Override
        public void zzw(LatLng position) {
            this.position = position;
        }

        @Override
        public void zzx(float rotation) {
            this.rotation = rotation;
        }

        @Override
        public void zzy(String snippet) {
            this.snippet = snippet;
        }

        @Override
        public void zzz(IObjectWrapper tag) {
            this.tag = tag;
        }

        @Override
        public void zzA(String title) {
            this.title = title;
        }

        @Override
        public void zzB(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void zzC(float zIndex) {
            this.zIndex = zIndex;
        }

        @Override
        public void zzD() {
            infoWindowShown = true;
        }

        @Override
        public boolean zzE(zzaj other) {
            return other == this;
        }

        @Override
        public boolean zzF() {
            return draggable;
        }

        @Override
        public boolean zzG() {
            return flat;
        }

        @Override
        public boolean zzH() {
            return infoWindowShown;
        }

        @Override
        public boolean zzI() {
            return visible;
        }
    }
}
