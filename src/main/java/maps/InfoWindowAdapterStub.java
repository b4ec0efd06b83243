/*
 * Answers the map's info-window requests over Binder. Code 1 replies with a wrapped null. Code 2
 * inflates custom_info_contents and fills its badge, title, snippet and distance from the
 * Coordinates item registered for the marker, falling back to generic texts when no item is found.
 * The activity, its marker map and its repository are reached by casting this stub to
 * OnMapLongClickListener and its adapter to MapaActivityListener. Any other code returns false.
 */
package maps;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzai;

import mapapi.MapaMapController;
import g7.OnMapLongClickListener;

import app.ui.MapRepository;

import app.markers.MarkerImpl;

import com.google.android.gms.common.internal.Preconditions;

import app.storage.PushStorage;

import app.listeners3.MapaActivityListener;

import app.session.PushQueue;

import app.model.Coordinates;
import app.model.CompanyItem;

import app.locator.ServiceLocator;

import com.google.android.gms.dynamic.ObjectWrapper;

import app.config.AppConfig;
import app.contracts.LocationService;
import app.ui.LocationHelper;

public abstract class InfoWindowAdapterStub extends zzb {

    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        ObjectWrapper wrap;
        if (code == 1) {
            zzaj marker = zzai.zzb(data.readStrongBinder());
            zzc.zzd(data);
            // A null marker binder makes checkNotNull throw before any reply is written.
            Preconditions.checkNotNull(marker);
            // no custom window frame, the default info window is used
            wrap = (ObjectWrapper) ObjectWrapper.wrap(null);
            reply.writeNoException();
            zzc.zzg(reply, wrap);
        } else if (code == 2) {
            zzaj marker = zzai.zzb(data.readStrongBinder());
            zzc.zzd(data);
            MapaMapController.InfoWindowAdapter adapter = ((OnMapLongClickListener) this).adapter;
            MarkerImpl markerImpl = new MarkerImpl(marker);
            MapaActivityListener infoAdapter = (MapaActivityListener) adapter;
            // The lookup key is a fresh MarkerImpl wrapping the received marker, so a match
            // depends on MarkerImpl's equality with the keys already in markerItems.
            Coordinates item = infoAdapter.activity.markerItems.get(markerImpl);
            MapRepository repository = infoAdapter.activity.mapRepository;
            // With a null parent, the inflated root is not attached to anything and its layout
            // parameters from the XML are not applied.
            View infoContents = repository.activity.getLayoutInflater().inflate(R.layout.custom_info_contents, null);
            ImageView badgeView = (ImageView) infoContents.findViewById(R.id.iw_badge);
            TextView titleView = (TextView) infoContents.findViewById(R.id.iw_title);
            TextView snippetView = (TextView) infoContents.findViewById(R.id.iw_snippet);
            TextView distanceView = (TextView) infoContents.findViewById(R.id.iw_distance);
            if (item != null) {
                // An imageId of 0 means the item has no badge, so the view is hidden.
                if (item.imageId == 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    Object image = item.image;
                    if (image != null) {
                        try {
                            badgeView.setImageBitmap((Bitmap) image);
                            badgeView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("MapaActivity", "Imagen supuestamente descargada.", e);
                        }
                    } else {
                        // image not loaded yet: request it and fill the badge when it arrives
                        PushStorage pushStorage = ServiceLocator.getPushStorage();
                        int imageId = item.imageId;
                        // The callback keeps both the item and this badge view, so the image can
                        // be placed into the badge once the request completes.
                        MapRepository.ImageCallback callback = repository.new ImageCallback(item, badgeView);
                        ((PushQueue) pushStorage).requestImage(imageId, 0, callback);
                    }
                }
                titleView.setText(item.title);
                int type = item.type;
                // Type 1 shows the description. Type 2 is treated as a CompanyItem and shows its
                // short description. Any other type leaves the snippet as the layout defines it.
                if (type != 1) {
                    if (type == 2) {
                        snippetView.setText(((CompanyItem) item).shortDescription);
                    }
                } else {
                    snippetView.setText(item.description);
                }
                LocationService settings = AppConfig.getSettings();
                double distance = item.distance;
                // The distance is formatted by the settings object, which must be a LocationHelper
                // for this cast to succeed.
                distanceView.setText(((LocationHelper) settings).formatDistance(distance));
            } else {
                // No item is mapped to this marker, so the badge and distance are hidden and
                // localized placeholder title and description strings are shown.
                badgeView.setVisibility(View.GONE);
                distanceView.setVisibility(View.GONE);
                titleView.setText(repository.activity.getText(R.string.MapaTituloMarcador));
                snippetView.setText(repository.activity.getText(R.string.MapaDescripMarcador));
            }
            wrap = (ObjectWrapper) ObjectWrapper.wrap(infoContents);
            reply.writeNoException();
            zzc.zzg(reply, wrap);
        } else {
            return false;
        }
        return true;
    }
}
