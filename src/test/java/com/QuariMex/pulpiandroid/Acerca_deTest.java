package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.IdResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** About: the app's version and the links to privacy, terms and the developer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class Acerca_deTest {

    BackendServer server;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void showsTheVersionAndOpensPrivacyTermsAndDeveloperPages() throws Exception {
        Acerca_de screen = Robolectric.buildActivity(Acerca_de.class).setup().get();
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        assertTrue(AppStart.visibleTexts(screen.getWindow().getDecorView()).contains("Versión " + version));

        screen.findViewById(IdResources.tvPriv).performClick();
        assertEquals(Ayuda.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://messaging-app.example/politica-de-privacidad/", Ayuda.helpUrl);
        screen.findViewById(IdResources.tvCond).performClick();
        assertEquals(Ayuda.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://app.example/condiciones-de-servicio/", Ayuda.helpUrl);
        screen.findViewById(IdResources.poweredby).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.acmesoft.example/", web.getDataString());
    }
}
