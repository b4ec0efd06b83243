package app.listeners3;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.QuariMex.pulpiandroid.Contactos;

import app.api.ServerClient;
import app.container.AppContainer;
import app.locator.ServiceLocator;
import model.Contact;
import app.registry.AppRegistry;

/**
 * Confirms reporting a user: in a background thread it calls
 * {@code ServerClient.reportUser} and, if that succeeds and the checkbox
 * is checked, starts {@link ContactosRunnable} for the contact at the given
 * position, updates the contact locally on the UI thread and refreshes the
 * list.
 */
public final class ContactosConfirmClickListener implements DialogInterface.OnClickListener {

    public final Contactos contactos;
    public final Contact contacto;
    public final CheckBox checkBox;
    public final int position;

    public ContactosConfirmClickListener(Contactos contactos, Contact contacto, CheckBox checkBox, int position) {
        this.contactos = contactos;
        this.contacto = contacto;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reportUser runs on a new thread. Its result is posted back to the UI thread, where the
        // checkbox and the list are touched.
        Runnable task = new Runnable(){

            @Override
            public void run() {
                // The contact given to the constructor is the one reported. The contact at
                // position is looked up separately for ContactosRunnable.
                final int clave = contacto.id;
                final boolean succeed = ((ServerClient) AppContainer.getServerClient()).reportUser(clave);
                contactos.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        // Nothing further happens when the report fails or the checkbox is
                        // unchecked.
                        if (succeed && checkBox.isChecked()) {
                            Contact user = contactos.findContact(position);
                            ContactosRunnable runnable =
                                    new ContactosRunnable(contactos, user, contactos, 0);
                            // ContactosRunnable runs on its own thread while the local update and
                            // refresh continue here.
                            new Thread(runnable).start();
                            int grupo = contacto.type;
                            ServiceLocator.getContactManager();
                            AppRegistry.getDatabase();
                            // The reported contact's id and group are written to the database
                            // before refreshList.
                            AppRegistry.getDatabaseHelper().updateContact(contacto.id, grupo);
                            contactos.refreshList();
                        }
                    }
                });
            }
        };
        new Thread(task).start();
    }
}
