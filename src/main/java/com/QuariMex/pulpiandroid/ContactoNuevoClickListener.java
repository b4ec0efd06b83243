/*
 * Reads the nick, phone and e-mail fields of a ContactosNuevo screen on each click and starts a
 * CrearContactoTask with them on the shared AsyncTask thread pool, so the contact search runs off
 * the UI thread.
 */
package com.QuariMex.pulpiandroid;

import android.os.AsyncTask;
import android.view.View;

import java.util.concurrent.Executor;

public final class ContactoNuevoClickListener implements View.OnClickListener {
    /**
     * Supplies the three input fields and receives the task's progress dialog and result.
     */
    public final ContactosNuevo owner;
    /**
     * Window used by CrearContactoTask to show its error dialog.
     */
    public final ContactosNuevo padre;

    public ContactoNuevoClickListener(ContactosNuevo contexto, ContactosNuevo contextoPadre) {
        this.owner = contexto;
        this.padre = contextoPadre;
    }

    @Override
    public final void onClick(View view) {
        String nick = this.owner.etNick.getText().toString();
        String telefono = this.owner.etTelefono.getText().toString();
        String eMail = this.owner.etMail.getText().toString();
        CrearContactoTask task = new CrearContactoTask(this, nick, telefono, eMail);
        Executor threadPoolExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
        Void[] params = new Void[0];
        task.executeOnExecutor(threadPoolExecutor, params);
    }
}
