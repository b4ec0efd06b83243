/*
 * Click handler that opens the Ayudanos screen, using UbicacionActivity both as the Context for
 * the Intent and as the activity that starts it.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Ayudanos;
import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class UbicacionHelpClickListener implements View.OnClickListener {
    public final UbicacionActivity activity;

    public UbicacionHelpClickListener(UbicacionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, Ayudanos.class));
    }
}
