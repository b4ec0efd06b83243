package listeners;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.ChatSendButtonUpdater;
import com.QuariMex.pulpiandroid.ElegirTipoSolicitud;

/**
 * The chat's request button: opens the list of request types the contact offers.
 */
public final class RequestClickListener implements View.OnClickListener {

    public final ChatSendButtonUpdater updater;
    public final int position;

    public RequestClickListener(ChatSendButtonUpdater updater, int position) {
        this.updater = updater;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Chat chat = this.updater.chat;
        Intent intent = new Intent(chat, ElegirTipoSolicitud.class);
        intent.putExtra("entidad", chat.contact.id);
        intent.putParcelableArrayListExtra("listaSolicitudes", chat.requestOptions);
        chat.startActivity(intent);
    }
}
