package com.QuariMex.pulpiandroid;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Date;

import app.api.ServerClient;
import app.api.TypingNotifier;
import app.container.AppContainer;

/**
 * While the user writes in a chat with one contact, tells that contact so, at most once every
 * five seconds. The other side hides the notice when it hears nothing for eight seconds.
 */
public final class ChatTextWatcher implements TextWatcher {

    public final Chat chat;

    public ChatTextWatcher(Chat chat) {
        this.chat = chat;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0 || this.chat.contact == null || this.chat.getContactStub().type != 0) return;

        ServerClient api = (ServerClient) AppContainer.getDataSource();
        if (new Date().getTime() - api.timestamp > 5000) {
            new Thread(new TypingNotifier(api, this.chat.getContactStub().id)).start();
        }
    }
}
