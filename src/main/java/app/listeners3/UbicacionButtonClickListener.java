/*
 * On click, passes the stored UbicacionActivity to the static openMaps; the clicked view is not
 * used.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

/**
 * OnClickListener del botón de Maps de UbicacionActivity.
 *
 */
public final class UbicacionButtonClickListener implements View.OnClickListener {
    private final UbicacionActivity activity;
    public UbicacionButtonClickListener(UbicacionActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        UbicacionActivity.openMaps(activity);
    }
}
