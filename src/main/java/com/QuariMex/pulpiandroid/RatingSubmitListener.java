package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import app.api.RateTask;
import app.api.ServerClient;
import app.container.AppContainer;
import app.model.CompanyItem;
import app.model.Coordinates;

/**
 * The send button of UbicacionActivity's rating dialog: closes it and sends the stars given to
 * the offer or company shown. Ratings are kept out of ten, as the screen shows them halved.
 */
public final class RatingSubmitListener implements View.OnClickListener, RatingView.RatingCallback {
    public final UbicacionActivity activity;
    public final AlertDialog dialog;
    public final RatingBar ratingBar;

    public RatingSubmitListener(UbicacionActivity activity, AlertDialog dialog, RatingBar ratingBar) {
        this.activity = activity;
        this.dialog = dialog;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Coordinates item = activity.item;
        int id = item instanceof CompanyItem ? ((CompanyItem) item).companyId : item.id;
        new RateTask((ServerClient) AppContainer.getDataSource(), id, ratingBar.getRating() * 2, this, item)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // The number of ratings the item now has (0 when the rating could not be sent).
    @Override
    public final void onResult(Integer count) {
        if (count != null && count > 0) {
            Toast.makeText(activity, "Valoración enviada", Toast.LENGTH_SHORT).show();
        }
    }
}
