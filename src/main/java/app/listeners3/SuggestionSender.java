/*
 * Click handler for Ayudanos that sends the typed suggestion and email to the server's log
 * endpoint on a background thread. It then shows a thank-you or failure toast on the UI thread and
 * finishes the activity in both cases. Both field texts are read at the click, before the thread
 * starts, so later edits are not sent.
 */
package app.listeners3;

import android.content.ContentValues;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayudanos;

import org.json.JSONObject;

import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.errors.ApiException;
import app.model.UserData;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.session.SessionManager;

/**
 * Listener de Ayudanos que envía al servidor la sugerencia y el email escritos por el usuario
 */
public final class SuggestionSender implements View.OnClickListener {

    public final Ayudanos activity;

    public final EditText emailInput;

    public final EditText suggestionInput;

    public SuggestionSender(Ayudanos activity, EditText emailInput2, EditText suggestionInput2) {
        this.activity = activity;
        this.emailInput = emailInput2;
        this.suggestionInput = suggestionInput2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Creates the shared AppContainer lazily if nothing has set it yet; the rest of the click
        // reads it from ServiceLocator.
        if (ServiceLocator.container == null) {
            ServiceLocator.container = new AppContainer();
        }
        AppContainer appContainer = ServiceLocator.container;
        final String emailInput2 = this.emailInput.getText().toString();
        final String suggestionInput2 = this.suggestionInput.getText().toString();
        final Callback callback = new Callback() {
            @Override
            public void onResult(final Object status) {
                // The answer arrives on the sending thread; the toast and finish run on the UI thread.
                SuggestionSender.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // status is a Boolean: true shows the thank-you toast, false the failure
                        // toast, and the activity finishes either way.
                        if ((Boolean) status) {
                            Toast.makeText(SuggestionSender.this.activity.getBaseContext(), R.string.textoGraciasSugerencia, 1).show();
                            SuggestionSender.this.activity.finish();
                            return;
                        }
                        Toast.makeText(SuggestionSender.this.activity.getBaseContext(), R.string.falloEnvioSugerencia, 1).show();
                        SuggestionSender.this.activity.finish();
                    }
                });
            }
        };
        appContainer.getClass();
        // The data source is cast to ServerClient, so AppContainer must supply that type, or the
        // click throws ClassCastException before any thread starts.
        final ServerClient serverClient = (ServerClient) AppContainer.getDataSource();
        serverClient.getClass();
        // The request goes out on its own thread: the platform refuses network calls on the UI thread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    ((SessionManager) ServiceLocator.getSessionManager()).getClass();
                    UserData userData = ((ProfileStore) AppRegistry.getProfileStore()).profile;
                    // Without a stored profile the request reports user 0.
                    int userId = userData != null ? userData.id : 0;
                    ContentValues values = new ContentValues();
                    values.put("plataforma", "android");
                    values.put("userId", "" + userId);
                    // Both inputs share one text field, built as the sugerencia prefix, the
                    // suggestion, the email prefix and the email.
                    values.put("text", "sugerencia: " + suggestionInput2 + " email: " + emailInput2);
                    // text2 and text3 carry the OS release and the app version alongside the
                    // message.
                    values.put("text2", Build.VERSION.RELEASE);
                    values.put("text3", ApplicationService.getAppVersion());
                    JSONObject json = serverClient.post("c=Log&a=log", values, null);
                    // An error code of 0 means success. Any other code is thrown as ApiException,
                    // so the catch below logs it and reports false, the same path taken by network
                    // or JSON failures.
                    if (json.getInt("error") == 0) {
                        callback.onEvent(true);
                        return;
                    }
                    throw new ApiException("Registrando excepción: " + json.getInt("error"));
                } catch (Exception e) {
                    Log.e("registrarExcepcion", "Error al registrar excepción en el servidor", e);
                    callback.onEvent(false);
                }
            }
        }).start();
    }
}
