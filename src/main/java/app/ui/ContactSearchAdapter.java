package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.text.DateFormat;
import java.util.ArrayList;

import app.registry.AppRegistry;
import model.Contact;
import model.Message;

/**
 * The messages a search in the chats list found: one contactos_fila row each, with the chat's
 * name and picture, the message with the searched text in bold, and its date.
 */
public final class ContactSearchAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Message> messages;
    public final String query;

    public ContactSearchAdapter(Context context, ArrayList<Message> messages, String query) {
        this.context = context;
        this.messages = messages;
        this.query = query;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.contactos_fila, parent, false);
        }
        Message message = messages.get(position);

        // The chat the message belongs to: its group, or else the contact who sent it.
        Contact chat = null;
        if (message.contactId != 0 || message.groupId != 0) {
            ArrayList<Contact> found = message.groupId != 0
                    ? AppRegistry.getDatabase().queryGroups(message.groupId, false)
                    : AppRegistry.getDatabase().queryContacts(message.contactId, false, false, false);
            chat = found.isEmpty() ? null : found.get(0);
        }

        ImageView photo = (ImageView) row.findViewById(R.id.contactoListaFoto);
        row.findViewById(R.id.contactoListaFotoRedonda).setVisibility(View.INVISIBLE);
        photo.setVisibility(View.VISIBLE);
        if (chat != null && chat.photoPath != null && !chat.photoPath.equals("")) {
            ImageUtils.showProcessedImage(chat.photoPath, photo);
        } else {
            photo.setImageDrawable(ApplicationService.loadDrawable(message.groupId != 0 ? R.drawable.foto_grupo : R.drawable.foto));
        }

        TextView name = (TextView) row.findViewById(R.id.contactosListaNombre);
        name.setText(chat != null ? chat.name : message.senderName);
        row.findViewById(R.id.contactosListaEstado).setVisibility(View.GONE);
        row.findViewById(R.id.cbContacto).setVisibility(View.GONE);
        row.findViewById(R.id.contenedorBadge).setVisibility(View.GONE);

        TextView text = (TextView) row.findViewById(R.id.contactoUltimoMensaje);
        text.setVisibility(View.VISIBLE);
        text.setText(Html.fromHtml(highlight(message.text == null ? "" : message.text)));

        TextView time = (TextView) row.findViewById(R.id.contactoHoraUltimoMensaje);
        time.setVisibility(View.VISIBLE);
        time.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(message.date));
        return row;
    }

    // The text, HTML-escaped, with each occurrence of the query (ignoring case) in bold.
    private String highlight(String text) {
        if (query == null || query.isEmpty()) {
            return TextUtils.htmlEncode(text);
        }
        StringBuilder html = new StringBuilder();
        String lower = text.toLowerCase();
        String needle = query.toLowerCase();
        int from = 0;
        int at;
        while ((at = lower.indexOf(needle, from)) >= 0) {
            html.append(TextUtils.htmlEncode(text.substring(from, at)));
            html.append("<b>").append(TextUtils.htmlEncode(text.substring(at, at + needle.length()))).append("</b>");
            from = at + needle.length();
        }
        html.append(TextUtils.htmlEncode(text.substring(from)));
        return html.toString();
    }
}
