/*
 * Dispatches a click to one of four screen actions, chosen by the integer passed in, and casts the
 * activity and extra data to the types that action expects. Action 0 follows the chosen option on
 * the password screen, and 1 opens help from the chat. Action 2 saves a phone country and area
 * code, and any other value validates a phone number before starting verification. A wrong
 * activity or data type for the action throws ClassCastException at the cast.
 */
package app.listeners3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.EditarPaisActivity;
import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.ValidarTelefonoFirebase;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;
import com.hbb20.CountryCodePicker;

// Click handler shared by several screens; the action selects which one is handled.
public final class MultiActionClickListener implements View.OnClickListener {

    public final int action;
    public final Activity activity;
    public final Object data;

    public MultiActionClickListener(int action, Activity activity, Object data) {
        this.action = action;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                CambiarPwd cam = (CambiarPwd) activity;
                UserData user = (UserData) data;
                // Login wins if both options are checked, and with neither checked the click does
                // nothing. The login screen receives the username as "user".
                if (cam.loginOption.isChecked()) {
                    Intent titlebarIntent = new Intent(cam, LoginActivity.class);
                    titlebarIntent.putExtra("user", user.username);
                    cam.startActivity(titlebarIntent);
                } else if (cam.registerOption.isChecked()) {
                    Intent titlebarIntent = new Intent(cam, CondicionesLegales.class);
                    titlebarIntent.putExtra("FROM", "registro");
                    titlebarIntent.putExtra("mailGoogle", cam.mailGoogle);
                    cam.startActivity(titlebarIntent);
                }
                return;
            }
            case 1: {
                Chat c = (Chat) activity;
                String c2 = (String) data;
                Ayuda.openHelp(c, c2);
                return;
            }
            case 2: {
                EditarPaisActivity editar = (EditarPaisActivity) activity;
                // The area code text is sent only when the screen enables it; otherwise null is
                // passed to applyPhoneUpdate. Errors go to EditarPaisAreaCodeErrorCallback.
                String number = editar.areaCodeEnabled ? ((EditText) data).getText().toString() : null;
                ((SessionManager) ServiceLocator.sessionManager()).applyPhoneUpdate(editar.selectedCountry, number, new EditarPaisAreaCodeErrorCallback(editar));
                return;
            }
            default: {
                ValidarTelefonoFirebase valida = (ValidarTelefonoFirebase) activity;
                CountryCodePicker data2 = (CountryCodePicker) data;

                String phone = data2.getFullNumberWithPlus();
                // Numbers shorter than 5 characters, counting the plus sign, are rejected with an
                // inline error on the input; for example, "+5212" passes and "+521" fails.
                if (phone.isEmpty() || phone.length() < 5) {
                    valida.phoneInput.setError(valida.getString(R.string.telefonoValido));
                    valida.phoneInput.requestFocus();
                    return;
                } else {
                    Intent titlebarIntent = new Intent(valida, VerificarTelefonoFirebase.class);
                    titlebarIntent.putExtra("telefono", phone);
                    titlebarIntent.putExtra("recuperarPwd", valida.recuperarPwd);
                    valida.startActivity(titlebarIntent);

                    // The validation screen closes only when the contacts or accounts screen is
                    // waiting for a phone; otherwise it stays on the back stack beneath the
                    // verification screen.
                    if (Contactos.awaitingPhone || Cuentas.tlfValidacionPendiente) {
                        valida.finish();
                    }
                    return;
                }
            }
        }
    }
}
