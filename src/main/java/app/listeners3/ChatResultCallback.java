/*
 * Handles results for the Chat screen, with the behaviour picked by the action fixed at
 * construction. Action 0 turns a returned token into a session-bound value and posts it to the UI
 * thread, or posts a label update when no usable token came back. Any other action either starts
 * background work on a new thread or reveals the token error view.
 */
package app.listeners3;

import app.api.ServerClient;
import app.container.AppContainer;
import model.Contact;
import app.model.UserExtraData;
import app.callbacks.Callback;
import tasks.RunnableTask;
import com.QuariMex.pulpiandroid.Chat;

/**
 * action 0 expects a UserExtraData as data. Any other value expects a Boolean.
 */
public final class ChatResultCallback implements Callback {
    public final int action;
    public final Chat chat;

    public ChatResultCallback(Chat chat, int action) {
        this.action = action;
        this.chat = chat;
    }

    @Override
    public void onResult(Object data) {
        switch (action) {
            case 0:
                Chat chat = this.chat;
                UserExtraData result = (UserExtraData) data;
                Contact current = Chat.selectedContact;
                chat.getClass();
                if (result != null) {
                    String token = result.token;
                    // A missing token and the literal text null in any letter case, such as NULL,
                    // both count as no token.
                    boolean isValidToken = (token != null && !token.equalsIgnoreCase("null"));
                    if (isValidToken) {
                        ((ServerClient) AppContainer.getServerClient()).getClass();
                        // Every -token- placeholder becomes the current session key, e.g.
                        // abc-token-x with key K gives abcKx.
                        String resolvedToken = result.token.replaceAll("-token-", ServerClient.sessionKey);
                        chat.runOnUiThread(new RunnableTask(5, chat, resolvedToken));
                        return;
                    }
                }
                chat.runOnUiThread(new ChatLabelsRunnable(chat, 2));
                break;
            default:
                Chat chat2 = this.chat;
                // Unboxing needs a non-null Boolean.
                boolean hasToken = (Boolean) data;
                Contact contact = Chat.selectedContact;
                chat2.getClass();
                if (hasToken) {
                    Thread t = new Thread(new androidx.activity.b_2(chat2, 10));
                    t.start();
                } else {
                    chat2.getBinding().tokenErrorView.setVisibility(0);
                }
                break;
        }
    }
}
