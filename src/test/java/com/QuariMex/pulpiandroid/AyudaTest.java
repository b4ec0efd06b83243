package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.QuariMex.AppStart;
import com.QuariMex.ieduca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The in-app web view for help and other pages. */
@RunWith(RobolectricTestRunner.class)
public class AyudaTest {

    @Before
    public void fresh() throws Exception {
        AppStart.freshProcess();
        Ayuda.helpUrl = "https://support.example/contact/";
    }

    @Test
    public void opensTheRequestedPageUnderTheHelpTitle() {
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class).setup().get();
        assertEquals("https://support.example/contact/", shadowOf(ayuda.webView).getLastLoadedUrl());
        assertEquals(ayuda.getString(R.string.title_activity_ayuda), ayuda.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void acceptClosesWithResultOneAndCancelJustCloses() {
        Ayuda accepted = Robolectric.buildActivity(Ayuda.class).setup().get();
        accepted.findViewById(R.id.aceptar).performClick();
        assertTrue(accepted.isFinishing());
        assertEquals(1, shadowOf(accepted).getResultCode());

        Ayuda cancelled = Robolectric.buildActivity(Ayuda.class).setup().get();
        cancelled.findViewById(R.id.cancelar).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void clearCacheDeletesTheCachedFilesAndReloads() throws Exception {
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class).setup().get();
        File cached = new File(ayuda.getCacheDir(), "pagina.html");
        assertTrue(cached.createNewFile());
        cached.setLastModified(System.currentTimeMillis() - 60000);

        shadowOf(ayuda).clickMenuItem(0);

        assertFalse(cached.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Finalizó el proceso. Archivos borrados: "));
        assertEquals("https://support.example/contact/", shadowOf(ayuda.webView).getLastLoadedUrl());
    }

    @Test
    public void aFilePickedForThePageIsHandedBackToIt() {
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class).setup().get();
        Uri[][] received = new Uri[1][];
        ayuda.webView.getWebChromeClient().onShowFileChooser(ayuda.webView, value -> received[0] = value, null);
        Intent chooser = shadowOf(ayuda).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/12");
        shadowOf(ayuda).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertArrayEquals(new Uri[] {picked}, received[0]);
    }

    @Test
    public void aDownloadOpensOutsideTheApp() {
        Ayuda ayuda = Robolectric.buildActivity(Ayuda.class).setup().get();
        shadowOf(ayuda.webView).getDownloadListener().onDownloadStart("https://support.example/guia.pdf", "", "", "application/pdf", 10);
        Intent view = shadowOf(ayuda).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://support.example/guia.pdf", view.getDataString());
    }
}
