package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The notification problems check: its status, the system settings and "don't show again". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class NotificacionesProblemasTest {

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
    public void aQuietChannelIsReportedAndSettingsOpenTheAppsNotificationSettings() {
        // The user lowered the messages channel's importance in the system settings.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("mensajes", "Mensajes", NotificationManager.IMPORTANCE_LOW));

        NotificacionesProblemas screen = Robolectric.buildActivity(NotificacionesProblemas.class).setup().get();
        assertEquals(View.VISIBLE, screen.views.importanciaBajaLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.views.ajustesButton.getVisibility());

        screen.views.ajustesButton.performClick();

        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(screen.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void dontShowAgainIsKeptForTheNextVisit() {
        ActivityController<NotificacionesProblemas> first = Robolectric.buildActivity(NotificacionesProblemas.class).setup();
        first.get().views.showAvisoCheckBox.setChecked(true);
        first.pause().stop().destroy();

        NotificacionesProblemas again = Robolectric.buildActivity(NotificacionesProblemas.class).setup().get();

        assertTrue(again.views.showAvisoCheckBox.isChecked());
    }
}
