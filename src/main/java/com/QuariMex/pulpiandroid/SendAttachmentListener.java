package com.QuariMex.pulpiandroid;

import android.widget.EditText;

import androidx.compose.ui.platform.x_2;

import app.callbacks.Callback;

/**
 * Sends an attachment once it is ready, with whatever the text box holds, and empties the box.
 */
public final class SendAttachmentListener implements Callback<x_2> {

    public final Chat chat;
    public final x_2 content;
    public final EditText input;

    public SendAttachmentListener(Chat chat, x_2 content, EditText input) {
        this.chat = chat;
        this.content = content;
        this.input = input;
    }

    @Override
    public final void onResult(x_2 ready) {
        this.chat.sendText(Chat.editableToText(this.input.getText()), ready != null ? ready : this.content);
        this.input.setText("");
    }
}
