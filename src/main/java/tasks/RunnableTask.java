package tasks;

import android.view.View;

import app.api.BlockContactRunnable;
import app.api.ServerClient;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.model.Coordinates;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.RealizarPago;
import model.Contact;

/**
 * A task run on the UI thread or on a thread of its own. The code picks the action and how the
 * two arguments are cast.
 */
public final class RunnableTask implements Runnable {

    public final int code;
    public final Object first;
    public final Object second;

    public RunnableTask(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (code) {
            case 5: {
                // The contact's panel: the pinned bar shows and opens the panel page.
                final Chat chat = (Chat) first;
                final String url = (String) second;
                View pinned = chat.getBinding().layoutFijados;
                pinned.setVisibility(View.VISIBLE);
                pinned.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ayuda.openHelp(chat, url);
                    }
                });
                break;
            }
            case 6: {
                // Blocks the edited contact, or unblocks it when it is blocked. Runs off the UI
                // thread; the button is relabelled on the UI thread afterwards.
                final ContactosEditar editar = (ContactosEditar) first;
                final Contact contact = ContactosEditar.contact;
                final boolean block = !contact.blocked;
                new BlockContactRunnable((ServerClient) AppContainer.getDataSource(), contact.id, block, new Callback<Boolean>() {
                    @Override
                    public void onResult(final Boolean blocked) {
                        editar.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contact.blocked = blocked;
                                editar.getBinding().botonBloquear.setText(blocked ? R.string.botonDesbloquear : R.string.botonBloquear);
                            }
                        });
                    }
                }).run();
                break;
            }
            case 7: {
                // The image of a place on the map, once loaded.
                ((Coordinates) second).image = first;
                break;
            }
            default: {
                // A page of the payments portal is loading: the dialog shows until it is done.
                if (RealizarPago.loadingDialog != null) {
                    RealizarPago.loadingDialog.show();
                }
                RealizarPago.contentView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
