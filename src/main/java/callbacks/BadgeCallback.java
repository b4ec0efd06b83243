package callbacks;

import com.QuariMex.pulpiandroid.Contactos;

import app.callbacks.Callback;
import app.invalidation.DispatchRunnable;

/**
 * Receives the unread count of one row of the Contactos list and shows it in the row's badge on
 * the UI thread (DispatchRunnable, kind code: 2 for a Contactos row).
 */
public final class BadgeCallback implements Callback<Integer> {
    public final int code;
    public final Contactos.ContactosAdapter adapter;
    public final Contactos.ContactosAdapter.ViewHolder holder;

    public BadgeCallback(int code, Contactos.ContactosAdapter adapter, Contactos.ContactosAdapter.ViewHolder holder) {
        this.code = code;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onResult(Integer count) {
        adapter.activity.runOnUiThread(new DispatchRunnable(adapter, count, holder, code));
    }
}
