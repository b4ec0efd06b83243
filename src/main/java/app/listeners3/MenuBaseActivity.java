/*
 * Gives subclasses a shared options menu and an inactivity lock. The only menu item returns to the
 * contacts screen. onPause stamps the user's last activity time. onRestart compares that time with
 * the user's lock period to decide whether to show the access-password screen. pwdPromptShowing
 * links the two, so leaving a screen for the prompt does not refresh the timestamp.
 */
package app.listeners3;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.PwdAcceso;

import java.util.Date;

import app.session.SessionManager;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.locator.ServiceLocator;

/**
 * Base activity for the shared options menu and session-lock handling.
 */
public abstract class MenuBaseActivity extends AppCompatActivity {

    /**
     * True while the PwdAcceso prompt is open, so onPause leaves lastActivity alone. onRestart
     * clears it and sets it again only when it shows the prompt.
     */
    public boolean pwdPromptShowing = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id -1 is the value onOptionsItemSelected matches to go back to the contacts screen.
        menu.add(0, -1, 0, R.string.menuPrincipal);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == -1) {
            Intent intent = new Intent(this, Contactos.class);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 268435456 is FLAG_ACTIVITY_NEW_TASK, so an
            // existing Contactos comes forward and the activities above it are closed.
            intent.addFlags(67108864);
            intent.addFlags(268435456);
            this.startActivity(intent);
            return true;
        } else {
            // False lets other handlers or the superclass process any other item.
            return false;
        }
    }

    @Override
    public void onPause() {
        if(!pwdPromptShowing)
            ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().lastActivity=new Date().getTime();
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        try {
            // An unregistered session closes this screen. An exception during the check is only
            // logged, and the lock check below still runs.
            if (!((SessionManager)ServiceLocator.getAuthProvider()).isRegistered()) this.finish();
        }catch (Exception ex){
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
        }
        this.pwdPromptShowing=false;
        UserData usuario=((SessionManager) ServiceLocator.getAuthProvider()).currentUser();
        // lockMinutes is in minutes and 0 disables it. With 5, the prompt appears once more than
        // 300000 ms have passed since lastActivity.
        if (usuario.lockMinutes!=0 && new Date().getTime() > (usuario.lastActivity + (usuario.lockMinutes*60000))){
            // Inactivity timeout expired: ask for the access password again.
            pwdPromptShowing = true;
            Intent intent = new Intent();
            PwdAcceso.cancelHidden = true;
            intent.setClass(this, PwdAcceso.class);
            startActivityForResult(intent, 100);
        }
    }

}
