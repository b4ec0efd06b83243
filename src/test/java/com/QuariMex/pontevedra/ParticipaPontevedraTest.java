package com.QuariMex.pontevedra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.QuariMex.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city's participation site, shown in a web view whose mail links open the mail app. */
@RunWith(RobolectricTestRunner.class)
public class ParticipaPontevedraTest {

    @Test
    public void theSiteLoadsAndItsMailLinksOpenTheMailApp() throws Exception {
        AppStart.freshProcess();
        ParticipaPontevedra site = (ParticipaPontevedra) AppStart.launch(
                new Intent(RuntimeEnvironment.getApplication(), ParticipaPontevedra.class));

        assertEquals("http://signup.example", shadowOf(site.webView).getLastLoadedUrl());
        shadowOf(site.webView).getWebChromeClient().onProgressChanged(site.webView, 100);
        assertEquals(View.VISIBLE, site.webView.getVisibility());
        assertEquals(View.GONE, site.preloadLayout.getVisibility());

        shadowOf(site.webView).getWebViewClient().shouldOverrideUrlLoading(site.webView, "mailto:participa@city.example");
        Intent mail = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:participa@city.example", mail.getDataString());
    }
}
