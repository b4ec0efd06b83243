/*
 * Click handler that opens the Ayuda screen. It first stores a help address in the static
 * Ayuda.helpUrl field, then starts Ayuda from the location screen it was built with.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class AyudaClickListener implements View.OnClickListener {

    public final UbicacionActivity activity;

    public AyudaClickListener(UbicacionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Lanzamos la ayuda
        Ayuda.helpUrl = "http://helpdesk.example/ayuda.php";
        Intent intent = new Intent(activity, Ayuda.class);
        activity.startActivity(intent);
    }
}
