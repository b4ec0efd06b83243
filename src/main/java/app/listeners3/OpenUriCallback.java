/*
 * Callback that treats its result as a URI string and starts an ACTION_VIEW activity for it; a
 * non-String result throws ClassCastException.
 */
package app.listeners3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.callbacks.Callback;

public final class OpenUriCallback implements Callback {

    public final Context context;

    public OpenUriCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Object obj) {
        String str = (String) obj;
        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }
}
