package intents;

import android.content.Intent;

/**
 * Handles an intent passed to it off the caller's thread (PaymentActionTask's last case).
 */
public interface IntentHelper {
    void handleIntent(Intent intent);
}
