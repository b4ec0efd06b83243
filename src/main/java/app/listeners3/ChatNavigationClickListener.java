package app.listeners3;

import android.view.View;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;

/**
 * Utilizado para controlar el botón de mensajes anteriores y el de siguiente resultado de búsqueda.
 *
 */
public final class ChatNavigationClickListener implements View.OnClickListener {
    private final Chat chat;
    private final int mode;

    public ChatNavigationClickListener(Chat chat, int mode) {
        this.mode = mode;
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Si el contacto es un monólogo se muestra un TOAST con un aviso
                if (chat.contact != null && chat.contact.monologue) {
                    Toast.makeText(chat, R.string.textoAvisoMonologo, Toast.LENGTH_SHORT).show();
                } else {
                    // Cargamos los mensajes anteriores
                    chat.loadPreviousMessages(null);
                }
                break;
            // The bound keeps searchIndex + 1 inside searchResults. At the last result nothing
            // happens and there is no wraparound. The counter is 1-based, e.g. index 2 of 5
            // results shows "3   de   5".
            default:
                // Pasamos al siguiente resultado de la búsqueda
                if (chat.searchIndex + 1 < chat.selectedPositions.size()) {
                    // El índice está dentro de los índices de las búsquedas de la lista
                    chat.scrollToMessage(chat.selectedPositions.get(chat.searchIndex + 1));
                    // Avanzamos el índice de búsqueda
                    chat.searchIndex = chat.searchIndex + 1;
                    // Actualizamos el contador de búsqueda
                    chat.getBinding().searchCounter.setText("" + (chat.searchIndex + 1) + "   de   " + chat.selectedPositions.size());
                }
        }
    }
}
