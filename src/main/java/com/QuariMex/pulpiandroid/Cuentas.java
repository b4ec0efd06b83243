/*
 * Account settings screen. It shows the signed-in user's e-mail, phone and username from the
 * session service and lists accounts through an Opener adapter. Confirmation dialogs lead to
 * re-validating the e-mail in ValidarEmail or the phone in ElegirComoValidarTelefono, and both
 * close this screen. onCreate and onRestart redraw the account data and the list, so changes made
 * in the screens opened from here appear on return. View lookups are cached once in a
 * CuentasVistas holder by getVistas, and result code 300 starts resolving the session key with an
 * ImageCallback.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import analytics.AnalyticsTracker;
import app.callback.ImageCallback;
import app.listeners.ActionClickListener;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.SessionManager;
import app.model.UserData;
import screens.BaseActivity;
import app.ui.Opener;

public class Cuentas extends BaseActivity {
    public AnalyticsTracker tracker;
    public CuentasVistas vistas;
    public UserData cuenta;
    /**
     * Static, so it can be read from other screens; set to true here just before phone validation
     * is opened.
     */
    public static boolean tlfValidacionPendiente = false;

    public final void mostrarCuentas() {
        ListView lista = (ListView)this.findViewById(R.id.listaUsuariosPanel);
        Opener opener = new Opener(this);
        lista.setAdapter(opener);
        TextView textoCuentas = (TextView)this.findViewById(R.id.textoCuentas);
        // The accounts header is hidden when the adapter has no rows, and shown otherwise.
        if (opener.getCount() == 0) {
            textoCuentas.setVisibility(View.GONE);
        } else {
            textoCuentas.setVisibility(View.VISIBLE);
        }
    }

    public final CuentasVistas getVistas() {
        // Views are looked up only on the first call, so setContentView must already have run, or
        // findViewById returns null and that null stays cached.
        if (this.vistas == null) {
            CuentasVistas nuevasVistas;
            this.vistas = nuevasVistas = new CuentasVistas();
            nuevasVistas.direccionEmail = (TextView)this.findViewById(R.id.direccionEmail);
            nuevasVistas.validarEmail = (LinearLayout)this.findViewById(R.id.validarEmail);
            nuevasVistas.numeroTelefono = (TextView)this.findViewById(R.id.numeroTelefono);
            nuevasVistas.validarTelefono = (LinearLayout)this.findViewById(R.id.validarTelefono);
            // Looked up but not kept
            this.findViewById(R.id.nTelefono);
            this.findViewById(R.id.cuentasEmail);
            nuevasVistas.botonProfesor = (Button)this.findViewById(R.id.CuentasSoyProfesor);
            nuevasVistas.botonComprobar = (Button)this.findViewById(R.id.comprobarDatos);
            this.findViewById(R.id.layAdministrar);
            nuevasVistas.textoIdTokapp = (TextView)this.findViewById(R.id.idTokapp);
            nuevasVistas.botonCambiarSitio = (Button)this.findViewById(R.id.cambiarSitioWeb);
            nuevasVistas.filaSoyProfesor = (LinearLayout)this.findViewById(R.id.filaSoyProfesor);
            nuevasVistas.textoSoy = (TextView)this.findViewById(R.id.textoSoy);
            nuevasVistas.subtextoSoy = (TextView)this.findViewById(R.id.subtextoSoy);
        }
        return this.vistas;
    }

    public final void mostrarConfirmacion(final String tipo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoAlerta);

        // Any tipo other than "email", compared case-insensitively, is handled as the phone case;
        // the callers here pass "email" and "tlf".
        if (tipo.equalsIgnoreCase("email")) {
            builder.setMessage(this.getString(R.string.confirmarValidarNuevoMail));
        } else {
            builder.setMessage(this.getString(R.string.confirmarValidarNuevoTlf));
        }
        // A null listener makes Cancel just close the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener(){

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (tipo.equalsIgnoreCase("email")) {
                    Cuentas.this.tracker.trackEvent("sett_acc_emailch");
                    ValidarEmail.start(Cuentas.this, false);
                    // This screen closes after starting validation; when the user comes back, it
                    // is created again from scratch.
                    Cuentas.this.finish();
                } else {
                    // Session service lookup; its result is not used here
                    ServiceLocator.getSessionService();
                    Cuentas.this.tracker.trackEvent("sett_acc_phonech");
                    Intent intent = new Intent(Cuentas.this, ElegirComoValidarTelefono.class);
                    // The flag is set before the validation screen starts, so that screen can
                    // already see it.
                    Cuentas.tlfValidacionPendiente = true;
                    Cuentas.this.startActivity(intent);
                    Cuentas.this.finish();
                }
            }
        };
        builder.setPositiveButton(android.R.string.ok, onClickListener);

        builder.show();
    }

    public final void mostrarDatosCuenta() {
        // Any exception is logged and the remaining setup is skipped, which can leave some views
        // unfilled or without listeners.
        try {
            this.cuenta = ((SessionManager) ServiceLocator.getSessionService()).currentUser();
            CuentasVistas vistasCuenta = this.getVistas();
            // The teacher button is relabelled as intranet and the check button is hidden.
            vistasCuenta.botonProfesor.setText(R.string.intranet);
            vistasCuenta.botonComprobar.setVisibility(View.GONE);
            vistasCuenta.textoSoy.setText(R.string.soyProfesorIeduca);
            vistasCuenta.subtextoSoy.setText(R.string.subtextoSoyProfesorIeduca);
            ServiceLocator.getSessionService();
            vistasCuenta.validarTelefono.setVisibility(View.VISIBLE);
            String email = this.cuenta.email;
            // A null or empty address hides the e-mail view.
            if (email != null && !email.equals("")) {
                vistasCuenta.direccionEmail.setVisibility(View.VISIBLE);
                vistasCuenta.direccionEmail.setText(this.cuenta.email);
            } else {
                vistasCuenta.direccionEmail.setVisibility(View.GONE);
            }

            vistasCuenta.validarEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Cuentas.this.mostrarConfirmacion("email");
                }
            });

            vistasCuenta.textoIdTokapp.setText(this.cuenta.username);

            String telefono = this.cuenta.phone;
            // The stored strings "novalido" and "null" count as no phone, the same as null or
            // empty.
            if (telefono != null && !telefono.equals("") && !this.cuenta.phone.equals("novalido")
                    && !this.cuenta.phone.equals("null")) {
                vistasCuenta.numeroTelefono.setVisibility(View.VISIBLE);
                vistasCuenta.numeroTelefono.setText(this.cuenta.phone);
            } else {
                ServiceLocator.getSessionService();
                vistasCuenta.numeroTelefono.setVisibility(View.GONE);
            }
            vistasCuenta.validarTelefono.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Cuentas.this.mostrarConfirmacion("tlf");
                }
            });
            // The teacher row is handled by ActionClickListener, while the teacher button opens
            // SoyProfesor directly.
            vistasCuenta.filaSoyProfesor.setOnClickListener(new ActionClickListener(this, 9));
            vistasCuenta.botonProfesor.setOnClickListener(new View.OnClickListener(){

                @Override
                public final void onClick(View view) {
                    Cuentas.this.tracker.trackEvent("sett_acc_teach");
                    Intent intent = new Intent();
                    intent.setClass(Cuentas.this, SoyProfesor.class);
                    Cuentas.this.startActivity(intent);
                }
            });
            // The change-site button is hidden in every case.
            vistasCuenta.botonCambiarSitio.setVisibility(View.GONE);
        }
        catch (Exception exception) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(exception);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 300 is handled; its callback receives this activity and the number 3.
        if (requestCode == 300) {
            SessionManager sessionManager = (SessionManager) ServiceLocator.getSessionService();
            ImageCallback imageCallback = new ImageCallback(this, 3);
            sessionManager.resolveSessionKey(imageCallback);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar can return null, for example with a theme that has no action bar, so
        // the bar is configured only when present.
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_cuentas);
        }
        this.setContentView(R.layout.cuentas);
        // The tracker has to exist before the listeners set in mostrarDatosCuenta are clicked,
        // because they send events through it.
        this.tracker = new AnalyticsTracker(this);
        this.mostrarDatosCuenta();
        this.mostrarCuentas();


    }

    @Override
    public final void onRestart() {
        // Redrawing here picks up changes made while another screen was in front.
        super.onRestart();
        this.mostrarDatosCuenta();
        this.mostrarCuentas();
    }

    /**
     * View holder filled by getVistas; its fields stay null until the first call.
     */
    public final class CuentasVistas {
        public TextView direccionEmail;
        public LinearLayout validarEmail;
        public TextView numeroTelefono;
        public LinearLayout validarTelefono;
        public Button botonProfesor;
        public Button botonComprobar;
        public TextView textoIdTokapp;
        public Button botonCambiarSitio;
        public LinearLayout filaSoyProfesor;
        public TextView textoSoy;
        public TextView subtextoSoy;
    }

}
