/*
 * On a tap, searches for the address typed in the field. With non-empty text it hides the soft
 * keyboard, shows the DialogHelper progress dialog on the presenter's activity and runs a
 * ForwardGeocodeTask. The task reports to a TaskCallback of kind 0, which passes a found point to
 * the stored callback and hides progressLayout, or shows a toast, and dismisses the dialog in both
 * cases.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.callback.ImageCallback;
import app.callbacks.Callback;
import app.api.ApiClient;
import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.session.DialogHelper;

/**
 * {@link View.OnClickListener} for address search operations
 */
public final class SearchClickListener implements View.OnClickListener {

    public final MapRepository presenter;
    public final EditText searchField;
    public final InputMethodManager inputManager;
    public final Callback callback;
    public final RelativeLayout progressLayout;

    @Override
    public void onClick(View v) {

        MapRepository v_m = presenter;
        EditText v1 = searchField;
        InputMethodManager v2 = inputManager;
        Callback v3 = callback;
        RelativeLayout v4 = progressLayout;

        v_m.getClass();

        // Empty text does nothing, so no progress dialog is opened; text made only of spaces
        // passes this check and is searched.
        if (!v1.getText().toString().equals("")) {

            v2.hideSoftInputFromWindow(v1.getWindowToken(), 0);
            //Mostrar ventana de progreso de la búsqueda
            ((DialogHelper) ServiceLocator.getDialogService())
                    .show(v_m.activity);

            ApiClient v7 = (ApiClient) AppConfig.getGeocoder();
            String v8 = v1.getText().toString();
            v7.getClass();
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new ForwardGeocodeTask(v8, new TaskCallback(v_m, v3, v4, 0))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public SearchClickListener(MapRepository presenter, EditText searchField,
                        InputMethodManager inputManager, ImageCallback callback, RelativeLayout progressLayout) {

        this.presenter = presenter;
        this.searchField = searchField;
        this.inputManager = inputManager;
        this.callback = callback;
        this.progressLayout = progressLayout;
    }
}
