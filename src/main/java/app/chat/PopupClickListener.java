/*
 * Click listener that passes a chosen contact's id, together with the owning chat item's model,
 * view holder and popup window, to ChatItemBase.selectContact.
 */
package app.chat;

import android.view.View;
import android.widget.PopupWindow;

import model.Contact;

public final class PopupClickListener implements View.OnClickListener {
    public final ChatItemBase owner;
    public final PopupWindow popupWindow;
    public final Contact contact;
    public final ChatItemBase.ChatViewHolder viewHolder;

    public PopupClickListener(ChatItemBase chatItemBase, Contact contact, ChatItemBase.ChatViewHolder chatViewHolder, PopupWindow popupWindow) {
        this.owner = chatItemBase;
        this.popupWindow = popupWindow;
        this.contact = contact;
        this.viewHolder = chatViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The model is read from the owner at click time, not when the listener is built.
        this.owner.selectContact(this.owner.model, this.contact.id, this.viewHolder, this.popupWindow);
    }
}
