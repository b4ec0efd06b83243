package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.locator.ServiceLocator;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;

/** The expiry reminder WorkManager runs for a survey or payment that ends within a day. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class NotificacionCaducidadJobTest {

    BackendServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    static List<WorkInfo> works(String tag) {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean finished(String tag) {
        return !works(tag).isEmpty() && works(tag).stream().allMatch(w -> w.getState().isFinished());
    }

    /** The host's part: the device is on a validated Wi-Fi network. */
    static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
    }

    @Test
    public void surveyEndingInTwoHoursGetsItsReminder() throws Exception {
        AppStart.freshProcess();
        online();
        AppStart.startProviders();
        server = BackendServer.start();
        Store.User ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        Store.User colegio = server.store.addUser("colegio", "Colegio", Store.md5("clave"), "", "");
        AppStart.signIn("ana", "secreta");
        ((ContactRepository) ServiceLocator.contacts()).syncContactsByIds(new ArrayList<>(List.of(colegio.id)));
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String text = "Encuesta del comedor <end time=\"" + gmt.format(new Date(System.currentTimeMillis() + 2 * 3600000L)) + "\">";
        JSONObject mensajeJson = new JSONObject().put("id", server.store.nextId()).put("id_contacto", colegio.id)
                .put("id_grupo", 0).put("momento", "2024-05-01T10:00:00Z").put("mensaje", text).put("tipo_adjunto", 20)
                .put("ubicacion", "https://encuestas.example/comedor").put("nombreRemitente", colegio.name);
        JSONObject push = new JSONObject().put("mensaje", text).put("usuario_id", colegio.id).put("destino_id", ana.id)
                .put("grupo_id", 0).put("mensajeJson", mensajeJson);

        Robolectric.buildService(PushProviderIntentService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("1234567890@fcm.googleapis.com").addData("tipo", "0")
                        .addData("mensaje", push.toString()).build());
        AppStart.idleUntil("the reminder jobs", () -> finished("caducidad_job") && finished("caducidad_job24"));

        assertEquals(WorkInfo.State.SUCCEEDED, works("caducidad_job").get(0).getState());
        assertEquals(WorkInfo.State.SUCCEEDED, works("caducidad_job24").get(0).getState());
        Application app = RuntimeEnvironment.getApplication();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(reminder);
        assertEquals(app.getString(R.string.notificacionCaducidadEncuesta), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("TK-CAD", reminder.getChannelId());
        assertEquals(Chat.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(colegio.id, Chat.selectedContact.id);
    }
}
