package app.listeners3;

import android.content.Intent;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.MapaActivity;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

import app.callbacks.Callback;
import app.exceptions.NameIncorrectException;
import app.exceptions.NickIncorrectException;
import app.exceptions.NickTakenException;
import app.locator.ServiceLocator;
import app.model.Coordinates;
import app.session.SessionManager;
import tasks.RunnableTask;
import app.ui.AdaptadorBase;

/**
 * Callbacks for the registration/profile flow:
 * <ul>
 *   <li>{@link #kind} 0 — map result: runs a {@code RunnableTask} with the
 *       result and the coordinates on the map activity's UI thread,</li>
 *   <li>any other {@link #kind} — registration result: on success proceeds
 *       to complete the profile, surfacing nick/name errors otherwise.</li>
 * </ul>
 */
public final class RegistroCallback implements Callback {

    public final int kind;
    public final Object target;
    public final Object extra;

    /* kind 0: target = MapaActivity.MapaCallback, extra = Coordinates.
       other kinds: target = RegistrarNuevoUsuarioActivity, extra = phone number (String). */
    public RegistroCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onResult(Object resultCode) {
        // Kind selects how target and extra are cast, so a mismatched pair throws
        // ClassCastException here.
        switch (this.kind) {
            case 0: {
                MapaActivity.MapaCallback mapaCallback = (MapaActivity.MapaCallback) this.target;
                Coordinates coord = (Coordinates) this.extra;
                // The result and coordinates are wrapped in RunnableTask 7 and posted to the map
                // activity's UI thread.
                mapaCallback.activity.runOnUiThread(new RunnableTask(7, resultCode, coord));
                break;
            }
            default: {
                /* Registration result */
                RegistrarNuevoUsuarioActivity activity = (RegistrarNuevoUsuarioActivity) this.target;
                String tlf = (String) this.extra;
                // For registration the result must be an Integer code.
                Integer estado = (Integer) resultCode;
                // The progress dialog closes before any outcome, so neither success nor an error
                // dialog leaves it showing.
                ApplicationService.dismissDialog(activity.pd);
                try {
                    /* Throws the matching exception for a rejected result */
                    ((SessionManager) ServiceLocator.getAuthProvider()).throwForResultCode(estado);
                    // This is set only when throwForResultCode returns normally, which means the
                    // result was accepted.
                    SessionManager.loggedIn = true;

                    /* Saves the phone number locally to validate it later */
                    if(!tlf.equalsIgnoreCase("")) {

                        ServiceLocator.getAdapter();
                        AdaptadorBase.getEditor(AdaptadorBase.getPreferences())
                                .putString("telefonoSinValidar", tlf).apply();
                    }
                    Intent siguiente = new Intent(activity, CompletarPerfilUsuario.class);
                    siguiente.putExtra("from", "registro");
                    // telefonoVacio is always true here, whether or not a number was saved above.
                    siguiente.putExtra("telefonoVacio", true);
                    activity.startActivity(siguiente);
                    // The registration screen finishes, so going back does not return to it.
                    activity.finish();
                } catch (NickIncorrectException e) {
                    ApplicationService.showErrorDialog(activity,
                            activity.getString(R.string.textoErrorNickIncorrecto));
                } catch (NickTakenException e) {
                    ApplicationService.showErrorDialog(activity,
                            activity.getString(R.string.textoErrorNickOcupado));
                } catch (NameIncorrectException e) {
                    ApplicationService.showErrorDialog(activity,
                            activity.getString(R.string.textoErrorNombreIncorrecto));
                } catch (Exception e) {
                    // The specific nick and name errors are caught first. Any other exception from
                    // the steps above goes to RegistrationRunnable on the UI thread.
                    activity.runOnUiThread(new RegistrationRunnable(activity));
                }
                break;
            }
        }
    }
}
