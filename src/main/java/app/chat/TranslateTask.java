/*
 * Background job that asks the server to translate a message's text and hands the result back to
 * the UI. It posts the text with a target language to the Chat translate action and reads
 * translated when error is 0. In every case it then posts a UiUpdateTask (mode 1) to the given
 * handler, with null when translation failed.
 */
package app.chat;

import android.content.ContentValues;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import app.api.ServerClient;
import app.container.AppContainer;
import app.data.DataSource;
import app.tasks.UiUpdateTask;

public final class TranslateTask implements Runnable {
    public final Handler handler;
    public final ChatItemBase.ChatViewHolder holder;
    public final MessageModel message;
    public final ChatItemBase owner;
    public final String targetLanguage;

    public TranslateTask(ChatItemBase chatItemBase, String targetLanguage, MessageModel messageModel, Handler handler, ChatItemBase.ChatViewHolder chatViewHolder) {
        this.owner = chatItemBase;
        this.targetLanguage = targetLanguage;
        this.message = messageModel;
        this.handler = handler;
        this.holder = chatViewHolder;
    }

    @Override
    public final void run() {
        DataSource serverApi = AppContainer.getServer();
        String text = this.message.text;
        ServerClient serverClient = (ServerClient) serverApi;
        ContentValues values = new ContentValues();
        // from is sent empty, so the server gets no source language.
        values.put("from", "");
        values.put("to", this.targetLanguage);
        values.put("text", text);
        String translated = null;
        try {
            JSONObject response = serverClient.post("c=Chat&a=translate", values, null);
            if (response.getInt("error") != 0) {
                // Error code 23 means the translation service is unavailable
                if (response.getInt("error") == 23) {
                    Log.d("---- TRADUCIR", "El servicio no esta disponible");
                } else {
                    Log.d("---- TRADUCIR", "Error en la petici\u00f3n");
                }
            } else {
                translated = response.getString("translated");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even after errors or exceptions, so the UI step always runs and must accept a
        // null translation.
        this.handler.post(new UiUpdateTask(this.owner, translated, this.targetLanguage, this.message, this.holder, 1));
    }
}
