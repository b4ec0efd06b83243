/*
 * Dialog button handler whose mode, fixed at construction, picks the destination: mode 0 opens
 * Contactos and finishes the current activity, and every other mode hands off to
 * ApplicationService.lanzarPantallaPrincipal.
 */
package app.listeners3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.Contactos;

public final class DialogNavigationClickListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final Activity activity;

	public DialogNavigationClickListener(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (this.mode) {
            case 0:
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity, Contactos.class));
				activity.finish();
                return;
            default:
                // Non-zero modes cast the activity to CompletarPerfilUsuario, so they must only be
                // built with that activity, or the click throws ClassCastException.
                ApplicationService.lanzarPantallaPrincipal((CompletarPerfilUsuario) this.activity);
        }
	}
}
