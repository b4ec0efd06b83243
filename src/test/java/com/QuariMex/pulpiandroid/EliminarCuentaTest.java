package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** Deleting the account on the server, with the user's reason. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class EliminarCuentaTest {

    BackendServer server;
    Store.User ana;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void confirmingDeletesTheAccountOnTheServerAndRestartsLoggedOut() throws Exception {
        EliminarCuenta screen = Robolectric.buildActivity(EliminarCuenta.class).setup().get();
        screen.views.comments.setText("Ya no lo uso");

        screen.views.confirmButton.performClick();

        Intent next = AppStart.nextStartedActivity(RuntimeEnvironment.getApplication(), AppStart.WAIT_MS);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ana.deleted);
        assertEquals("Ya no lo uso", ana.deleteComment);
        assertNull(ServerClient.sessionKey);
        assertEquals(0, ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
    }

    @Test
    public void backClosesTheScreenAndKeepsTheAccount() {
        EliminarCuenta screen = Robolectric.buildActivity(EliminarCuenta.class).setup().get();
        screen.views.backButton.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(!ana.deleted);
    }
}
