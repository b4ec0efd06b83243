/*
 * Shows extra verification options as a popup built from the mas_validacion menu and anchored on
 * the tapped view. Entries are hidden or retitled by position according to SIM presence, a stored
 * AuthDisponible preference and the static recoverPasswordMode. A chosen entry opens e-mail
 * validation, one of two phone verification screens, or the login screen.
 */
package app.listeners3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pontevedra.ValidarTelefonoNuevo;
import com.QuariMex.pulpiandroid.LoginActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;
import com.QuariMex.pulpiandroid.ValidarTelefonoFirebase;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

import app.ui.AdaptadorBase;
import app.config.AppConfig;
import app.errors.NoSimException;
import app.locator.ServiceLocator;

public final class ValidarTlfOptionsMenuListener implements View.OnClickListener {

    public final ValidarTlfFBAccountKitNuevo validarTlfActivity;

    public ValidarTlfOptionsMenuListener(ValidarTlfFBAccountKitNuevo validarTlfActivity) {
        this.validarTlfActivity = validarTlfActivity;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.validarTlfActivity, v);
        popup.getMenuInflater().inflate(R.menu.mas_validacion, popup.getMenu());

        // SMS options are only offered when a SIM card is present
        boolean smsDisponible;
        try {
            AppConfig.getInstance();
            TelephonyManager manager = (TelephonyManager) ApplicationService.context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = manager.getSimState();
            // The platform SIM states 0 and 1 are SIM_STATE_UNKNOWN and SIM_STATE_ABSENT. Both
            // count as no SIM: they throw NoSimException, which the catch below turns into
            // smsDisponible false.
            if (state == 1 || state == 0) {
                throw new NoSimException();
            } else {
                smsDisponible = true;
            }
        } catch (NoSimException e) {
            smsDisponible = false;
        }
        Menu menu1 = popup.getMenu();
        // Entries are addressed by index, so the item order in mas_validacion must stay as it is.
        // Without a SIM, only item 1 is hidden and item 2 stays visible.
        if (!smsDisponible) {
            menu1.getItem(1).setVisible(false);
        } else {
            AdaptadorBase appConfig = ((AdaptadorBase) ServiceLocator.get());
            // With a SIM, item 1 stays only when the AuthDisponible preference is true (it
            // defaults to false when absent) and recovery mode is on; in that case it is retitled
            // to the receive-SMS text. Item 2 is always hidden.
            SharedPreferences preferences = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE);
            boolean authDisponible = preferences.getBoolean("AuthDisponible", false);
            if (authDisponible) {
                if (!ValidarTlfFBAccountKitNuevo.recoverPasswordMode) {
                    menu1.getItem(1).setVisible(false);
                }else{
                    menu1.getItem(1).setTitle(R.string.recibirSMS);
                }
            } else {
                menu1.getItem(1).setVisible(false);
            }

            menu1.getItem(2).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled, while unknown ids return false and
                // are left unhandled.
                switch (item.getItemId()) {
                    case R.id.action_validarEmail:
                        ValidarEmail.start(validarTlfActivity, ValidarTlfFBAccountKitNuevo.recoverPasswordMode);
                        return true;
                    case R.id.action_validarSms:
                        // In recovery mode the SMS entry opens ValidarTelefonoFirebase with the
                        // "recuperarPwd" extra; otherwise it opens ValidarTelefonoNuevo from the
                        // activity context.
                        if (ValidarTlfFBAccountKitNuevo.recoverPasswordMode) {
                            Intent intent = new Intent(ValidarTlfOptionsMenuListener.this.validarTlfActivity, ValidarTelefonoFirebase.class);
                            intent.putExtra("recuperarPwd", ValidarTlfFBAccountKitNuevo.recoverPasswordMode);
                            ValidarTlfOptionsMenuListener.this.validarTlfActivity.startActivity(intent);
                        } else {
                            Context context = ValidarTlfOptionsMenuListener.this.validarTlfActivity;
                            int DEFAULT_FLAG = ValidarTelefonoNuevo.DEFAULT_FLAG;
                            Intent intent = new Intent(context, ValidarTelefonoNuevo.class);
                            if (ValidarTlfFBAccountKitNuevo.recoverPasswordMode) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("recuperandoPassword", true);
                                intent.putExtras(bundle);
                            }

                            context.startActivity(intent);
                        }

                        return true;
                    case R.id.action_yaSoyUsuario:
                        // This entry leaves verification for the login screen through
                        // LoginActivity.startLoginActivity.
                        LoginActivity.startLoginActivity(ValidarTlfOptionsMenuListener.this.validarTlfActivity);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
