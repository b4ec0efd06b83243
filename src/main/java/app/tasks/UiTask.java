package app.tasks;

import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;

/**
 * Work handed to the UI thread, chosen by kind. Kind 6 is the outcome of unblocking the chat's
 * contact, the contact's blocked state the server confirmed (BlockContactRunnable): false means
 * it is no longer blocked and the chat opens again; otherwise the chat stays covered and the user
 * is told.
 */
public final class UiTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object result;

    public UiTask(int kind, Object target, Object result) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                Chat chat = (Chat) this.target;
                if (Boolean.FALSE.equals(this.result)) {
                    chat.contact.blocked = false;
                    chat.views().blockedOverlay.setVisibility(View.GONE);
                } else {
                    Toast.makeText(chat, R.string.errorComunicacionServidor, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
