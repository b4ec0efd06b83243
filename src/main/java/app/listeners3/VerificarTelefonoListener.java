package app.listeners3;

import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.callbacks.Callback;

/**
 * Phone-code verification in {@code VerificarTelefonoFirebase}. On
 * {@link #onResult} it hands the received code to
 * {@link SignInWithCodeRunnable} on the UI thread, and on
 * {@link #onComplete} it verifies the code on success or shows an error
 * toast otherwise.
 */
public final class VerificarTelefonoListener implements OnCompleteListener, Callback {

    public final VerificarTelefonoFirebase firebase;

    public VerificarTelefonoListener(VerificarTelefonoFirebase firebase) {
        this.firebase = firebase;
    }

    @Override
    public void onResult(Object code) {
        // The code must be a String. It is posted to the activity's UI thread, so onResult may be
        // called from any thread.
        this.firebase.runOnUiThread(new SignInWithCodeRunnable(this, (String) code));
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.firebase, this.firebase.getString(R.string.codigoIncorrecto), 0).show();
        } else {
            // Only a successful task goes on to verifyCode.
            this.firebase.verifyCode();
        }
    }
}
