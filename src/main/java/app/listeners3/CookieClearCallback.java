package app.listeners3;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Callback used when clearing the help WebView's cookies; it simply logs
 * the clear result.
 */
public final class CookieClearCallback implements ValueCallback {

    @Override
    public void onReceiveValue(Object value) {
        // A null value is logged as the text "null".
        Boolean clearedCorrectly = (Boolean) value;
        Log.d("Ayuda", "Cookies eliminadas: "+clearedCorrectly);
    }
}
