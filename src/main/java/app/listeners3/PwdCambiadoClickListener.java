/*
 * Handles the submit button of the password-entry screen and counts attempts. Once pendingOption
 * exceeds lockOption, a dialog suggests password recovery, and its Continue button runs
 * PwdCambiadoRunnable. Otherwise a wait dialog is shown and the typed password is passed to
 * PasswordChangeTask on the thread pool.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.PwdCambiadoActivity;

public final class PwdCambiadoClickListener implements View.OnClickListener {

    public final PwdCambiadoActivity pwdCambiadoActivity;

    public PwdCambiadoClickListener(PwdCambiadoActivity pwdCambiadoActivity) {
        this.pwdCambiadoActivity = pwdCambiadoActivity;
    }

    @Override
    public final void onClick(View v) {
        PwdCambiadoActivity activity = this.pwdCambiadoActivity;
        // The button is disabled on every click and is not re-enabled here.
        activity.views.submitButton.setEnabled(false);
        // The count is incremented before the comparison, so with a lockOption of 3 the fourth
        // click shows the dialog instead of submitting.
        activity.pendingOption++;

        if (activity.pendingOption > activity.lockOption) {
            String message = activity.getString(R.string.olvidastePwdSugerencia);
            RunnableDialogClickListener positive = new RunnableDialogClickListener(
                    new PwdCambiadoRunnable(activity));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.title_activity_pwd_cambiado);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.botonContinuar, positive);
            builder.show();
        } else {
            activity.progressDialog = ApplicationService.createWaitDialog(activity);
            activity.progressDialog.show();

            String oldPassword = activity.views.passwordField.getText().toString();
            activity.new
                    PasswordChangeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, oldPassword);
        }
    }
}
