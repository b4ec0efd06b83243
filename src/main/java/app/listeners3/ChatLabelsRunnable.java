/*
 * Runs one of three chat actions on a Chat, chosen by mode: 0 redraws the message list, 1 loads
 * the contact's message tags, and any other value hides the pinned bar. Mode 1 reads the tags from
 * the database and gives a sorted list with no duplicates to a PaymentActionTask run on the UI
 * thread. The database read holds the monitor of the shared SQLiteOpenHelper, so it is serialized
 * with any other code that synchronizes on the same helper.
 */
package app.listeners3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

import java.util.ArrayList;
import java.util.Collections;

import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.payment.PaymentActionTask;

/**
 * Runnable del chat según el modo:
 * 0 refresca el adaptador de la lista,
 * 1 carga las etiquetas de los mensajes del contacto,
 * cualquier otro oculta la barra de fijados.
 */
public final class ChatLabelsRunnable implements Runnable {
    private final Chat chat;
    private final int mode;

    public ChatLabelsRunnable(Chat chat, int mode) {
        this.mode = mode;
        this.chat = chat;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Refrescamos la lista
                this.chat.adapter.notifyDataSetChanged();

                break;
            case 1:
                // Cargamos las etiquetas de los mensajes de este contacto
                SQLiteOpenHelper conexion = AppRegistry.getDatabaseHelper();
                int contactId = this.chat.contact.id;
                SQLiteDatabase db = null;

                ArrayList<String> tagList = null;

                // tagList is created before the try, so if the query throws, the tags collected so
                // far (possibly none) are still sorted and delivered.
                synchronized (conexion) {
                    String select_query = "";

                    tagList = new ArrayList();

                    try {
                        db = conexion.getReadableDatabase();

                        String etiquetaSQL = "etiqueta";
                        String id_contacto = "" + contactId;

                        // The clause matches rows whose id_contacto equals the bound parameter or
                        // whose destinos equals the contact id written into the text. Only the
                        // first condition uses the values array.
                        select_query += "id_contacto = ? OR ";
                        select_query += "destinos = " + contactId;
                        // Seleccionamos la columna de etiquetas
                        final String[] campos = {etiquetaSQL};

                        // Valor del parámetro de la consulta
                        final String[] valores = {id_contacto};

                        Cursor cur_mensajes = db.query("mensajes", campos, select_query, valores, null, null, null);

                        if (cur_mensajes.moveToFirst()) {
                            do {

                                // Añadimos a la lista las etiquetas que aún no estén en ella
                                if (cur_mensajes.getString(0) != null && !cur_mensajes.getString(0).isEmpty()) {

                                    // Each row holds comma-separated tags, and the pieces are not
                                    // trimmed. A tag is added only if no stored tag equals it
                                    // ignoring case, so the first spelling seen is kept. For rows
                                    // "a,B" and "b,c" the list becomes [a, B, c], and
                                    // Collections.sort, which uses case-sensitive natural order,
                                    // later turns it into [B, a, c].
                                    String[] etiquetas = cur_mensajes.getString(0).split(",");

                                    for (int i = 0; i < etiquetas.length; i++) {

                                        if (tagList.isEmpty()) {
                                            tagList.add(etiquetas[i]);
                                        } else {
                                            boolean ex = false;
                                            for (int j = 0; j < tagList.size(); j++) {
                                                if (etiquetas[i].equalsIgnoreCase(tagList.get(j))) {
                                                    ex = true;
                                                }
                                            }
                                            if (!ex) {
                                                tagList.add(etiquetas[i]);
                                            }
                                        }
                                    }
                                }
                            } while (cur_mensajes.moveToNext());
                        }

                        cur_mensajes.close();
                        db.close();
                    } catch (Exception e) {

                        if (db != null)
                            db.close();

                        ((ErrorLogger) ServiceLocator.errorLogger()).log(e);
                    }
                }

                // Ordenamos alfabéticamente
                Collections.sort(tagList);

                // Entregamos la lista en el hilo de UI
                this.chat.runOnUiThread(new PaymentActionTask(4, this.chat, tagList));

                break;
            default:
                View linearLayoutFijados = this.chat.getBinding().layoutFijados;
                // 8 is the value of View.GONE, so the pinned layout is hidden and takes no space.
                linearLayoutFijados.setVisibility(8);
        }

    }
}
