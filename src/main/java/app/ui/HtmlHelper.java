package app.ui;

import android.graphics.drawable.Drawable;

import java.util.Map;

import app.database.EmoticonLoader;
import app.registry.AppRegistry;

/**
 * Turns a message text into the HTML the chat shows: each emoticon text becomes an image whose
 * source is the emoticon's path, and line breaks become HTML breaks. loadDrawable gives the
 * picture for such a source.
 */
public final class HtmlHelper {

    public final String formatHtml(String text) {
        EmoticonLoader emoticons = (EmoticonLoader) AppRegistry.emoticons();
        if (emoticons.pathByText == null) emoticons.loadEmoticons();

        String html = text;
        if (emoticons.pathByText != null) {
            for (Map.Entry<String, String> entry : emoticons.pathByText.entrySet()) {
                if (html.contains(entry.getKey())) {
                    html = html.replace(entry.getKey(), "<img src=\"" + entry.getValue() + "\"/>");
                }
            }
        }
        return html.replace("\n", "<br/>");
    }

    /** Emoticon path ("pack/number") to its picture at the default emoticon size. */
    public final Drawable loadDrawable(String source) {
        return ((EmoticonLoader) AppRegistry.emoticons()).createDrawable(0, source);
    }
}
