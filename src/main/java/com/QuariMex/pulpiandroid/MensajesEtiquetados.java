package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import app.registry.AppRegistry;
import model.ItemList;
import model.Message;

/**
 * Messages that carry a tag, shown in Chat's tagged mode: the list goes in GestionEtiquetas.result
 * and Chat reads taggedMode to hide sending and show the tag as its title.
 */
public final class MensajesEtiquetados {

    /**
     * True while Chat shows tagged messages; cleared by whoever opens a normal chat.
     */
    public static boolean taggedMode = false;

    private MensajesEtiquetados() {
    }

    /**
     * Opens Chat with every stored message that has the tag (tags are stored comma separated).
     */
    public static void open(Activity from, String tag) {
        ItemList all = AppRegistry.getInstance().searchMessages("", true);
        ArrayList<Message> tagged = new ArrayList<Message>();
        for (Message message : all.items) {
            if (message.tags == null) {
                continue;
            }
            for (String item : message.tags.split(",")) {
                if (item.equalsIgnoreCase(tag)) {
                    tagged.add(message);
                    break;
                }
            }
        }
        ItemList result = new ItemList();
        result.items = tagged;
        result.hasMore = false;
        GestionEtiquetas.result = result;
        taggedMode = true;
        Intent intent = new Intent(from, Chat.class);
        intent.putExtra("tag", tag);
        from.startActivity(intent);
    }
}
