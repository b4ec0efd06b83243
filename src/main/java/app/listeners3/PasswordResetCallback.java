package app.listeners3;

import com.QuariMex.pulpiandroid.ValidarEmail;

import app.callbacks.Callback;

/**
 * Receives the code the server mailed to the address being validated (CheckInternetTask), or ""
 * when the address could not be used, and hands it to CambiarPwdRunnable on the UI thread.
 */
public final class PasswordResetCallback implements Callback<String> {
    public final ValidarEmail validator;
    public final String address;
    public final boolean contactInfoMissing;

    public PasswordResetCallback(ValidarEmail validator, String address, boolean contactInfoMissing) {
        this.validator = validator;
        this.address = address;
        this.contactInfoMissing = contactInfoMissing;
    }

    @Override
    public void onResult(String code) {
        validator.runOnUiThread(new CambiarPwdRunnable(this, code));
    }
}
