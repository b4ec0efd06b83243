package app.listeners3;

import android.util.Log;

public final class CountryChangeRunnable implements Runnable {
    public final EditarPaisErrorCallback2 owner;
    public final Exception error;

    public CountryChangeRunnable(EditarPaisErrorCallback2 owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.editarPais.finish();
        if (error != null) {
            Log.d("Cambiado pais --", String.valueOf(error.getMessage()));
            this.owner.editarPais.finish();
        }
    }
}
