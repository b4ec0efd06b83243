/*
 * Runnable that decodes a message's downloaded attachment file into a scaled-down bitmap via
 * ImageUtils.shrinkBitmap, shows it in the holder's image view and makes that view visible.
 * Because it touches views, it has to run on the main thread.
 */
package app.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.io.File;
import java.io.IOException;

import app.config.AppConfig;
import app.ui.ImageUtils;

public final class ImageLoadTask implements Runnable {
    public final ChatItemBase.ImageMessageHolder holder;

    public ImageLoadTask(ChatItemBase.ImageMessageHolder imageMessageHolder) {
        this.holder = imageMessageHolder;
    }

    @Override
    public final void run() {
        File file = new File(this.holder.message.message.attachmentDownloaded);
        try {
            Bitmap bitmap = ((ImageUtils) AppConfig.getImageUtils()).shrinkBitmap(file, 1200);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(ApplicationService.context.getResources(), bitmap);
            this.holder.viewHolder.imageView.setImageDrawable(bitmapDrawable);
            this.holder.viewHolder.imageView.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
