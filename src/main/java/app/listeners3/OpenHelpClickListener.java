/*
 * Button listener in UbicacionActivity that opens Ayuda. The help page address is handed over
 * through Ayuda's static helpUrl field, set before the start, rather than as an intent extra.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.UbicacionActivity;

// Opens the help screen with the help page URL.
public final class OpenHelpClickListener implements View.OnClickListener {

    public final UbicacionActivity activity;

    public OpenHelpClickListener(UbicacionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Ayuda.helpUrl = "http://help-portal.example/ayuda.php";
        Intent intent = new Intent(activity, Ayuda.class);
        activity.startActivity(intent);
    }
}
