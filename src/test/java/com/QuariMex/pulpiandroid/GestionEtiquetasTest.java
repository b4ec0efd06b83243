package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;
import model.Message;
import model.PendingMessage;

/** Tag management (GestionEtiquetas), with one of Luis's messages tagged "exámenes" in Ana's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class GestionEtiquetasTest {

    BackendServer server;
    GestionEtiquetas screen;

    @Before
    public void aTaggedMessage() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        Store.User ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        Store.User luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        AppStart.signIn("ana", "secreta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");
        for (String text : new String[] {"Examen el viernes", "¿Quedamos?"}) {
            Store.Message m = new Store.Message();
            m.id = server.store.nextId();
            m.senderId = luis.id;
            m.text = text;
            m.time = System.currentTimeMillis();
            m.recipients.add(ana.id);
            server.store.messages.put(m.id, m);
        }
        Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        AppStart.idleUntil("the messages", () -> AppRegistry.getDatabase().searchMessages("Quedamos").items.size() == 1);
        // As the chat's tag dialog stores a tag given to a message.
        Message exam = AppRegistry.getDatabase().searchMessages("Examen").items.get(0);
        AppRegistry.getDatabase().addTag("exámenes", null);
        AppRegistry.getDatabase().setMessageTags(exam.id, "exámenes");
        screen = Robolectric.buildActivity(GestionEtiquetas.class, new Intent()).setup().get();
    }

    @After
    public void stopServer() {
        MensajesEtiquetados.taggedMode = false;
        if (server != null) server.stop();
    }

    /** Taps the tag and picks one of its options. */
    void option(String tag, int option) {
        screen.list.performItemClick(null, screen.tags.indexOf(tag), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, option, 0);
    }

    @Test
    public void aNewTagIsAddedToTheList() {
        assertEquals(List.of("exámenes"), screen.tags);

        ((EditText) screen.findViewById(R.id.etNuevaEtiqueta)).setText("deberes");
        screen.findViewById(R.id.botonAnadirEtiqueta).performClick();

        assertEquals(List.of("deberes", "exámenes"), screen.tags);
        assertEquals(2, screen.list.getAdapter().getCount());
    }

    @Test
    public void aTagsMessagesOpenInTheChat() throws Exception {
        // One of Ana's own messages with the tag, as the chat stores what she sends.
        PendingMessage mine = new PendingMessage();
        mine.id = server.store.nextId();
        mine.text = "Te paso el examen";
        mine.date = new java.util.Date();
        AppRegistry.getDatabase().saveMessage(mine);
        AppRegistry.getDatabase().setMessageTags(mine.id, "exámenes");

        option("exámenes", 0);

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Chat.class.getName(), intent.getComponent().getClassName());
        Chat chat = Robolectric.buildActivity(Chat.class, intent).setup().get();
        assertEquals("exámenes", chat.views().name.getText().toString());
        assertEquals(List.of("Examen el viernes", "Te paso el examen"), ChatTest.shown(chat));
    }

    @Test
    public void renamingATagRenamesItOnItsMessages() {
        option("exámenes", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRenombrarEtiqueta)).setText("evaluación");
        dialog.findViewById(R.id.tvAceptarRenombrar).performClick();

        assertEquals(List.of("evaluación"), screen.tags);
        assertEquals("evaluación", AppRegistry.getDatabase().searchMessages("Examen").items.get(0).tags);
    }

    @Test
    public void deletingATagRemovesItFromTheListAndItsMessages() throws Exception {
        option("exámenes", 2);

        AppStart.idleUntil("the list without the tag", () -> screen.tags.isEmpty());
        String tags = AppRegistry.getDatabase().searchMessages("Examen").items.get(0).tags;
        assertTrue(tags, tags == null || tags.isEmpty());
    }
}
