package analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the screens' usage events to Firebase Analytics, with no parameters.
 */
public final class AnalyticsTracker {

    public final FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public final void logEvent(String event) {
        analytics.logEvent(event, null);
    }

    public final void trackEvent(String event) {
        logEvent(event);
    }

    public final void sendEvent(String event) {
        logEvent(event);
    }
}
