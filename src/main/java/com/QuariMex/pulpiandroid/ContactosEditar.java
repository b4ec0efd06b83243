package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import analytics.AnalyticsTracker;
import app.callback.CallbackDispatcher;
import app.chat.DelegatingClickListener;
import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;
import app.listeners3.DialPhoneClickListener;
import app.listeners3.EmailIntentClickListener;
import app.listeners3.OpenLinkClickListener;
import model.Contact;

/**
 * Contact (or group) details: photo, editable name, phone, mail and web, with silence, block,
 * report and incident history actions. The contact comes in the static {@link #contact}; the
 * "readonly" extra (opened from a chat) hides the name editing. Saving returns the contact id as
 * the result code.
 */
public class ContactosEditar extends BaseSessionActivity {

    /**
     * Contact to show, set by the caller before starting this screen.
     */
    public static Contact contact;
    /**
     * The contact this screen is showing, read by the silence and block callbacks.
     */
    public static Contact currentContact;
    /**
     * Tag the calling chat was filtered by; null when none.
     */
    public static String tagFilter;
    /**
     * The calling chat has participants (a group): the block and report actions, which apply to
     * one user, are hidden.
     */
    public static boolean hasParticipants;

    public Contact contacto;
    public AnalyticsTracker analytics;
    public AnalyticsTracker tracker;
    public Binding binding;

    /**
     * Views of the screen, looked up once.
     */
    public static final class Binding {
        public ImageView foto;
        public EditText etNombre;
        public TextView tvEstado;
        public View layTelefono;
        public TextView tvTelefono;
        public View layEmail;
        public TextView tvEmail;
        public View layWeb;
        public TextView tvWeb;
        public Button botonSilenciar;
        public Button botonBloquear;
        public Button botonReportar;
        public Button botonIncidencias;
        public Button botonGuardar;
    }

    public final Binding getBinding() {
        if (this.binding == null) {
            Binding b = new Binding();
            b.foto = (ImageView) findViewById(R.id.fotoContactoEditar);
            b.etNombre = (EditText) findViewById(R.id.etNombre);
            b.tvEstado = (TextView) findViewById(R.id.tvEstadoContacto);
            b.layTelefono = findViewById(R.id.layTelefonoContacto);
            b.tvTelefono = (TextView) findViewById(R.id.tvTelefonoContacto);
            b.layEmail = findViewById(R.id.layEmailContacto);
            b.tvEmail = (TextView) findViewById(R.id.tvEmailContacto);
            b.layWeb = findViewById(R.id.layWebContacto);
            b.tvWeb = (TextView) findViewById(R.id.tvWebContacto);
            b.botonSilenciar = (Button) findViewById(R.id.botonSilenciarContacto);
            b.botonBloquear = (Button) findViewById(R.id.botonBloquearContacto);
            b.botonReportar = (Button) findViewById(R.id.botonReportarContacto);
            b.botonIncidencias = (Button) findViewById(R.id.botonIncidenciasContacto);
            b.botonGuardar = (Button) findViewById(R.id.botonGuardarContacto);
            this.binding = b;
        }
        return this.binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactos_editar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloContactosEditar);
        }
        this.analytics = this.tracker = new AnalyticsTracker(this);
        currentContact = contact;
        this.contacto = contact;
        if (this.contacto == null) {
            finish();
            return;
        }
        boolean readOnly = getIntent().getBooleanExtra("readonly", false);
        Binding b = getBinding();

        if (this.contacto.photoPath != null) {
            b.foto.setImageBitmap(BitmapFactory.decodeFile(this.contacto.photoPath));
        }
        b.etNombre.setText(this.contacto.name);
        b.etNombre.setEnabled(!readOnly);
        b.botonGuardar.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        b.tvEstado.setText(this.contacto.status);

        showValue(b.layTelefono, b.tvTelefono, this.contacto.phone);
        if (this.contacto.phone != null && !this.contacto.phone.isEmpty()) {
            b.layTelefono.setOnClickListener(new DialPhoneClickListener(this, this.contacto.phone));
        }
        showValue(b.layEmail, b.tvEmail, this.contacto.mail);
        if (this.contacto.mail != null && !this.contacto.mail.isEmpty()) {
            b.layEmail.setOnClickListener(new EmailIntentClickListener(this, this.contacto.mail));
        }
        showValue(b.layWeb, b.tvWeb, this.contacto.urlWeb);
        if (this.contacto.urlWeb != null && !this.contacto.urlWeb.isEmpty()) {
            b.layWeb.setOnClickListener(new OpenLinkClickListener(this, this.contacto.urlWeb));
        }

        b.botonSilenciar.setText(this.contacto.silenced ? R.string.botonQuitarSilencio : R.string.botonSilenciar);
        b.botonSilenciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactosEditar.this.confirmSilence();
            }
        });
        b.botonBloquear.setText(this.contacto.blocked ? R.string.botonDesbloquear : R.string.botonBloquear);
        b.botonBloquear.setOnClickListener(new ClickDispatcher(this, 7));
        b.botonReportar.setOnClickListener(new ActionClickListener(this, 8));
        b.botonIncidencias.setOnClickListener(new DelegatingClickListener(1, this, this.contacto));
        b.botonGuardar.setOnClickListener(new SaveContactoClickListener(this));
        if (hasParticipants) {
            b.botonBloquear.setVisibility(View.GONE);
            b.botonReportar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the value in its row, or hides the row when there is none.
     */
    public final void showValue(View row, TextView text, String value) {
        if (value == null || value.isEmpty()) {
            row.setVisibility(View.GONE);
        } else {
            text.setText(value);
        }
    }

    /**
     * Asks before toggling the silence of the contact; OK goes on in CallbackDispatcher kind 5.
     */
    public final void confirmSilence() {
        new AlertDialog.Builder(this, R.style.DialogoAlerta)
                .setMessage(this.contacto.silenced ? R.string.confirmarQuitarSilencio : R.string.confirmarSilenciar)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        new CallbackDispatcher(ContactosEditar.this, 5).onResult(Boolean.TRUE);
                    }
                })
                .show();
    }
}
