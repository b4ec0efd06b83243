package app.listeners3;

import android.content.IntentSender;

import com.QuariMex.pulpiandroid.InicioActivity;

import app.locator.ResolutionKeys;
import app.locator.ResolutionResult;
import app.locator.ServiceLocatorTask;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Handles a check result in {@code InicioActivity}: if its status is 2 and
 * a resolution exists for the request code, it resolves it via the given
 * {@code ServiceLocatorTask}.
 */
public final class InicioSuccessListener implements OnSuccessListener {

    public final InicioActivity inicio;
    public final int requestCode;
    public final ServiceLocatorTask resolver;

    public InicioSuccessListener(InicioActivity inicio, int requestCode, ServiceLocatorTask resolver) {
        this.inicio = inicio;
        this.requestCode = requestCode;
        this.resolver = resolver;
    }

    @Override
    public void onSuccess(Object result) {
        ResolutionResult resolutionResult = (ResolutionResult) result;
        // Both conditions are required: status 2 alone is not enough without a resolution under
        // this request code's key.
        boolean requiereResolucion = (resolutionResult.statusCode == 2)
                && (resolutionResult.getResolution(ResolutionKeys.keyFor(this.requestCode)) != null);

        if (requiereResolucion) {
            // A failed intent send is only printed, and the activity continues without resolving.
            try {
                this.resolver.resolve(resolutionResult, this.requestCode, this.inicio);
            } catch (IntentSender.SendIntentException e) {e.printStackTrace();}
        }
    }
}
