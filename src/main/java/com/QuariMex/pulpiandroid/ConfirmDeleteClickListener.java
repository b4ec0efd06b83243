package com.QuariMex.pulpiandroid;

import android.view.View;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.api.ServerClient;
import app.config.AppConfig;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.DialogHelper;
import app.ui.AdaptadorBase;

/**
 * Confirms EliminarCuenta: asks the server to delete the account, with the comments written, on
 * a background thread. On success the local data and session are cleared and the app starts
 * again logged out, as after a logout; a failure shows the generic error.
 */
public final class ConfirmDeleteClickListener implements View.OnClickListener, Runnable {

    public final EliminarCuenta activity;
    public final EliminarCuenta.EliminarCuentaViews views;

    public ConfirmDeleteClickListener(EliminarCuenta activity, EliminarCuenta.EliminarCuentaViews views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        ((DialogHelper) ServiceLocator.dialogs()).show(activity);
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            ServerClient.deleteAccount((ServerClient) AppContainer.getDataSource(), views.comments.getText().toString());
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((DialogHelper) ServiceLocator.dialogs()).hide();
                    ApplicationService.showGenericErrorDialog(activity);
                }
            });
            return;
        }
        ServerClient.sessionKey = null;
        ((ProfileStore) AppRegistry.getProfileStore()).recreateDatabase();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AdaptadorBase) ServiceLocator.baseAdapter()).clearSession();
                ((DialogHelper) ServiceLocator.dialogs()).hide();
                AppConfig.getInstance().session = null;
                ApplicationService.startMainActivity(activity);
            }
        });
    }
}
