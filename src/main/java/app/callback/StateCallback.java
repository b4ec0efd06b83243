/*
 * Routes several callbacks through one class, with the int kind choosing the branch of accept and
 * the type that target is cast to. accept wraps account info in a DriveSession, records an
 * SmsSender's outcome, completes a password change, opens a help URL, or continues phone
 * validation. evaluate ignores kind and computes a piecewise curve with its own offset on each
 * segment.
 */
package app.callback;

import android.app.AlertDialog;
import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.Notificaciones;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import com.QuariMex.pulpiandroid.ValidarTelefonoFBAcountKit;

import app.ui.SmsSender;

import java.util.ArrayList;

import app.listeners3.PasswordChangeCallback;
import app.listeners3.ValidarTelefonoKitRunnable;

import app.media.DriveSession;

import contracts.ResultCallback;

import drive.AccountInfo;

import app.locator.ServiceLocator;

/**
 * Agrupa varios callbacks; {@code kind} indica cuál se ejecuta.
 */

public final class StateCallback implements ScalarFunction, ResultCallback {
    /**
     * Object the selected branch casts and acts on; a type that does not match kind fails with
     * ClassCastException.
     */
    public final Object target;
    /**
     * Values 1 to 6 have their own branch in accept; every other value takes the default branch.
     */
    public final int kind;

	public StateCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 1:
                ResultCallback dto = (ResultCallback) target;
                AccountInfo accounts = (AccountInfo) o;
                // The target callback receives a new DriveSession built from the AccountInfo, not
                // the raw account data.
                dto.accept(new DriveSession(accounts));
                break;

            case 2:
                SmsSender smsSender = (SmsSender) target;
                Exception exception2 = (Exception) o;
                // An error is stored on the sender; otherwise state drops by one, for example from
                // 2 to 1, once for each successful callback.
                if(exception2 != null)
                    smsSender.exception = exception2;
                else
                    smsSender.state--;
                break;

            case 3:
                CambiarPwd cambiarPwd = (CambiarPwd) target;
                Exception exception1 = (Exception) o;
                // Only success is handled. With autoLogin the user is logged in again through
                // PasswordChangeCallback; otherwise a toast confirms the change and the screen
                // closes.
                if (exception1 == null) {
                    if (cambiarPwd.autoLogin) {
                        ServiceLocator.sessionApi().loginWithProfile(new PasswordChangeCallback(cambiarPwd));
                    } else {
                        Toast.makeText(cambiarPwd.getBaseContext(), R.string.textoCambioPwdCorrecto, Toast.LENGTH_LONG).show();
                        cambiarPwd.finish();
                    }
                }
                break;

            case 4:
                InicioActivity inicioActivity = (InicioActivity) target;
                String helpUrl = (String) o;
                // Null or blank URLs are ignored, the same check as ImageCallback kind 3.
                if (helpUrl != null && !helpUrl.trim().equals("")) inicioActivity.openHelpUrl(helpUrl);
                break;

            case 5:
                Notificaciones notificaciones = (Notificaciones) target;
                // Requires a non-null exception, because getMessage is called on it.
                Exception exception = (Exception) o;
                ServiceLocator.logger();
                exception.getMessage();
                notificaciones.runOnUiThread(new e.f_2(notificaciones, 8));
                break;

            case 6:
                ValidarTelefono validarTelefono = (ValidarTelefono) target;
                Exception exception3 = (Exception) o;
				// On success the flow continues through CallbackDispatcher kind 7. On failure no
				// dialog is built for an activity that is finishing.
				if(exception3 == null)
					ServiceLocator.phoneAuthService().waitForCredentials(new CallbackDispatcher(validarTelefono, 7));
                else {
                    ApplicationService.dismissDialog(validarTelefono.progressDialog);
                    if(!validarTelefono.isFinishing()) {
                        final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(validarTelefono);
                        dialogo1.setTitle(R.string.tituloError);
                        dialogo1.setMessage(ApplicationService.errorMessage(exception3));
                        dialogo1.setNeutralButton(R.string.botonCerrar, null);
                        dialogo1.show();
                    }
                }
                break;

            default:
                // Reached by every kind other than 1 to 6. A non-null list and a null one each
                // post a different runnable to the UI thread.
                ValidarTelefonoFBAcountKit validarTelefonoFBAcountKit = (ValidarTelefonoFBAcountKit) target;
                ArrayList list = (ArrayList) o;
                if(list != null)
                    validarTelefonoFBAcountKit.runOnUiThread(new ValidarTelefonoKitRunnable(validarTelefonoFBAcountKit));
                else
                    validarTelefonoFBAcountKit.runOnUiThread(new f2.b_2(9, validarTelefonoFBAcountKit, list));
        }
    }

    @Override
    public double evaluate(double v) {
        TransferCurve powerFunction = (TransferCurve) target;
        double scale = powerFunction.scale;
        double offset = powerFunction.offset;
        double linearScale = powerFunction.linearScale;
        double threshold = powerFunction.threshold;
        double powerOffset = powerFunction.powerOffset;
        double linearOffset = powerFunction.linearOffset;
        double gamma = powerFunction.gamma;
        // With scale 1, offset 0, gamma 2, threshold 0.5, powerOffset 0.1, linearScale 0.25 and
        // linearOffset 0.02: v = 0.8 gives 0.64 + 0.1 = 0.74, and v = 0.2 gives 0.05 + 0.02 =
        // 0.07.
        return v >= threshold ? Math.pow(scale * v + offset, gamma) + powerOffset : linearScale * v + linearOffset;
    }
}
