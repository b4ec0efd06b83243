/*
 * Routes several callbacks through one class, with the int kind choosing the branch of accept and
 * the type that target is cast to. accept reloads via the main looper, opens a help URL, moves a
 * map marker, or runs two steps of the phone flow. In that flow, kind 5 waits for a token and
 * hands on to ActionCallback kind 9, and the default branch closes the flow that ActionCallback's
 * default branch continues. evaluate inverts the curve from ActionCallback's default evaluate
 * branch, and then turns a Task holding a Bundle into a token string or an IOException. Neither
 * evaluate nor then reads kind.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.MapaActivity;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import contracts.ResultCallback;

import app.locator.ServiceLocator;

import app.model.GeoPoint;

/**
 * Agrupa varios callbacks; {@code kind} indica cuál se ejecuta.
 */

public final class ImageCallback implements ScalarFunction, ResultCallback, Continuation {
    /**
     * Object the selected accept branch casts and acts on, or the curve parameters for evaluate;
     * its type must match kind.
     */
    public final Object target;
    /**
     * Only accept reads it; values other than 1, 3, 4 and 5 take the default branch.
     */
    public final int kind;

	public ImageCallback(Object target, int kind) {
        this.kind = kind;
		this.target = target;
	}

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1:
                Context context2 = (Context) target;
                Exception exception1 = (Exception) value;
                n2.f_2 reload = new n2.f_2(context2, 1);
                // Posting to a Handler on the application context's main looper makes the reload
                // run on the main thread.
                new Handler(ApplicationService.context.getMainLooper()).post(reload);
                break;

            case 3:
                Cuentas cuentas = (Cuentas) target;
                String url = (String) value;
                // Null, empty or whitespace-only URLs do nothing; for example "  " trims to empty
                // and is ignored.
                if (url != null && !url.trim().equals("")) {
                    Intent activityIntent;
                    activityIntent = new Intent();

                    // Set in the static Ayuda.helpUrl before either branch runs; the intent built
                    // here carries no extras.
                    Ayuda.helpUrl = url;
                    // Up to Lollipop the URL opens in a Custom Tab tinted with colorPrincipal;
                    // newer versions start the Ayuda activity instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(cuentas.getResources().getColor(R.color.colorPrincipal));
                        builder.build().launchUrl(cuentas, Uri.parse(url));
                    }
                    else {
                        activityIntent.setClass(cuentas, Ayuda.class);
                        cuentas.startActivity(activityIntent);
                    }
                }
                break;

            case 4:
                MapaActivity mapaActivity = (MapaActivity) target;
                GeoPoint geoPoint = (GeoPoint) value;
                MapaActivity.MapState mgis = mapaActivity.mapState;
                // Moves the existing marker to the received coordinates, then refreshes the map
                // state with that marker.
                mgis.marker.setPosition(new LatLng(geoPoint.latitude, geoPoint.longitude));
                mgis.refresh(mgis.marker);
                break;


            case 5:
                ValidarTelefono validarTelefono = (ValidarTelefono) target;
                Exception exception3 = (Exception) value;
                // On success the flow continues to ActionCallback kind 9 once a token arrives; on
                // failure the progress dialog is dismissed and the exception's message is shown.
                if(exception3 == null)
                    ServiceLocator.phoneAuthService().waitForToken(new ActionCallback(validarTelefono, 9));
                else {
                    ApplicationService.dismissDialog(validarTelefono.progressDialog);
                    final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(validarTelefono);
                    dialogo1.setTitle(R.string.tituloError);
                    dialogo1.setMessage(ApplicationService.errorMessage(exception3));
                    dialogo1.setNeutralButton(R.string.botonCerrar, null);
                    dialogo1.show();
                }
                break;

            default:
                VerificarTelefonoFirebase verificarTelefonoFirebase = (VerificarTelefonoFirebase) target;
                // Null means credentials were obtained: the password change screen starts and this
                // activity finishes.
                if (((Exception) value) == null) {
                    ApplicationService.dismissDialog(verificarTelefonoFirebase.progressDialog);
                    CambiarPwd.start(verificarTelefonoFirebase, null, null, true, true);
                    verificarTelefonoFirebase.finish();
                } else {
                    ApplicationService.dismissDialog(verificarTelefonoFirebase.progressDialog);
                    // A failure while building or showing the error dialog is logged rather than
                    // propagated to the caller.
                    try {
                        final AlertDialog.Builder dialogo2 = new AlertDialog.Builder(verificarTelefonoFirebase);
                        dialogo2.setTitle(R.string.tituloError);
                        dialogo2.setMessage(R.string.ErrorRecuperarPasswordTelefono);
                        dialogo2.setNeutralButton(R.string.botonCerrar, null);
                        dialogo2.show();
                    } catch (Exception e) {
                        Log.e("Dialog.Show", e.getMessage(), e);
                    }

                }
                break;
        }
    }

    @Override
    public double evaluate(double v) {
        TransferCurve powerFunction = (TransferCurve) target;
        double scale = powerFunction.scale;
        double offset = powerFunction.offset;
        double linearScale = powerFunction.linearScale;
        double threshold = powerFunction.threshold;
        double gamma = powerFunction.gamma;
        // Undoes the forward curve. With scale 1, offset 0, gamma 2, threshold 0.5 and linearScale
        // 0.25, the boundary is 0.125; v = 0.64 gives 0.8 and v = 0.05 gives 0.2, the inputs that
        // produced those outputs.
        return v >= threshold * linearScale ? (Math.pow(v, 1.0 / gamma) - offset) / scale : v / linearScale;
    }

    @Override
    public Object then(Task task) throws Exception {
        // getResult rethrows an IOException from a failed task directly; a null Bundle is reported
        // as SERVICE_NOT_AVAILABLE.
        Bundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Keys are checked in order registration_id, then unregistered; the first non-null one is
        // the returned string.
        String string = result.getString("registration_id");
        if (string == null) {
            string = result.getString("unregistered");
            if (string == null) {
                String error = result.getString("error");
                // "RST" becomes INSTANCE_ID_RESET and any other error text becomes the exception
                // message. A Bundle with none of the three keys is logged with a stack trace and
                // reported as SERVICE_NOT_AVAILABLE.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }
}
