package app.listeners3;

import com.QuariMex.pulpiandroid.ValidarTlfFBAccountKitNuevo;

import app.callbacks.Callback;
import app.model.UserData;

/**
 * Receives the user found for the validated phone of ValidarTlfFBAccountKitNuevo (null when none
 * is registered with it) and routes on the UI thread with ValidarTlfLookupResultRunnable.
 */
public final class PhoneLookupCallback implements Callback {
    public final ValidarTlfFBAccountKitNuevo validationActivity;
    public final String phoneNumber;

    public PhoneLookupCallback(ValidarTlfFBAccountKitNuevo validationActivity, String phoneNumber) {
        this.validationActivity = validationActivity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onResult(Object result) {
        validationActivity.runOnUiThread(new ValidarTlfLookupResultRunnable(this, (UserData) result));
    }
}
