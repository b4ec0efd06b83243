package com.QuariMex.pulpiandroid;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

import app.database.EmoticonLoader;
import app.registry.AppRegistry;

/**
 * Puts the tapped emoticon at the cursor of the text box: one replacement character carrying an
 * ImageSpan whose source is the emoticon's path, which editableToText turns back into its text.
 */
public final class EmoticonClickListener implements AdapterView.OnItemClickListener {

    public final Chat chat;
    public final ArrayList<String> names;

    public EmoticonClickListener(Chat chat, ArrayList<String> names) {
        this.chat = chat;
        this.names = names;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = this.names.get(position);
        Drawable drawable = ((EmoticonLoader) AppRegistry.emoticons()).createDrawable(0, path);
        if (drawable == null) return;

        SpannableString emoticon = new SpannableString("\ufffc");
        emoticon.setSpan(new ImageSpan(drawable, path), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        EditText input = this.chat.views().input;
        Editable text = input.getText();
        int start = Math.max(Math.min(input.getSelectionStart(), input.getSelectionEnd()), 0);
        int end = Math.max(Math.max(input.getSelectionStart(), input.getSelectionEnd()), 0);
        text.replace(start, end, emoticon);
    }
}
