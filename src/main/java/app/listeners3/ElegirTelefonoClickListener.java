package app.listeners3;

import android.os.SystemClock;
import android.view.View;

import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;

/**
 * Starts phone validation ({@code validatePhone}) or password recovery
 * ({@code requestPhoneCode}) from {@code ElegirComoValidarTelefono},
 * debounced by one second. Any exception is printed rather than shown.
 */
public final class ElegirTelefonoClickListener implements View.OnClickListener {

    public final ElegirComoValidarTelefono telefono;

    public ElegirTelefonoClickListener(ElegirComoValidarTelefono telefono) {
        this.telefono = telefono;
    }

    @Override
    public void onClick(View view) {
        // Clicks within 1000 ms of the last accepted one are ignored. For example, with lastUpdate
        // at 5000, a click at 5800 does nothing.
        if ((SystemClock.elapsedRealtime() - this.telefono.lastUpdate) < 1000) return;

        // The time is stamped before the call, so a call that throws still blocks repeats for a
        // second.
        this.telefono.lastUpdate = SystemClock.elapsedRealtime();
        try {
            if (ElegirComoValidarTelefono.passwordRecovery) {
                this.telefono.requestPhoneCode();
            } else {
                this.telefono.validatePhone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
