/*
 * Decides where phone validation goes after the user lookup, based on the current session user's
 * id and whether a user was found. It either opens the found-user or registration screen and
 * finishes the activity, or logs in with the identifier and finishes only when login succeeds.
 */
package app.listeners2;

import android.widget.Toast;

import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

import app.callbacks.Callback;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.session.SessionManager;

public final class UserLookupRunnable implements Runnable {
    public final UserFoundCallback callback;
    public final UserData user;

    public UserLookupRunnable(UserFoundCallback callback, UserData userData) {
        this.callback = callback;
        this.user = userData;
    }

    @Override
    public final void run() {
        // currentUser() is read again here, so it must still be non-null when this runs.
        int i = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().id;
        // Id 0 with a user shows the found user, and id 0 without one opens registration.
        // Any other id logs in by identifier.
        if (i != 0 || this.user == null) {
            if (i == 0) {
                RegistrarNuevoUsuarioActivity.launch(this.callback.activity, this.callback.identifier, null);
                this.callback.activity.finish();
            } else {
                ((SessionManager) ServiceLocator.getAuthProvider()).login(this.callback.identifier, new Callback() {
                    @Override
                    public final void onResult(Object obj) {
                        Exception exc = (Exception) obj;
                        UserLookupRunnable.this.callback.activity.getClass();
                        // A failed login shows its error and keeps the activity open. Otherwise
                        // the static loggedIn flag is cleared and the activity closes.
                        if (exc != null) {
                            // runOnUiThread runs the toast at once if already on the UI thread,
                            // and queues it otherwise.
                            UserLookupRunnable.this.callback.activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // String.valueOf turns a null localized message into the text
                                    // "null" instead of failing.
                                    Toast.makeText(UserLookupRunnable.this.callback.activity, String.valueOf(exc.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        SessionManager.loggedIn = false;
                        UserLookupRunnable.this.callback.activity.finish();
                    }
                });
            }
        } else if (i == 0) {
            MostrarUsuarioEncontradoActivity.launch(this.callback.activity, this.user, this.callback.identifier);
            this.callback.activity.finish();
        }
    }
}
