package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** The picture and video viewers: Galeria (server pictures), GaleriaFotos (a local picture), ReproductorVideo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class MediaViewersTest {

    BackendServer server;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void theGalleryShowsTheServersPicturesFromTheOneTapped() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        int first = server.store.addImage(png.toByteArray(), "image/png");
        int second = server.store.addImage(png.toByteArray(), "image/png");
        Galeria.imageIds = new java.util.ArrayList<>(List.of(first, second));
        Galeria.startPosition = 1;

        Galeria galeria = Robolectric.buildActivity(Galeria.class, new Intent()).setup().get();

        ViewPager pager = galeria.findViewById(R.id.paginasGaleria);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        AppStart.idleUntil("the pictures", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                TouchImageView page = (TouchImageView) pager.getChildAt(i);
                if (!(page.getDrawable() instanceof BitmapDrawable)) return false;
            }
            return pager.getChildCount() == 2;
        });
    }

    @Test
    public void aPictureOpensFullScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GaleriaFotos.imagePath = file.getAbsolutePath();

        GaleriaFotos screen = Robolectric.buildActivity(GaleriaFotos.class, new Intent()).setup().get();

        TouchImageView image = screen.findViewById(R.id.imagenGaleria);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theVideoPlayerPlaysTheFile() {
        ReproductorVideo.videoPath = "/sdcard/Movies/excursion.mp4";

        ReproductorVideo screen = Robolectric.buildActivity(ReproductorVideo.class, new Intent()).setup().get();

        VideoView video = screen.findViewById(R.id.video);
        assertEquals("/sdcard/Movies/excursion.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying() || shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
    }
}
