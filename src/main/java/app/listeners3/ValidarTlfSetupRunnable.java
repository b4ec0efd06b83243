/*
 * Prepares the phone-validation screen of a ValidarTlfFBAccountKitNuevo reached through the owner
 * callback. It stores the received account list, shows or hides the login, email, send-SMS and
 * receive-SMS options by mode and by whether an account is selected, and attaches a click listener
 * to each button. Recovery mode and a "cuentas" origin both hide login and email, and recovery
 * also hides SMS receive. The first account with status 1 becomes the selected phone.
 */
package app.listeners3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

import java.util.ArrayList;

import app.model.PhoneNumber;

/**
 * Runnable que configura los botones de la vista de validar teléfono.
 *
 */
public final class ValidarTlfSetupRunnable implements Runnable {
    private final ArrayList list;
    private final ValidarTlfListCallback owner;

    public ValidarTlfSetupRunnable(ValidarTlfListCallback owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        // A null list leaves the previous accountList in place, and that list must then already
        // exist, because the loop below calls size on it.
        if (list != null)
            owner.validarActivity.accountList = list;

        // Obtenemos una referencia de los controles
        View opciones = (Button) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.MasOpciones);
        Button btnIniciarSesion = (Button) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.iniciarSesion);
        TextView txtIniciarSesion = (TextView) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.textoIniciarSesion);
        Button btnEnviarSMS2 = (Button) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.enviarSMS);
        TextView txtEnviarSMS2 = (TextView) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.textoEnviarSms);
        Button btnRecibirEmail = (Button) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.recibirEmail);
        TextView txtRecibirEmail = (TextView) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.txtRecibirMail);
        Button btnRecibirSMS = (Button) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.recibirSMS);
        TextView txtRecibirSMS = (TextView) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.textoRecibirSMS);
        TextView txtEligeComoRegistrarte = (TextView) ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).findViewById(R.id.txtEligeComoRegistrarte);

        // Si este recoverPasswordMode es true, estaremos en la activity para recuperar la contraseña.
        if (ValidarTlfFBAccountKitNuevo.recoverPasswordMode || ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).getIntent().hasExtra("FROM") && ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).getIntent().getStringExtra("FROM").equalsIgnoreCase("cuentas")) {

            // The enclosing test means recovery mode, or a FROM extra that is present and equals
            // "cuentas" ignoring case; hasExtra keeps getStringExtra from being read when the
            // extra is missing. Recovery mode decides the heading. With only "cuentas", the
            // receive-SMS controls are left to the selection step below.
            if (ValidarTlfFBAccountKitNuevo.recoverPasswordMode) {
                txtEligeComoRegistrarte.setText(R.string.comoRecuperarContraseña);
                btnRecibirSMS.setVisibility(View.GONE);
                txtRecibirSMS.setVisibility(View.GONE);
            } else {
                txtEligeComoRegistrarte.setText(R.string.validarTelefono);
            }

            btnIniciarSesion.setVisibility(View.GONE);
            txtIniciarSesion.setVisibility(View.GONE);
            btnRecibirEmail.setVisibility(View.GONE);
            txtRecibirEmail.setVisibility(View.GONE);
        }

        // Determinar si tiene un teléfono selecccionado
        final PhoneNumber selectedPhone;
        // The first account with status 1 is chosen: for statuses [0, 1, 1] the entry at index 1
        // is selected. With no match, phone stays null.
        PhoneNumber phone = null;
        for (int i = 0; ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).accountList.size() > i; i++) {
            PhoneNumber phone2 = ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).accountList.get(i);
            if (phone2.status == 1) {
                phone = phone2;
                break;
            }
        }
        selectedPhone = phone;


        // Sin teléfono seleccionado ocultamos la opción de recibir SMS
        if (selectedPhone == null) {
            btnRecibirSMS.setVisibility(View.GONE);
            txtRecibirSMS.setVisibility(View.GONE);
        } else {
            // The selection is stored in a static field of VerificarTelefonoFirebase. When no
            // account is selected, this field is left as it was.
            VerificarTelefonoFirebase.authInfo = selectedPhone;
            // This runs after the mode block, so recovery mode keeps SMS receive hidden.
            if (!ValidarTlfFBAccountKitNuevo.recoverPasswordMode) {
                btnRecibirSMS.setVisibility(View.VISIBLE);
                txtRecibirSMS.setVisibility(View.VISIBLE);
            }
        }
        // Send-SMS is shown in every mode, and the Google progress indicator is hidden once setup
        // ends.
        btnEnviarSMS2.setVisibility(View.VISIBLE);
        txtEnviarSMS2.setVisibility(View.VISIBLE);
        ((ValidarTlfFBAccountKitNuevo) owner.validarActivity).googleProgress.setVisibility(View.GONE);


        // Configuramos onClickListener de los botones
        btnIniciarSesion.setOnClickListener(new ValidarTlfLoginClickListener((ValidarTlfFBAccountKitNuevo) owner.validarActivity));

        // Listeners are set on every run, and setOnClickListener replaces any earlier listener, so
        // running this again does not stack handlers. Each listener receives the activity itself,
        // not the owner.
        btnEnviarSMS2.setOnClickListener(new ValidarTlfActionClickListener((ValidarTlfFBAccountKitNuevo) owner.validarActivity));

        btnRecibirEmail.setOnClickListener(new ValidarTlfClickListener((ValidarTlfFBAccountKitNuevo) owner.validarActivity));

        btnRecibirSMS.setOnClickListener(new OpenFirebaseVerificationListener((ValidarTlfFBAccountKitNuevo) owner.validarActivity));

        opciones.setOnClickListener(new ValidarTlfOptionsMenuListener((ValidarTlfFBAccountKitNuevo) owner.validarActivity));
    }
}
