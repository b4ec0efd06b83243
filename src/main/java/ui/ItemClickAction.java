package ui;

import android.content.Intent;

import com.QuariMex.pulpiandroid.UbicacionActivity;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.model.Coordinates;
import app.session.DialogHelper;

/**
 * Receives the full details of a place tapped on the results map and opens it in
 * UbicacionActivity, which reads it from its static sharedItem. Nothing opens when the details
 * could not be loaded. Either way the wait dialog shown on the tap (InfoWindowClickStub) closes.
 */
public final class ItemClickAction implements Callback<Object> {

    public final MapActions actions;
    public final Object target;

    public ItemClickAction(MapActions actions, Object target) {
        this.actions = actions;
        this.target = target;
    }

    @Override
    public void onResult(final Object loaded) {
        ((DialogHelper) ServiceLocator.dialogs()).hide();
        if (!(loaded instanceof Coordinates)) {
            return;
        }
        this.actions.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UbicacionActivity.sharedItem = (Coordinates) loaded;
                ItemClickAction.this.actions.activity.startActivity(
                        new Intent(ItemClickAction.this.actions.activity, UbicacionActivity.class));
            }
        });
    }
}
