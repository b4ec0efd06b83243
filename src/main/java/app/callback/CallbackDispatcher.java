/*
 * Routes the results of asynchronous calls to the screen or object held in target, and also serves
 * as a numeric curve. The constructor fixes kind and target together. onResult casts target to a
 * different screen for each kind: it stores a push token, opens a help URL, toggles a contact's
 * silenced flag, passes a registration result to the UI thread, or finishes phone validation.
 * evaluate either clamps a transfer curve's output or inverts a piecewise power/linear curve.
 * onComplete cancels a scheduled future without interrupting it.
 */
package app.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import util.FormatUtils;
import app.session.ContactRepository;
import app.logging.ErrorLogger;
import app.ui.Opener;
import app.ui.PushNotifier;
import app.listeners3.RegisterUserResultRunnable;
import app.locator.ServiceLocator;
import app.container.AppContainer;
import model.Contact;
import app.callbacks.Callback;
import services.ConnectionManager;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.ElegirUsuarioPanel;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * kind picks the branch in onResult and evaluate, and fixes what target must be. onComplete
 * ignores kind and always expects a ScheduledFuture target.
 */
public final class CallbackDispatcher implements ScalarFunction, Callback, OnCompleteListener {
    /** Selects which of the merged behaviours this instance performs. */
    public final int kind;
    /**
     * Its runtime type must match the cast used by the branch that kind selects, otherwise the
     * first call throws ClassCastException.
     */
    public final Object target;

    /**
     * Nothing is validated here. In onResult, any kind other than 2 to 6 (0 and 1 included) falls
     * to the ValidarTelefono branch. In evaluate, any kind other than 0 falls to the TransferCurve
     * branch.
     */
    public CallbackDispatcher(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onComplete(Task task) {
        // The target is a ScheduledFuture, and cancel(false) does not interrupt a run already
        // under way.
        ((ScheduledFuture) this.target).cancel(false);
    }

    @Override
    public final void onResult(Object obj) {
        boolean z2;
        switch (this.kind) {
            case 2:
                ((PushNotifier) this.target).token = (String) obj;
                return;
            case 3:
                Opener opener = (Opener) this.target;
                String str = (String) obj;
                int count = Opener.count;
                opener.getClass();
                // trim() makes a string of spaces count as empty, so null, "" and "   " all return
                // without opening anything.
                if (str != null && !str.trim().equals("")) {
                    Intent intent = new Intent();
                    Ayuda.helpUrl = str;
                    // helpUrl is set before either path. Up to SDK 21 the URL opens through
                    // a custom tab tinted with the main colour; later versions start the Ayuda
                    // screen.
                    if (Build.VERSION.SDK_INT <= 21) {
                        CustomTabsIntent.Builder browserBuilder = new CustomTabsIntent.Builder();
                        browserBuilder.setToolbarColor(opener.activity.getResources().getColor(R.color.colorPrincipal));
                        browserBuilder.build().launchUrl(opener.activity, Uri.parse(str));
                        // Returning here means an ElegirUsuarioPanel is never finished on this
                        // path; it stays on the back stack under the browser tab.
                        return;
                    }
                    intent.setClass(opener.activity, Ayuda.class);
                    opener.activity.startActivity(intent);
                    Activity activity = opener.activity;
                    // Only an ElegirUsuarioPanel is closed after the help screen starts; any other
                    // opener activity remains underneath it.
                    if (activity instanceof ElegirUsuarioPanel) {
                        activity.finish();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                Contactos contactos = (Contactos) this.target;
                String str2 = (String) obj;
                ArrayList<Contact> pendingContacts = Contactos.preselectedContacts;
                contactos.getClass();
                // Same blank-string rule as case 3; a non-blank URL goes to the screen's own
                // openHelp.
                if (str2 != null && !str2.trim().equals("")) {
                    contactos.openHelp(str2);
                    return;
                }
                return;
            case 5:
                ContactosEditar contactosEditar = (ContactosEditar) this.target;
                Boolean bool = (Boolean) obj;
                Contact editedContact = ContactosEditar.currentContact;
                contactosEditar.getClass();
                // False does nothing. A null Boolean would throw NullPointerException when unboxed
                // here, before the try block.
                if (bool.booleanValue()) {
                    try {
                        // Any exception thrown from here to the request, such as a failed cast of
                        // the connection manager or a null currentContact, is logged and
                        // swallowed, so the caller sees a normal return.
                        ConnectionManager p2 = ServiceLocator.connectionManager();
                        Contact contact = ContactosEditar.currentContact;
                        int i2 = contact.id;
                        // z2 is the negation of the current flag, so the request toggles it: a
                        // silenced contact (true) sends false, an unsilenced one sends true.
                        if (contact.silenced) {
                            z2 = false;
                        } else {
                            z2 = true;
                        }
                        ((ContactRepository) p2).setSilenced(i2, z2, new ActionCallback(contactosEditar, 6));
                        return;
                    } catch (Exception e) {
                        ((ErrorLogger) ServiceLocator.errorLogger()).log(e);
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                RegistrarNuevoUsuarioActivity registrarNuevoUsuarioActivity = (RegistrarNuevoUsuarioActivity) this.target;
                Boolean bool2 = (Boolean) obj;
                String pendingPhone = RegistrarNuevoUsuarioActivity.pendingPhone;
                registrarNuevoUsuarioActivity.getClass();
                // Posting through runOnUiThread lets the runnable use the activity from the UI
                // thread, whichever thread delivered the result.
                registrarNuevoUsuarioActivity.runOnUiThread(new RegisterUserResultRunnable(registrarNuevoUsuarioActivity, bool2));
                return;
            default:
                ValidarTelefono validarTelefono = (ValidarTelefono) this.target;
                // A null Exception means success: the progress dialog closes, CambiarPwd starts,
                // and this screen finishes. Any non-null Exception shows an error dialog instead.
                if (((Exception) obj) == null) {
                    ApplicationService.dismissDialog(validarTelefono.progressDialog);
                    CambiarPwd.start(validarTelefono, (String) null, (String) null, true, true);
                    validarTelefono.finish();
                } else {
                    ApplicationService.dismissDialog(validarTelefono.progressDialog);
                    // The check keeps a dialog from being attached to an activity that is already
                    // closing.
                    if (!validarTelefono.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(validarTelefono);
                        builder.setTitle(R.string.tituloError);
                        builder.setMessage(R.string.ErrorRecuperarPasswordTelefono);
                        builder.setNeutralButton(R.string.botonCerrar, null);
                        builder.show();
                    }
                }
                return;
        }
    }

    @Override
    public final double evaluate(double d) {
        switch (this.kind) {
            case 0:
                RgbColorSpace curveSource = (RgbColorSpace) this.target;
                FormatUtils.requireNonNull(curveSource, "this$0");
                // The curve's output is clamped to [min, max]. For example, min 0, max 1 and a
                // transfer output of 1.3 return 1.0.
                return AppContainer.clamp(curveSource.transfer.evaluate(d), curveSource.min, curveSource.max);
            default:
                TransferCurve piecewiseCurve = (TransferCurve) this.target;
                FormatUtils.requireNonNull(piecewiseCurve, "$function");
                double d10 = piecewiseCurve.scale;
                double d11 = piecewiseCurve.offset;
                double d12 = piecewiseCurve.linearScale;
                double d13 = piecewiseCurve.threshold;
                double d14 = piecewiseCurve.powerOffset;
                double d15 = piecewiseCurve.linearOffset;
                double d16 = piecewiseCurve.gamma;
                // The breakpoint is threshold × linearScale, in the curve's output space. At or
                // above it, the power segment is undone as ((d − powerOffset)^(1/gamma) −
                // offset)/scale. Below it, the linear segment is undone. For example, with
                // threshold 0.1 and linearScale 2 the breakpoint is 0.2, and d = 0.1 with
                // linearOffset 0 returns 0.05.
                if (d >= d13 * d12) {
                    return (Math.pow(d - d14, 1.0d / d16) - d11) / d10;
                }
                return (d - d15) / d12;
        }
    }
}
