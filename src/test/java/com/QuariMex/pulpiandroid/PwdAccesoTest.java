package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.database.ProfileStore;
import app.model.UserData;
import app.registry.AppRegistry;
import backend.BackendServer;

/** The access code: unlocking the app, and setting a new code (typed twice). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PwdAccesoTest {

    BackendServer server;
    Application app;
    UserData profile;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        PwdAcceso.pendingPassword = null;
        PwdAcceso.cancelHidden = false;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");
        profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    PwdAcceso type(String code) throws Exception {
        PwdAcceso screen = (PwdAcceso) AppStart.launch(new Intent(app, PwdAcceso.class));
        screen.passwordField.setText(code);
        return screen;
    }

    @Test
    public void rightCodeUnlocksTheApp() throws Exception {
        profile.accessPassword = "1234";
        PwdAcceso.cancelHidden = true;
        long before = profile.lastActivity;

        PwdAcceso screen = type("1234");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        assertTrue(profile.lastActivity > before);
    }

    @Test
    public void wrongCodeKeepsTheAppLocked() throws Exception {
        profile.accessPassword = "1234";
        PwdAcceso.cancelHidden = true;

        PwdAcceso screen = type("4321");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void newCodeIsAskedTwiceThenStored() throws Exception {
        PwdAcceso first = type("2468");
        Intent confirm = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(PwdAcceso.class.getName(), confirm.getComponent().getClassName());

        PwdAcceso second = (PwdAcceso) AppStart.launch(confirm);
        second.passwordField.setText("2468");

        assertTrue(second.isFinishing());
        assertEquals("2468", profile.accessPassword);
        assertNull(PwdAcceso.pendingPassword);
        AppStart.idleUntil("the profile saved", () -> "2468".equals(storedAccessPassword()));
    }

    static String storedAccessPassword() {
        try {
            return AppRegistry.getDatabaseHelper().getProfile().accessPassword;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
