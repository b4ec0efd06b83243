package app.listeners3;

import app.callbacks.Callback;

import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;

import java.util.ArrayList;

public final class ElegirTelefonoResultListener implements Callback {

    public final ElegirComoValidarTelefono telefono;

    public ElegirTelefonoResultListener(ElegirComoValidarTelefono telefono) {
        this.telefono = telefono;
    }

    @Override
    public final void onResult(Object data) {
        ArrayList data2 = (ArrayList) data;
        this.telefono.runOnUiThread(new PhoneOptionsRunnable(this, data2));
    }
}
