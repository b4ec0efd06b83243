/*
 * Base activity for screens that need a user session; it enforces an inactivity lock and a
 * password check each time a screen starts. onStart compares the current time with the user's
 * lastActivity and, once the lock timeout has passed, opens PwdAcceso with request code 100.
 * onActivityResult reopens that prompt whenever it comes back cancelled. onPause refreshes
 * lastActivity, so the pwdPending flag ties onStart and onPause together. onStart also sends a
 * registered user with no stored password to PwdCambiadoActivity, and deletes a set of card rows
 * from the database, guarded by a shared-preferences flag.
 */
package app.listeners3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.PwdAcceso;
import com.QuariMex.pulpiandroid.PwdCambiadoActivity;
import com.QuariMex.pulpiandroid.ValidarTelefonoFBAcountKit;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

import java.util.Date;

import app.callbacks.Callback;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

public abstract class BaseSessionActivity extends AppCompatActivity {

    /**
     * Set by onStart when it launches the lock prompt and read by onPause. Without it, the pause
     * caused by opening PwdAcceso would refresh lastActivity and reset the timer the prompt is
     * enforcing.
     */
    public boolean pwdPending = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the password prompt. A resultCode of 0 (RESULT_CANCELED) starts the
        // prompt again with cancelHidden set, so backing out of the prompt never leaves the screen
        // unlocked.
        if (requestCode == 100) {
            if (resultCode == 0) {
                Intent in = new Intent();
                in.setClass(this, PwdAcceso.class);
                PwdAcceso.cancelHidden = true;
                startActivityForResult(in, 100);
            }
        } else if (requestCode == 200) {
            // Request 200 with result 1 copies the user's conditionsVersion into
            // lastConditionsAccepted and saves the profile. Any other result closes this screen.
            if (resultCode == 1) {
                ((SessionManager) ServiceLocator.getSession()).currentUser().lastConditionsAccepted = ((SessionManager) ServiceLocator.getSession()).currentUser().conditionsVersion;
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id -1 is the value onOptionsItemSelected checks for.
        menu.add(0, -1, 0, R.string.menuPrincipal);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == -1) {
            Intent i  = new Intent(this, Contactos.class);
            // With CLEAR_TOP, an existing Contactos instance is brought forward and the activities
            // above it are closed, rather than a new copy being stacked on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        // Returning false leaves any other menu item to the normal menu handling.
        return false;
    }

    @Override
    public void onPause()
    {

        if (!pwdPending)
            ((SessionManager) ServiceLocator.getSession()).currentUser().lastActivity = new Date().getTime();
        super.onPause();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        try {
            // If the session is no longer registered when the user returns, the screen closes. An
            // exception is only logged, and the screen stays open.
            if (!((SessionManager) ServiceLocator.getSession()).isRegistered())
                this.finish();

        } catch (Exception ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AppContainer.getDataSource();
        // This callback is created but never registered anywhere.
        new AvisoRedOwner(this) {
            @Override
            public void onResult(Object value) {
                runOnUiThread(new AvisoRedDefectuosaRunnable(this));
            }
        };

        // The flag is cleared on every start and set again only when the lock prompt is actually
        // launched below.
        pwdPending = false;
        UserData u = ((SessionManager) ServiceLocator.getSession()).currentUser();
        // A timeout of 0 disables the lock. With 5 minutes, the prompt shows once more than 300000
        // ms have passed since lastActivity.
        if (u.lockMinutes != 0 && new Date().getTime() > u.lastActivity + u.lockMinutes * 60000) {
            pwdPending = true;
            Intent i = new Intent();
            i.setClass(this, PwdAcceso.class);
            // This static flag on PwdAcceso is set before each launch, the same way
            // onActivityResult does it.
            PwdAcceso.cancelHidden = true;
            startActivityForResult(i, 100);
        }

        SessionManager s2 = (SessionManager) ServiceLocator.getSession();

        // A registered user without a stored password has to go through PwdCambiadoActivity.
        boolean pwdCambiada;
        try {
            UserData current = s2.currentUser();
            // A null user, or one with id 0, counts as not registered, so no redirect happens. An
            // exception also falls back to true, so a failed check never forces the redirect.
            if (current != null && current.id != 0) {
                String password = current.passwordHash;
                pwdCambiada = password != null && !password.isEmpty();
            } else {
                pwdCambiada = true;
            }
        } catch (Exception ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            pwdCambiada = true;
        }

        if (!pwdCambiada) {
            Intent i = new Intent(this, PwdCambiadoActivity.class);
            this.startActivity(i);
            // This screen finishes so it is not left under PwdCambiadoActivity. There is no
            // return, so the card cleanup below still runs on this pass.
            this.finish();
        }

        if (
                (this instanceof BackupActivity) || (this instanceof CondicionesLegales) ||
                (this instanceof ValidarTlfFBAccountKitNuevo) || (this instanceof ValidarTelefonoFBAcountKit)
                )
        {
        }

        AdaptadorBase adaptador = (AdaptadorBase)ServiceLocator.getAdaptadorBase();
        // The flag defaults to true when the key is absent, so the cleanup runs on the first
        // start. It is then stored as false through apply, which writes it asynchronously.
        if (ApplicationService.appContext.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0).getBoolean("borrartarjetasabanca", true)) {
            adaptador = (AdaptadorBase)ServiceLocator.getAdaptadorBase();
            SharedPreferences.Editor p = AdaptadorBase.editPreferences(AdaptadorBase.getPreferencesName());
            p.putBoolean("borrartarjetasabanca", false);
            p.apply();
            SQLiteOpenHelper helper = AppRegistry.getDatabaseHelper();
            // Locking on the helper makes this delete wait for any other code that synchronizes on
            // the same helper object.
            synchronized (helper) {
                SQLiteDatabase db = null;
                try {
                    db = helper.getWritableDatabase();
                    // The where clause is a literal string with no arguments, so the
                    // selection-args array is null.
                    db.delete("tarjetas", "provider='abanca'", null);
                    db.close();
                } catch (Exception ex) {
                    // On failure the database is closed and the exception is rethrown out of
                    // onStart. The flag was already written as false, so the delete is not
                    // attempted again on later starts.
                    if (db != null)
                        db.close();
                    throw ex;
                }
            }
        }
    }
}
