package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import app.model.UserData;
import backend.BackendServer;
import backend.Store;

/** Privacy: the visibility switches, their reset and the app lock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PrivacidadTest {

    BackendServer server;
    Store.User ana;
    ActivityController<Privacidad> controller;
    Privacidad privacidad;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        ana.isPublic = false;
        ana.discoverable = false;
        AppStart.signIn("ana", "secreta");
        controller = Robolectric.buildActivity(Privacidad.class).setup();
        privacidad = controller.get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void switchedVisibilityReachesTheServerWhenTheScreenIsLeft() throws Exception {
        assertFalse(privacidad.getViews().idToggle.isChecked());
        privacidad.getViews().idToggle.setChecked(true);

        controller.pause().stop();

        AppStart.idleUntil("the profile update", () -> ana.isPublic);
        assertFalse(ana.discoverable);
    }

    @Test
    public void resetTurnsEveryVisibilityBackOn() throws Exception {
        privacidad.getViews().resetPrivacyButton.performClick();
        assertTrue(privacidad.getViews().numberToggle.isChecked());

        controller.pause().stop();

        AppStart.idleUntil("the profile update", () -> ana.isPublic && ana.discoverable);
    }

    @Test
    public void lockingAsksForAnAccessPasswordFirstAndNeverLockDropsIt() {
        privacidad.onContextItemSelected(new RoboMenuItem(3));
        Intent pwd = shadowOf(privacidad).getNextStartedActivityForResult().intent;
        assertEquals(PwdAcceso.class.getName(), pwd.getComponent().getClassName());

        shadowOf(privacidad).receiveResult(pwd, 1, null);
        UserData user = ServiceLocator.getSessionManager().currentUser();
        assertEquals(3, user.lockMinutes);

        user.accessPassword = "1234";
        privacidad.onContextItemSelected(new RoboMenuItem(0));
        assertEquals(0, user.lockMinutes);
        assertNull(user.accessPassword);
    }

    @Test
    public void clearingTheHistoryDeletesEveryChatsMessages() throws Exception {
        Store.User luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");
        Store.Message m = new Store.Message();
        m.id = server.store.nextId();
        m.senderId = luis.id;
        m.text = "Hola Ana";
        m.time = System.currentTimeMillis();
        m.recipients.add(ana.id);
        server.store.messages.put(m.id, m);
        Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        AppStart.idleUntil("Luis's message", () -> AppRegistry.database().queryMessages(false, luis.id, 0, 0, 0).items.size() == 1);

        privacidad.getViews().clearHistoryButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppRegistry.database().queryMessages(false, luis.id, 0, 0, 0).items.isEmpty());
    }
}
