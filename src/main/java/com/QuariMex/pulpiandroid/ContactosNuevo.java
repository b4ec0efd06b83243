/*
 * Screen for adding a contact by nick, phone or e-mail. onCreate binds the three fields and wires
 * the create button to ContactoNuevoClickListener, which runs CrearContactoTask. On success that
 * task puts the found contact in the static nuevoContacto, sets result 1 and finishes this screen.
 * On failure it sets result 0 and shows an error, leaving the screen open. The progressDialog
 * field is created lazily by the task, not here.
 */
package com.QuariMex.pulpiandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuariMex.ieduca.R;

import model.Contact;
import androidx.core.app.NavUtils;
import screens.BaseActivity;

public class ContactosNuevo extends BaseActivity {
    public EditText etNick;
    public EditText etTelefono;
    public EditText etMail;
    public ProgressDialog progressDialog;
    /**
     * Static so it can be read after this activity has finished; only a successful search sets it.
     */
    public static Contact nuevoContacto = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactos_nuevo);
        // Cleared on each start so a contact found on an earlier visit is not taken as this
        // visit's result.
        nuevoContacto = null;
        getApplicationContext();

        TextView tvAviso = (TextView)findViewById(R.id.contactosNuevoDescrip);
        this.etNick = (EditText)findViewById(R.id.contactosNuevoNick);
        this.etTelefono = (EditText)findViewById(R.id.contactosNuevoTelefono);
        this.etMail = (EditText)findViewById(R.id.contactosNuevoMail);

        // Añade funcionalidad a los botones
        Button b;
        b = (Button)findViewById(R.id.contactosNuevoCrear);
        b.setOnClickListener(new ContactoNuevoClickListener(this, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Only the action bar Up item is handled here, by going back to the parent screen; all
        // other items go to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        NavUtils.navigateUpFromSameTask(this);
        return true;
    }
}
