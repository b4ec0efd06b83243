package com.QuariMex.tokappschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.Contactos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatItemBase;
import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;

/** The free-text answer (ResponderMensaje) to a question Luis sent Ana, opened from her chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ResponderMensajeTest {

    BackendServer server;
    Store.User ana, luis;
    ResponderMensaje screen;

    @Before
    public void openTheAnswer() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        AppStart.signIn("ana", "secreta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");
        Store.Message question = new Store.Message();
        question.id = server.store.nextId();
        question.senderId = luis.id;
        question.text = "¿Qué día te viene bien?";
        question.time = System.currentTimeMillis();
        question.recipients.add(ana.id);
        server.store.messages.put(question.id, question);
        Contactos contactos = Robolectric.buildActivity(Contactos.class, new Intent()).setup().get();
        AppStart.idleUntil("the question", () -> AppRegistry.getDatabase().searchMessages("Qué día").items.size() == 1);
        contactos.contactsButton.performClick();
        contactos.contactsList.performItemClick(null, 0, 0);
        Chat chat = Robolectric.buildActivity(Chat.class, shadowOf(contactos).getNextStartedActivity()).setup().get();
        AppStart.idleUntil("the chat", () -> chat.loaded);
        ListView list = chat.views().list;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatItemBase) {
                // As the question's answer grid does on "Otra respuesta".
                ResponderMensaje.message = ((ChatItemBase) list.getAdapter().getItem(i)).model;
                ResponderMensaje.context = chat;
            }
        }
        screen = Robolectric.buildActivity(ResponderMensaje.class, new Intent(chat, ResponderMensaje.class)).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void theAnswerIsSentToWhoAsked() throws Exception {
        assertEquals("¿Qué día te viene bien?", ((TextView) screen.findViewById(R.id.textoPregunta)).getText().toString());

        ((EditText) screen.findViewById(R.id.textoRespuesta)).setText("El jueves por la tarde");
        screen.findViewById(R.id.botonEnviarRespuesta).performClick();

        assertTrue(screen.isFinishing());
        AppStart.idleUntil("the answer on the server", () -> server.store.messages.values().stream()
                .anyMatch(m -> m.senderId == ana.id && m.text.equals("El jueves por la tarde") && m.recipients.contains(luis.id)));
    }

    @Test
    public void anEmptyAnswerIsRefused() {
        screen.findViewById(R.id.botonEnviarRespuesta).performClick();

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.errorRespuestaVacia), ShadowToast.getTextOfLatestToast());
    }
}
