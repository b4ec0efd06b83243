/*
 * Configures the phone verification options once the list of registered phone entries arrives. The
 * list is stored on the activity held by ElegirTelefonoResultListener, and the send-SMS or
 * received-SMS buttons are shown depending on whether an entry of type 1 exists. The runnable then
 * hides the progress bar, wires the button listeners and shows the skip link only when the screen
 * came from registration. It touches views, so it must run on the UI thread.
 */
package app.listeners3;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

import java.util.ArrayList;

import handlers.ActivityClickListener;
import app.chat.DelegatingClickListener;
import app.model.PhoneNumber;

public final class PhoneOptionsRunnable implements Runnable {
    public final ElegirTelefonoResultListener controller;
    public final ArrayList contactos;

    public PhoneOptionsRunnable(ElegirTelefonoResultListener controller, ArrayList contactos) {
        this.controller = controller;
        this.contactos = contactos;
    }

    @Override
    public final void run() {
        this.controller.activity.items = this.contactos;

        Button btnSMS = (Button) this.controller.activity.findViewById(R.id.enviarSMS);
        TextView textoBtnSMS = (TextView) this.controller.activity.findViewById(R.id.textoEnviarSms);
        Button btnSMSEnviado = (Button) this.controller.activity.findViewById(R.id.recibirSMS);
        TextView textoBtnSMSEnviado = (TextView) this.controller.activity.findViewById(R.id.textoRecibirSMS);
        TextView mas = (TextView) this.controller.activity.findViewById(R.id.btnMas);

        PhoneNumber regfirebase=null;
        if (this.controller.activity.items != null) {
            // Only the first entry of type 1 is used, and a null list is treated like a list with
            // no such entry. Each element is cast to PhoneNumber, so an element of any other type
            // throws.
            for (int i = 0; this.controller.activity.items.size() > i; i++) {
                PhoneNumber item = (PhoneNumber)(this.controller.activity.items.get(i));
                if (item.type == 1) {
                    regfirebase = item;
                    break;
                }
            }
        }
        if(regfirebase==null){
            btnSMSEnviado.setVisibility(View.GONE);
            textoBtnSMSEnviado.setVisibility(View.GONE);
            btnSMS.setVisibility(View.VISIBLE);
            textoBtnSMS.setVisibility(View.VISIBLE);
        }else{
            // The found entry is kept in the static VerificarTelefonoFirebase.authInfo. Taps on
            // the more button go to a DelegatingClickListener built with 3, the send-SMS button
            // and its label.
            VerificarTelefonoFirebase.authInfo=regfirebase;
            btnSMSEnviado.setVisibility(View.VISIBLE);
            textoBtnSMSEnviado.setVisibility(View.VISIBLE);
            mas.setVisibility(View.VISIBLE);

            mas.setOnClickListener(new DelegatingClickListener(3, btnSMS,textoBtnSMS));
        }
        this.controller.activity.progressBar.setVisibility(View.GONE);

        btnSMS.setOnClickListener(new ElegirTelefonoClickListener(this.controller.activity));
        btnSMSEnviado.setOnClickListener(new ElegirTelefonoNextClickListener(this.controller.activity));

        TextView textView = controller.activity.findViewById(R.id.tvOmitir);
        // The skip link is visible only when the "from" extra equals "registro", ignoring case; it
        // is underlined and given its click listener in every case.
        if (controller.activity.getIntent().hasExtra("from")) {
            String texto = controller.activity.getIntent().getStringExtra("from");
            if (texto.equalsIgnoreCase("registro")) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new ActivityClickListener(controller.activity, 5));
    }
}
