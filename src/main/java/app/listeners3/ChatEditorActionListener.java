/*
 * Makes the keyboard's Done action in the chat input send the message. When the contact is marked
 * as a monologue, it shows a short warning toast instead.
 */
package app.listeners3;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;

public final class ChatEditorActionListener implements TextView.OnEditorActionListener {

    public final Chat chat;

    public ChatEditorActionListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.chat.contact.monologue) {
                Toast.makeText(this.chat, R.string.textoAvisoMonologo, Toast.LENGTH_SHORT).show();
            } else {
                this.chat.sendMessage(null);
            }
            // Returning true marks the Done action as consumed; other actions return false so the
            // default editor handling still runs.
            return true;
        } else {
            return false;
        }
    }
}
