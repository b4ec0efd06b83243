/*
 * Shows one service request: its message, type, the sending contact's name and photo, an
 * attachment area, an address line, the date and an anonymous marker. The request comes from the
 * "miIncidencia" intent extra, and the contact is looked up through the contact service by its
 * contactId. The attachment download and the reverse geocoding of the coordinates each run on
 * their own thread. The found address is posted back with runOnUiThread, and a non-null static
 * direccion is shown instead of any lookup.
 */
package com.QuariMex.pulpiandroid;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.locator.ServiceLocator;
import app.session.ContactRepository;
import model.Contact;
import model.ServiceRequest;
import screens.BaseActivity;
import app.listeners3.DocumentDownloadRunnable;
import services.ConnectionManager;
import app.ui.ImageUtils;

/**
 * Detail screen for the ServiceRequest passed in the "miIncidencia" extra.
 */
public class DetalleIncidencia extends BaseActivity {
    /**
     * Set only when the extra is present, but contactId is read from it regardless, so the extra
     * is required.
     */
    public ServiceRequest incidencia;
    /**
     * When non-null it is shown as the address and no geocoding runs.
     */
    public static String direccion;
    public Contact contacto;

    public DetalleIncidencia() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detalle_incidencia);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Detalles");
        }
        if (this.getIntent().hasExtra("miIncidencia")) {
            this.incidencia = (ServiceRequest)this.getIntent().getExtras().get("miIncidencia");
        }
        ConnectionManager connectionManager = ServiceLocator.getContactService();
        int contactId = this.incidencia.contactId;
        this.contacto = ((ContactRepository)connectionManager).findContactById(contactId);
        View lyAdjunto = (LinearLayout)this.findViewById(R.id.lyAdjunto);
        // A request with an attachment shows the area (0 is VISIBLE) and starts a download thread
        // that is given this activity; without one the area is GONE (8).
        if (this.incidencia.attachment != null) {
            lyAdjunto.setVisibility(0);
            DocumentDownloadRunnable runnable = new DocumentDownloadRunnable(this);
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            lyAdjunto.setVisibility(8);
        }
        TextView tvMensaje = (TextView)this.findViewById(R.id.tvMensaje);
        tvMensaje.setText(this.incidencia.message);
        ImageView ivFotoContacto = (ImageView)this.findViewById(R.id.ivFotoContacto);
        String foto = this.contacto.photoPath;
        // With no photo path the image view keeps its layout image.
        if (foto != null) {
            ImageUtils.showProcessedImage(foto, ivFotoContacto);
        }
        ((TextView)this.findViewById(R.id.tvNombreEntidad)).setText(this.contacto.name);
        ((TextView)this.findViewById(R.id.tvTipoIncidencia)).setText(this.incidencia.type);
        TextView tvDireccion = (TextView)this.findViewById(R.id.tvDireccion);
        String direccionGuardada = DetalleIncidencia.direccion;
        // Stays null if the stored date does not parse.
        Date date = null;
        if (direccionGuardada != null) {
            tvDireccion.setText(direccionGuardada);
            tvDireccion.setVisibility(0);
        } else {
            Double latitud = this.incidencia.latitude;
            // null or exactly 0.0 counts as no coordinate, and both must be present; latitude 40.4
            // with longitude 0.0 hides the address (4 is INVISIBLE, which keeps its space).
            if (latitud != null && latitud.doubleValue() != 0.0) {
                Double longitud = this.incidencia.longitude;
                if (longitud != null && longitud.doubleValue() != 0.0) {
                    // Local copies that the anonymous Runnable can capture; the geocoder and
                    // tvDireccion are captured the same way.
                    Double lat = this.incidencia.latitude;
                    Double lon = this.incidencia.longitude;
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    // The lookup runs on its own thread; the text is set back on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String addressLine;
                            try {
                                // The lookup may block on network I/O, which is why it runs off
                                // the UI thread; it asks for one result and uses its first address
                                // line.
                                List<Address> list = geocoder.getFromLocation(lat.doubleValue(), lon.doubleValue(), 1);
                                if (list != null && list.size() > 0) {
                                    addressLine = list.get(0).getAddressLine(0);
                                } else {
                                    // With no result the view still becomes visible, showing empty
                                    // text.
                                    addressLine = null;
                                }
                            }
                            catch (IOException iOException) {
                                iOException.printStackTrace();
                                addressLine = null;
                            }
                            final String direccionEncontrada = addressLine;
                            // Views may only be changed on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvDireccion.setText(direccionEncontrada);
                                    tvDireccion.setVisibility(0);
                                }
                            });
                        }
                    }).start();
                } else {
                    tvDireccion.setVisibility(4);
                }
            } else {
                tvDireccion.setVisibility(4);
            }
        }
        TextView tvFecha = (TextView)this.findViewById(R.id.tvFecha);
        // The stored text is read as UTC, then the same formatter is switched to the device zone
        // for display; for example, a stored 10:00:00 is shown as 12:00:00 in a UTC+2 zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = format.parse(this.incidencia.date);
        }
        catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        format.setTimeZone(TimeZone.getDefault());
        // append keeps any text already in the view. A date that does not parse is shown as stored.
        tvFecha.append(date != null ? format.format(date) : this.incidencia.date);

        View tvEnviadoAnonimo = (TextView)this.findViewById(R.id.enviadoAnonimo);
        // Only the value 1 shows the anonymous marker; any other value hides it (8 is GONE).
        if (this.incidencia.anonymous == 1) {
            tvEnviadoAnonimo.setVisibility(0);
        } else {
            tvEnviadoAnonimo.setVisibility(8);
        }

    }
}
