/*
 * Logs in to the intranet endpoint in the background with centre, username, password hash and the
 * language code. The parsed session fields go to the callback on the UI thread. The result is null
 * when an input is empty, the device is offline, the server returns a nonzero error, "datos" is
 * null, or any exception occurs; errors are logged. Otherwise the result is an eight-slot string
 * array, and fields missing from the reply stay as empty strings.
 */
package app.api;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.ui.ServiceFactory;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.config.AppConfig;

import java.io.IOException;

import app.errors.ApiException;

import app.logging.ErrorLogger;

import org.json.JSONObject;

import app.callbacks.Callback;

import app.locator.ServiceLocator;

public final class LoginTask extends AsyncTask<Void, Void, String[]> {

    public final Callback callback;
    public final ServerClient api;
    public final String centro;
    public final String username;
    public final String passwordHash;

    public LoginTask(final ServerClient apiClient, final String centro, final String username, final String passwordHash, final boolean creandoCuenta, final Callback callback) {
        this.api = apiClient;
        this.centro = centro;
        this.username = username;
        this.passwordHash = passwordHash;
        this.callback = callback;
    }

    @Override
    public final String[] doInBackground(final Void... params) {
        String[] resultado = null;
        // Slot layout: 0 token, 1 centro, 2 email, 3 telefono, 4 pwdcode, 5 username, 6 userId, 7
        // tokappUser. Each slot starts as "", so callers can index the array without null checks
        // for missing keys.
        String[] errores = {"","","","","","","",""};
        try {
            // If any input is empty, no request is made and the result stays null. A null input
            // throws here, and the catch below logs it, giving the same null result.
            if (!centro.equals("")&& !username.equals("") && !passwordHash.equals("")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("centro", centro);
                contentValues.put("username", username);
                AppConfig.getInstance();
                contentValues.put("lang", ServiceFactory.getLanguageCode());
                contentValues.put("passwordHash", passwordHash);
                // The offline check comes before the post, so no request is attempted without
                // network. The IOException lands in the generic catch and the result stays null.
                if (ApplicationService.isOffline()) throw new IOException("No hay acceso a la red");
                JSONObject datos = api.post("c=Intranet&a=login", contentValues, null);
                if (datos.getInt("error") == 0) {
                    if (!datos.isNull("datos")) {
                        datos = datos.getJSONObject("datos");
                        // resultado becomes the default array only once "datos" is present. This
                        // is why a null "datos" still returns null and not an all-empty array.
                        resultado = errores;
                        if (!datos.isNull("token")) resultado[0] = datos.getString("token");
                        // A missing or JSON-null centre defaults to "Panel", unlike the other
                        // slots, which default to "".
                        if (datos.isNull("centro"))
                            resultado[1] = "Panel";
                        else resultado[1] = datos.getString("centro");
                        if (!datos.isNull("email")) resultado[2] = datos.getString("email");
                        if (!datos.isNull("telefono")) resultado[3] = datos.getString("telefono");
                        if (!datos.isNull("pwdcode")) resultado[4] = datos.getString("pwdcode");
                        if (!datos.isNull("username")) resultado[5] = datos.getString("username");
                        if (!datos.isNull("userId")) resultado[6] = datos.getString("userId");
                        if (!datos.isNull("tokappUser")) resultado[7] = datos.getString("tokappUser");
                    }
                } else {
                    // For example, error 3 is logged as "Administrar centro: 3" and the callback
                    // receives null.
                    throw new ApiException("Administrar centro: " + datos.getInt("error"));
                }
            }
        }
        catch (final ApiException apiException) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(apiException);
        }catch (final Exception e) {
            ErrorLogger errorLogger = (ErrorLogger) ServiceLocator.getErrorLogger();
            errorLogger.log(e);
        }
        return resultado;
    }

    @Override
    public final void onPostExecute(final String[] result) {
        if (callback != null) callback.onResult(result);
    }
}
