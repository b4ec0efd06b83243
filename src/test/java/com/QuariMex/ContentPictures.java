package com.QuariMex;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The host's part: an ImageView shows a picture at a content address (the app's FileProvider), as
 * a device does. Robolectric's ImageDecoder lacks the descriptor form that SDK 35 decodes such an
 * address with; this one reads the descriptor as a stream, as ImageDecoder itself falls back to.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ContentPictures extends ShadowImageDecoder {

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
            throws IOException {
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, source);
    }
}
