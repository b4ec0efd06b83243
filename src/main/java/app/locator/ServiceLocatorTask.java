package app.locator;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Starts the resolution a check result holds for a request code; the activity gets the outcome
 * in onActivityResult under that request code.
 */
public final class ServiceLocatorTask {

    public final void resolve(ResolutionResult result, int requestCode, Activity activity)
            throws IntentSender.SendIntentException {
        PendingIntent resolution = result.getResolution(ResolutionKeys.keyFor(requestCode));
        // A result with nothing to resolve for this request code starts nothing.
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
