/*
 * Receives the credential array from the school login started by ActionClickListener branch 0. A
 * null array means the login failed, and the screen is reset for another try. Otherwise it reads
 * the user code, secret, token and account from fixed positions and builds an account name when
 * none is usable. It then asks whether that account exists, continuing in LoginCheckCallback.
 */
package app.listeners;

import android.view.View;

import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.SessionManager;

/** Called on login success or failure. **/
public final class LoginResultCallback implements Callback<String[]> {

    public final LoginIEducaActivity activity;
    public LoginResultCallback(final LoginIEducaActivity loginIEducaActivity) {
        super();
        this.activity = loginIEducaActivity;
    }

    @Override
    public void onResult(String[] credentials) {

        if (credentials != null) {
            System.out.println(credentials);
        }

        // Undoes the state the click handler set (button hidden, progress shown) and reuses the
        // empty-fields label for the wrong-credentials message.
        if (credentials == null) {
            activity.emptyFieldsWarning.setText(R.string.errorUsuarioPwdIncorrecto);
            activity.emptyFieldsWarning.setVisibility(View.VISIBLE);

            activity.loginProgress.setVisibility(View.GONE);
            activity.loginButton.setVisibility(View.VISIBLE);
            activity.loginButton.setText(R.string.acceder);

            activity.loginButton.setClickable(true);

            return;
        }

        // A non-null array must hold at least eight elements. These reads sit outside the try, so
        // a shorter array throws here.
        String usercode = credentials[0];
        String secret = credentials[3];

        String account = credentials[7];
        String token = credentials[2];


        if (account == null || account.isEmpty() || account.equalsIgnoreCase("noexiste")) {
            String centroCode = activity.centroCode;
            String username = activity.savedUsername;
            ((SessionManager) ServiceLocator.accountService()).clearLocalCache();
            account = centroCode + "." + username + ".school.example";
        }

        try {

            // Every '@' is removed, so the example becomes c1.anax.school.example. replaceAll
            // takes a regex, but '@' matches only itself.
            if (account.contains("@")) {
                final String s_f = account.replaceAll("@", "");
                account = s_f;
            }


            ((SessionManager) ServiceLocator.accountService()).checkAccountExists(account,
                    new LoginCheckCallback(this, account, usercode,
                            secret, token));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
