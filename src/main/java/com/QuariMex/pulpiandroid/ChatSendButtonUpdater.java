/*
 * Runnable that sets up the chat's request button for one position. When the chat has request
 * options, it builds the button label and the static history title from the static service button
 * name. It then hides the message bar and shows the button with a note icon on top. In both
 * branches it attaches a RequestClickListener that carries this runnable and the position.
 */
package com.QuariMex.pulpiandroid;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.QuariMex.ieduca.R;

import listeners.RequestClickListener;

public final class ChatSendButtonUpdater implements Runnable {

    public final Chat chat;
    public final int position;

    public ChatSendButtonUpdater(Chat chat, int position) {
        this.chat = chat;
        this.position = position;
    }

    @Override
    public final void run() {
        if (!this.chat.requestOptions.isEmpty()) {
            String suffix = Chat.serviceButtonName;
            // A null name and an empty name both fall back to the default label and title. A name
            // such as "X" gives the botonEnviar text followed by " X", and the custom history
            // title followed by " X".
            if (suffix == null || suffix.isEmpty()) {
                this.chat.getBinding().requestButton.setText(this.chat.getString(R.string.botonEnviarSolicitud));
                Chat.historyTitle = this.chat.getString(R.string.historialSolicitudesDefecto);
            } else {
                String label = this.chat.getString(R.string.botonEnviar) + " " + Chat.serviceButtonName;
                this.chat.getBinding().requestButton.setText(label);
                Chat.historyTitle = this.chat.getString(R.string.historialSolicitudesCustom) + " " + Chat.serviceButtonName;
            }
            this.chat.getBinding().messageBar.setVisibility(View.GONE);
            TextView textView = this.chat.getBinding().requestButton;
            Chat chat = this.chat;
            chat.getClass();
            // getDrawable returns null when the resource cannot be resolved. The null check
            // protects setBounds, and a null top drawable leaves the button without an icon.
            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(chat, R.drawable.ic_nota_24);
            if (drawable != null) {
                drawable.setBounds(0, 0, 0, 0);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            this.chat.getBinding().requestButton.setVisibility(View.VISIBLE);
        } else {
            this.chat.getBinding().messageBar.setVisibility(View.GONE);
        }
        // The listener is attached in both branches, so each run replaces the button's click
        // handler with one bound to the current position.
        this.chat.getBinding().requestButton.setOnClickListener(new RequestClickListener(this, this.position));
    }
}
