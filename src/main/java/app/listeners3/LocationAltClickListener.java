/*
 * Click handler that shows UbicacionActivity's rating dialog for the stored activity;
 * LocationClickListener does exactly the same on click.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class LocationAltClickListener implements View.OnClickListener {

    public final UbicacionActivity activity;

    public LocationAltClickListener(UbicacionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UbicacionActivity.showRatingDialog(this.activity);
    }
}
