/*
 * Takes a Boolean result, refreshes the server session, copies the stored profile into the
 * activity's userSettings, and then starts the Bienvenido screen only when the result is true.
 */
package app.listeners3;

import android.content.Context;
import android.content.Intent;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.callbacks.Callback;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.Bienvenido;
import com.QuariMex.pulpiandroid.InicioActivity;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;

public final class InicioUserCheckCallback implements Callback {
    public final InicioActivity activity;

    public InicioUserCheckCallback(InicioActivity inicioActivity) {
        this.activity = inicioActivity;
    }

    @Override
    public final void onResult(Object obj) {
        // A null result would throw when it is unboxed at the branch below.
        Boolean bool = (Boolean) obj;
        // A failure in the refresh or the profile read is only printed, so the branch below still
        // runs and userSettings may keep its earlier value.
        try {
            new ServerClient().refreshSession(Boolean.FALSE);
            activity.userSettings = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bool.booleanValue()) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).getClass();
            Context appContext = ApplicationService.appContext;
            // Any failure to start the screen is swallowed.
            try {
                activity.startActivity(new Intent(activity, Bienvenido.class));
            } catch (Exception unused) {
            }
        } else {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).getClass();
        }
    }
}
