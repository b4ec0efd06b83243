package app.listeners3;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.Cuentas;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.ValidarTelefonoFirebase;

/**
 * Continues with phone validation: opens {@code ValidarTelefonoFirebase}
 * forwarding whether it is a password recovery and, when present, the
 * number to validate; finishes this activity when
 * {@code Contactos.awaitingPhone} or
 * {@code Cuentas.tlfValidacionPendiente} is set.
 */
public final class ElegirTelefonoNextClickListener implements View.OnClickListener{

    public final ElegirComoValidarTelefono telefono;
    public ElegirTelefonoNextClickListener(ElegirComoValidarTelefono telefono) {
        this.telefono = telefono;
    }

    @Override
    public void onClick(final View view) {
        // This shares lastUpdate with ElegirTelefonoClickListener on the same activity, so a click
        // on either blocks both for one second.
        if ((SystemClock.elapsedRealtime() - this.telefono.lastUpdate) < 1000) /* 1 second */ return;

        this.telefono.lastUpdate = SystemClock.elapsedRealtime();
        Intent intent = new Intent(telefono, ValidarTelefonoFirebase.class);
        intent.putExtra("recuperarPwd", ElegirComoValidarTelefono.passwordRecovery);

        // tlfValidar is added only when a number exists; otherwise the target gets no such extra.
        if (this.telefono.phoneNumber != null) {
            intent.putExtra("tlfValidar", this.telefono.phoneNumber);
        }

        this.telefono.startActivity(intent);

        // The flags are checked after startActivity. When neither is set, this screen stays in the
        // back stack.
        if (Contactos.awaitingPhone || Cuentas.tlfValidacionPendiente){
            this.telefono.finish();
        }
    }
}
