/*
 * Click handler that calls UbicacionActivity.showRatingDialog for its stored activity, the same
 * action LocationAltClickListener performs.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class LocationClickListener implements View.OnClickListener {

    public final UbicacionActivity activity;

    public LocationClickListener(UbicacionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UbicacionActivity.showRatingDialog(this.activity);
    }
}
