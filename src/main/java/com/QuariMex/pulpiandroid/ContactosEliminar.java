package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.QuariMex.ieduca.R;

/**
 * Confirmation before deleting a contact or leaving a group. Contactos starts it for request 2 and
 * deletes its contactToDelete on result 1; cancelling (button or back) returns 0.
 */
public class ContactosEliminar extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactos_eliminar);
        setResult(0);
        findViewById(R.id.botonConfirmarEliminar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactosEliminar.this.setResult(1);
                ContactosEliminar.this.finish();
            }
        });
        findViewById(R.id.botonCancelarEliminar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactosEliminar.this.finish();
            }
        });
    }
}
