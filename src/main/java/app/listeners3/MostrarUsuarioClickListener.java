package app.listeners3;

import android.view.View;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;

/**
 * Click listener in {@code MostrarUsuarioEncontradoActivity}: creates the
 * wait dialog and runs {@link UserSearchRunnable} in a background thread.
 */
public final class MostrarUsuarioClickListener implements View.OnClickListener {

    public final MostrarUsuarioEncontradoActivity activity;

    public MostrarUsuarioClickListener(MostrarUsuarioEncontradoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click creates a new wait dialog. It is assigned before the thread starts, so
        // progressDialog is already set when UserSearchRunnable runs.
        this.activity.progressDialog =
                ApplicationService.createWaitDialog(this.activity);

        new Thread(new UserSearchRunnable(this.activity)).start();
    }
}
