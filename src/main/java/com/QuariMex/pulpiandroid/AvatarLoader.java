/*
 * Loads an emoticon image into a chat list row. run() moves to the UI thread and looks the URL up
 * in the adapter's shared drawable cache. On a miss it creates the drawable through the registry's
 * emoticon provider and stores it, then shows the drawable in the holder's image view.
 */
package com.QuariMex.pulpiandroid;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class AvatarLoader implements Runnable {

    public final Chat.EmoticonAdapter parent;
    public final String url;
    public final Chat.EmoticonAdapter.ImageHolder holder;

    public AvatarLoader(Chat.EmoticonAdapter parent, String url, Chat.EmoticonAdapter.ImageHolder holder) {
        this.parent = parent;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The cache lookup, the drawable creation and the view update all run on the UI thread, so
        // this runnable reads and writes the cache only from that thread.
        this.parent.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Drawable drawable = AvatarLoader.this.parent.cache.get(AvatarLoader.this.url);
                if (drawable == null) {
                    app.database.EmoticonLoader emoticonProvider = app.registry.AppRegistry.getEmoticonProvider();
                    String url = AvatarLoader.this.url;
                    drawable = ((app.database.EmoticonLoader) emoticonProvider).createDrawable(35, url);
                    // Storing the result means a later loader for the same URL reuses this
                    // drawable instead of creating another.
                    AvatarLoader.this.parent.cache.put(AvatarLoader.this.url, drawable);
                }
                AvatarLoader.this.holder.imageView.setImageDrawable(drawable);
                AvatarLoader.this.holder.imageView.setVisibility(View.VISIBLE);
            }
        });
    }
}
