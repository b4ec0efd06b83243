package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;
import backend.Store;

/** Notification settings: switches, mail alerts, sound and the way to the problems help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class NotificacionesTest {

    BackendServer server;
    Store.User ana;
    ActivityController<Notificaciones> controller;
    Notificaciones screen;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        controller = Robolectric.buildActivity(Notificaciones.class).setup();
        screen = controller.get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void mailAlertSwitchesReachTheServerWhenTheScreenIsLeft() throws Exception {
        Notificaciones.SettingsViews views = screen.getSettingsViews();
        assertTrue(views.emailCompanySwitch.isChecked());
        views.emailCompanySwitch.setChecked(false);

        controller.pause().stop();

        AppStart.idleUntil("the mail alerts update", () -> !ana.emailCompany);
        assertTrue(ana.emailPersonal);
        assertFalse(views.getSettings().companyMailNotice);
    }

    @Test
    public void switchesTurnedOffHoldAfterARestartAndAPushShowsNothing() throws Exception {
        Notificaciones.SettingsViews views = screen.getSettingsViews();
        views.notificationsSwitch.setChecked(false);
        views.vibrateSwitch.setChecked(false);
        controller.pause().stop();

        AppStart.freshProcess();
        app.model.UserData user = ((app.database.ProfileStore) app.registry.AppRegistry.getProfileStore()).getProfile();
        assertFalse(user.notifications);
        assertFalse(user.vibrate);
        PushProviderIntentServiceTest.deliver("0", new org.json.JSONObject().put("mensaje", "Hola")
                .put("usuario_id", ana.id + 1).put("destino_id", ana.id).put("grupo_id", 0).toString());
        android.app.NotificationManager nm = screen.getSystemService(android.app.NotificationManager.class);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void restoreTurnsEveryNotificationOptionBackOn() {
        Notificaciones.SettingsViews views = screen.getSettingsViews();
        views.notificationsSwitch.setChecked(false);
        views.previewSwitch.setChecked(false);
        assertFalse(views.getSettings().notifications);

        screen.findViewById(R.id.notificacionesRestablecer).performClick();

        assertTrue(views.getSettings().notifications);
        assertTrue(views.getSettings().preview);
        assertTrue(views.getSettings().appSoundEnabled);
    }

    @Test
    public void aPickedSoundReplacesTheAppSound() {
        Notificaciones.SettingsViews views = screen.getSettingsViews();
        views.chooseSoundButton.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

        assertEquals(tone.toString(), views.getSettings().soundUri);
        assertFalse(views.soundPickerSwitch.isChecked());
    }

    @Test
    public void problemsRowOpensTheCheckAndHelpRowTheSystemSettings() {
        screen.findViewById(R.id.problemaNotificaciones).performClick();
        assertEquals(NotificacionesProblemas.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.ayudaNotificaciones).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
    }

    @Test
    public void previewRowTogglesThePreview() throws Exception {
        Notificaciones.SettingsViews views = screen.getSettingsViews();
        boolean before = views.previewSwitch.isChecked();
        views.previewLayout.performClick();
        AppStart.idleUntil("the switch", () -> views.previewSwitch.isChecked() != before);
        assertEquals(!before, views.getSettings().preview);
    }

    @Test
    public void theProblemsPanelGoesOnceTheUserHasFixedTheChannelInTheSystemSettings() {
        // The user lowers the messages channel's importance in the system settings, then raises it.
        android.app.NotificationChannel channel = screen.getSystemService(android.app.NotificationManager.class).getNotificationChannel("mensajes");
        channel.setImportance(android.app.NotificationManager.IMPORTANCE_LOW);
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.getSettingsViews().problemsLayout.getVisibility());

        channel.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
        controller.pause().resume();

        assertEquals(View.GONE, screen.getSettingsViews().problemsLayout.getVisibility());
    }

    @Test
    public void thePlayButtonPlaysTheAppSound() {
        // The host's part: the device decodes the bundled sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

        screen.getSettingsViews().playSoundImage.performClick();

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
    }
}
