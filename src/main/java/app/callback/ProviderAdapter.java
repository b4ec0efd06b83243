/*
 * Provides three callbacks. One logs a failed backup-file deletion. One reports the app's target
 * SDK as text for Firebase's library-version component. The third is a scalar function that, for
 * kind 0, applies a sign-preserving piecewise curve and otherwise returns its input unchanged.
 */
package app.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.media.DriveSession;
import app.callbacks.Callback;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * Only evaluate depends on kind. onResult and extract act the same for every instance.
 */
public final class ProviderAdapter implements ScalarFunction, Callback, LibraryVersionComponent.VersionExtractor<Context> {
    /** Selects which of the merged behaviours this instance performs. */
    public final int kind;

    public ProviderAdapter(int k) {
        this.kind = k;
    }

    @Override
    public void onResult(Object obj) {
        // obj is expected to be an Exception; a null result would throw at getMessage().
        Throwable th = (Exception) obj;
        DriveSession driveSession = BackupActivity.driveSession;
        Log.d("BackupActivity", "No se ha podido eliminar el archivo -> " + th.getMessage());
    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Without ApplicationInfo the extractor reports an empty string instead of a number.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public double evaluate(double d) {
        switch (kind) {
            case 0:
                // The curve works on |d| and restores the sign with copySign. Below the threshold
                // it is linear, so d = −0.001 gives −0.001 / 0.0773994 ≈ −0.0129. At or above it,
                // the power segment applies.
                return Math.copySign(Math.abs(d) >= 0.0031308049535603718d ? (Math.pow(Math.abs(d), 0.4166666666666667d) - 0.05213270142180095d) / 0.9478672985781991d : Math.abs(d) / 0.07739938080495357d, d);
            default:
                return d;
        }
    }
}
