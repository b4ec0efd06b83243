/*
 * Asks the server for a phone verification code on a background thread and delivers the response
 * on the UI thread through the callback.
 */
package app.session;

import android.os.AsyncTask;

import app.container.AppContainer;

import app.callbacks.Callback;

import app.listeners3.VerificarTelefonoListener;

import app.api.ServerClient;

public final class StringLoadTask extends AsyncTask<Void, Void, String>
{
    public final String query;
    public final Callback callback;

    public StringLoadTask(final String contenido, final VerificarTelefonoListener callback) {
        super();
        this.query = contenido;
        // The listener is kept as a plain Callback.
        this.callback = callback;
    }

    @Override
    public final String doInBackground(final Void... params) {
        String res_text = null;

        try {
            res_text = ((ServerClient) AppContainer.getDataSource()).requestPhoneCode(this.query);
			// On any exception the trace is printed and res_text stays null, so the callback gets
			// null.
			return res_text;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
		
        return res_text;
	}

    @Override
    public final void onPostExecute(final String res_text) {
        // onPostExecute runs on the UI thread after doInBackground, and a null callback is
        // skipped.
        if (this.callback != null) this.callback.onResult(res_text);
	}
}
