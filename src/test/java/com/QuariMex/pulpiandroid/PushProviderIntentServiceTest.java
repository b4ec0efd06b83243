package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.PlayServicesRegistration;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.model.TokenRecord;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import app.session.PushQueue;
import backend.BackendServer;
import backend.Store;
import model.Message;
import model.PendingMessage;

/** Pushes from the server, handed to the app's FirebaseMessagingService as Firebase would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, PlayServicesRegistration.class})
public class PushProviderIntentServiceTest {

    BackendServer server;
    Store.User ana, luis;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        luis = server.store.addUser("luis", "Luis", Store.md5("clave"), "+34622222222", "luis@colegio.example");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        for (FirebaseApp firebase : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) firebase.delete();
        if (server != null) server.stop();
    }

    /** Luis sends Ana a message: the server keeps it and pushes it to Ana's device. */
    JSONObject chatMessagePush(String text) throws Exception {
        Store.Message m = new Store.Message();
        m.id = server.store.nextId();
        m.senderId = luis.id;
        m.text = text;
        m.time = System.currentTimeMillis();
        m.recipients.add(ana.id);
        server.store.messages.put(m.id, m);
        JSONObject mensajeJson = new JSONObject().put("id", m.id).put("id_contacto", luis.id).put("id_grupo", 0)
                .put("momento", "2024-05-01T10:00:00Z").put("mensaje", text).put("tipo_adjunto", 0)
                .put("nombreRemitente", luis.name);
        return new JSONObject().put("mensaje", text).put("usuario_id", luis.id).put("destino_id", ana.id)
                .put("grupo_id", 0).put("mensajeJson", mensajeJson);
    }

    static void deliver(String tipo, String mensaje) {
        RemoteMessage message = new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("tipo", tipo).addData("mensaje", mensaje).build();
        Robolectric.buildService(PushProviderIntentService.class).create().get().onMessageReceived(message);
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + AppStart.WAIT_MS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    @Test
    public void newChatMessageIsNotifiedStoredAndAcknowledged() throws Exception {
        ((ContactRepository) ServiceLocator.contacts()).syncContactsByIds(new ArrayList<>(List.of(luis.id)));
        UserData user = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        user.conditionsAccepted = 1;
        JSONObject push = chatMessagePush("Hola Ana");
        int messageId = push.getJSONObject("mensajeJson").getInt("id");

        deliver("0", push.toString());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(luis.id);
        assertNotNull(shown);
        assertEquals("Luis: Hola Ana", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("mensajes", shown.getChannelId());
        assertEquals(Contactos.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationChannel channel = nm.getNotificationChannel("mensajes");
        assertNotNull(channel.getSound());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        Store.Message sent = server.store.messages.get(messageId);
        waitUntil(() -> sent.received.contains(ana.id));
        assertTrue(sent.received.contains(ana.id));
        List<Message> stored = AppRegistry.database().findMessages("Hola Ana").items;
        assertEquals(1, stored.size());
        assertEquals(messageId, stored.get(0).id);
        assertEquals(luis.id, stored.get(0).contactId);
    }

    @Test
    public void credentialsPushIsQueuedForThePhoneValidation() throws Exception {
        deliver("1", ana.id + ",ana");

        TokenRecord queued = PushQueue.popNext();
        assertEquals(ana.id + ",ana", queued.data);
    }

    @Test
    public void readReceiptPushMarksTheSentMessageDelivered() throws Exception {
        PendingMessage mine = new PendingMessage();
        mine.id = server.store.nextId();
        mine.text = "Hola Luis";
        mine.recipients.add(luis.id);
        AppRegistry.database().saveMessage(mine);

        deliver("2", String.valueOf(mine.id));

        waitUntil(() -> AppRegistry.database().queryMessages(false, luis.id, 0, 0, 0).items.get(0).delivered);
        Message stored = AppRegistry.database().queryMessages(false, luis.id, 0, 0, 0).items.get(0);
        assertEquals(mine.id, stored.id);
        assertTrue(stored.delivered);
    }

    @Test
    public void deletedMessagesRefreshThePushTokenAtTheServer() throws Exception {
        AppStart.waitForPushTokenRefresh();
        assertTrue(ana.pushKeys.isEmpty());
        AppStart.startFirebase();

        Robolectric.buildService(PushProviderIntentService.class).create().get().onDeletedMessages();
        AppStart.waitForPushTokenRefresh();

        String token = ((ProfileStore) AppRegistry.getProfileStore()).getProfile().token;
        assertNotNull(token);
        assertTrue(ana.pushKeys.contains(token));
    }
}
