package app.api;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.listeners3.MapaMarkersResultListener;

import app.logging.ErrorLogger;
import app.callbacks.Callback;
import app.model.GeoPoint;
import app.model.Coordinates;
import app.locator.ServiceLocator;

/**
 * Returns offers directly from the api
 */
public final class OfferSearchTask extends AsyncTask<Void, Coordinates, Void> {
    /**
     * Only the first value of each progress update is read, so every publishProgress call must
     * carry exactly one item.
     */
    public final ApiClient manager;
    public GeoPoint location;
    public int radius;
    public int categoryId;
    public String query;
    public Callback<Coordinates> callback;

    public OfferSearchTask(ApiClient manager, GeoPoint location, int radius, int categoryId, String query, MapaMarkersResultListener callback) {
        this.manager = manager;
        this.location = location;
        this.radius = radius;
        this.callback = callback;
        this.categoryId = categoryId;
        this.query = query;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // AsyncTask calls this on the UI thread only when the task was not cancelled, so a
        // cancelled search leaves currentTask untouched.
        manager.currentTask = null;
    }

    @Override
    public void onProgressUpdate(Coordinates... values) {
        // values[0] is null for the end-of-results marker, so the callback must accept null.
        callback.onResult(values[0]);
    }

    @Override
    public Void doInBackground(Void... params) {
        int page = 0, totalResults = 0;
        boolean lastPage = false;
        while (!lastPage) {

            if (isCancelled()) {
                return null;
            }

            try {
                ArrayList<Coordinates> resultsPage = manager.findNearby(location, radius, categoryId, query, page);
                totalResults += resultsPage.size();

                // when there are no more results
                if (resultsPage.isEmpty()) {
                    break;
                }

                lastPage = false;

                for (Coordinates item : resultsPage) {
                    // when the task is cancelled stop the loop
                    if (isCancelled()) {
                        return null;
                    }

                    // hide offers that exceeds the set radius on the map
                    if (location.distanceTo(item.location) <= radius || query != null && !query.equals("")) {
                        publishProgress(item);
                    }
                }

                // Paging stops once more than 150 results were fetched or a page holds fewer than
                // 20, e.g. pages of 20, 20, 12 end after the third.
                if (totalResults > 150 || resultsPage.size() < 20) {
                    break;
                }
            } catch (Exception e) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
                lastPage = true;
            }

            // Also reached after a failed request, which then ends the paging.
            page++;
        }

        // a null item marks the end of the results
        publishProgress((Coordinates) null);

        return null;
    }
}
