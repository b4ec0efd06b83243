/*
 * Handles a tap on a list row at a fixed position within the Opener's lists. From a Cuentas screen
 * it opens SoyProfesor with that position. Anywhere else it disables the tapped view for 500 ms
 * and starts a StringQueryTask on a new thread, using the entity, user and key stored at that
 * position. The task reports back to a CallbackDispatcher built with kind 3.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.SoyProfesor;

import app.callback.CallbackDispatcher;
import app.callbacks.AuthProvider;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.session.StringQueryTask;
import app.util.ViewReenableRunnable;

/**
 * A generic {@link android.view.View.OnClickListener} meant to perform simple
 * actions for basic UI tasks.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final int position;
    public final Opener opener;


    public ItemClickListener(Opener opener, int p) {
        position = p;
        this.opener = opener;
    }

    @Override
    public void onClick(View v) {

        Opener opener = this.opener;
        int p = this.position;

        // The position travels as "posicion" so that SoyProfesor can find the same entry.
        if (opener.activity instanceof Cuentas) {

            Intent soyProfesor = new Intent(
                    opener.activity, SoyProfesor.class);
            soyProfesor.putExtra("posicion", p);
            opener.activity.startActivity(soyProfesor);

        } else {

            Context v_c= ApplicationService.context;

            // Evita pulsaciones repetidas durante medio segundo
            v.setEnabled(false);
            v.postDelayed(new ViewReenableRunnable(v), 500L);

            // entidades, usuarios and claves are read at the same index, so the three lists must
            // stay aligned and hold more than position items, or get throws.
            String v_a = opener.entidades.get(p);
            AuthProvider v2=ServiceLocator.getAuthProvider();
            String v3=opener.usuarios.get(p);
            String v4=opener.claves.get(p);
            CallbackDispatcher v6=new CallbackDispatcher(opener, 3);

            ((SessionManager)v2).getClass();

            StringQueryTask v7 =
                    new StringQueryTask(v3, v4, v_a, v6);

            new Thread(v7).start();
        }
    }
}
