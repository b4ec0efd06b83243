package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.PlayServicesRegistration;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The receiver the system calls after a boot or an update of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, PlayServicesRegistration.class})
public class OSUpdateReceiverTest {

    BackendServer server;

    @After
    public void stop() {
        FirebaseApp.getInstance().delete();
        if (server != null) server.stop();
    }

    @Test
    public void afterBootThePushTokenIsRegisteredAgainAndTheProtectedAppsNoticeComesBack() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.startFirebase();
        Store.User ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        AppStart.waitForPushTokenRefresh();
        String token = ((ProfileStore) AppRegistry.getProfileStore()).getProfile().token;
        ana.pushKeys.clear();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences protectedApps = app.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        protectedApps.edit().putBoolean("skipProtectedAppsMessage", true).apply();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppStart.idleUntil("the boot broadcast", () -> !protectedApps.getBoolean("skipProtectedAppsMessage", true));
        AppStart.waitForPushTokenRefresh();

        assertFalse(protectedApps.getBoolean("skipProtectedAppsMessage", true));
        assertTrue(ana.pushKeys.contains(token));
    }
}
