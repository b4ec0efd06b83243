/*
 * Binder stub for info-window clicks. Transaction 1 delivers a marker, which is looked up in the
 * activity's markerPoints to find its Coordinates. The point's type then decides what opens: type
 * 1 loads details directly. Type 2 either asks for confirmation or cancels the push queue's load
 * and then loads details. The stub casts itself to OnPoiClickListener and its listener to
 * MapaActivity.InfoWindowHandler, so any other subclass fails with ClassCastException.
 */
package maps;

import android.app.AlertDialog;
import android.os.Parcel;
import android.os.RemoteException;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.MapaActivity;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzai;

import app.listeners3.MenuBaseActivity;
import app.locator.ServiceLocator;
import mapapi.MapaMapController;
import mapapi.OnPoiClickListener;
import app.markers.MarkerImpl;
import app.model.Coordinates;
import app.session.DialogHelper;
import app.session.PushQueue;
import app.ui.ActionClickListener;
import app.ui.DialogClickListener;
import ui.ItemClickAction;
import ui.MapActions;

public abstract class InfoWindowClickStub extends zzb {

        public InfoWindowClickStub() {
            super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
        }

        @Override
        public final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // Any other transaction code is left unhandled by returning false.
            if (code != 1) {
                return false;
            }

            zzaj marker = zzai.zzb(parcel.readStrongBinder());
            zzc.zzd(parcel);
            MapaMapController.InfoWindowListener listener = ((OnPoiClickListener) this).listener;
            MarkerImpl markerImpl = new MarkerImpl(marker);
            MapaActivity.InfoWindowHandler handler = (MapaActivity.InfoWindowHandler) listener;
            Coordinates point = handler.activity.markerPoints.get(markerImpl);
            // A marker with no recorded point only gets the acknowledgement below, and no dialog
            // is shown.
            if (point != null) {
                MapActions actions = handler.activity.actions;
                // The wait dialog is shown on the activity before either branch opens anything.
                DialogHelper service = ServiceLocator.dialogs();
                MenuBaseActivity activity = actions.activity;
                ((DialogHelper) service).show(activity);
                int type = point.type;
                // Type 1 takes the else branch below and type 2 the nested checks; any other type
                // opens nothing after the dialog.
                if (type != 1) {
                    if (type == 2) {
                        // Category 89 asks for an over-18 confirmation first
                        if (point.sectorId == 89) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(actions.activity);
                            builder.setTitle(actions.activity.getString(R.string.tituloAvisoMayores18));
                            builder.setMessage(actions.activity.getString(R.string.textoAvisoMayores18));
                            // Only the confirm button carries the point on to the action; closing
                            // gets a DialogClickListener with no reference to it.
                            builder.setNeutralButton(R.string.botonConfirmar, new ActionClickListener(0, actions, point));
                            builder.setNegativeButton(R.string.botonCerrar, new DialogClickListener(0));
                            builder.show();
                        } else {
                            ((PushQueue) ServiceLocator.getPushQueue()).cancelLoad();
                            // Only this type 2 path cancels the running search before opening. Type 1
                            // opens without cancelling it.
                            point.loadDetails(new ItemClickAction(actions, point.location));
                        }
                    }
                } else {
                    // Type 1 loads details through the same ItemClickAction as the type 2 path,
                    // but leaves the push queue's load running.
                    point.loadDetails(new ItemClickAction(actions, point.location));
                }
            }

            // The reply is written and true returned even when no point matched, so every code-1
            // transaction counts as handled.
            reply.writeNoException();
            return true;
        }

}
