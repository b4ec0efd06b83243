package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.PlayServicesRegistration;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.database.ProfileStore;
import app.model.UserData;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The push token: fetched from Firebase and registered with the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PushNotifierTest {

    BackendServer server;

    @Before
    public void start() throws Exception {
        AppStart.freshProcess();
        PushNotifier.tokenError = false;
        server = BackendServer.start();
        AppStart.startFirebase();
    }

    @After
    public void stop() {
        FirebaseApp.getInstance().delete();
        if (server != null) server.stop();
    }

    @Test
    @Config(shadows = PlayServicesRegistration.class)
    public void signingInRegistersTheDevicePushToken() throws Exception {
        Store.User ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");

        AppStart.signIn("ana", "secreta");

        AppStart.waitForPushTokenRefresh();
        UserData user = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals(1, ana.pushKeys.size());
        assertTrue(ana.pushKeys.contains(user.token));
        assertTrue(user.token.endsWith(":1234567890"));
        assertFalse(PushNotifier.tokenError);
    }

    @Test
    public void aTokenRequestPlayServicesCannotAnswerEndsAsATokenError() throws Exception {
        Store.User ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");

        AppStart.signIn("ana", "secreta");
        AppStart.waitForPushTokenRefresh();

        assertTrue(PushNotifier.tokenError);
        assertTrue(ana.pushKeys.isEmpty());
    }
}
