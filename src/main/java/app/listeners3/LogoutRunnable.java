/*
 * Ends the session in order: Firebase sign-out, clearing the base adapter's session, hiding the
 * progress dialog, dropping the AppConfig session and resetting legal-terms acceptance. Only then
 * is the main activity started from the given activity.
 */
package app.listeners3;

import android.app.Activity;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.google.firebase.auth.FirebaseAuth;

import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.session.DialogHelper;
import app.ui.AdaptadorBase;

/**
 * Cierra la sesión y vuelve a la actividad principal.
 */
public final class LogoutRunnable implements Runnable {

    private final Activity activity;
    public LogoutRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FirebaseAuth.getInstance().signOut();
        ((AdaptadorBase)ServiceLocator.baseAdapter()).clearSession();
        // Ocultamos la barra de progreso
        ((DialogHelper)ServiceLocator.dialogs()).hide();
        AppConfig.getInstance().session = null;

        // With this flag reset, the legal conditions count as not accepted for the next session.
        CondicionesLegales.accepted = false;
        ApplicationService.startMainActivity(this.activity);
    }
}
