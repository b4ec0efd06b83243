package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.database.ProfileStore;
import app.model.UserData;
import app.registry.AppRegistry;
import backend.BackendServer;

/** The app's start: SplashScreen fetches the environment and routes to the first screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class SplashScreenTest {

    BackendServer server;

    @Before
    public void freshProcess() throws Exception {
        AppStart.freshProcess();
        SplashScreen.envLoaded = false;
        SplashScreen.resumed = false;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    Intent launchSplash(Application app) throws Exception {
        AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
    }

    @Test
    public void newUserReachesTheSchoolLoginWithItsFields() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();

        Intent next = launchSplash(app);

        assertEquals(LoginIEducaActivity.class.getName(), next.getComponent().getClassName());
        Activity login = AppStart.launch(next);
        for (int id : new int[] {R.id.editCentro, R.id.editUsuario, R.id.editPassword, R.id.acceder}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertEquals(server.baseUrl, SplashScreen.serverToken);
    }

    @Test
    public void storedUserPastTheLockTimeoutIsAskedForTheAccessPassword() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ProfileStore store = (ProfileStore) AppRegistry.getProfileStore();
        UserData user = new UserData();
        user.id = 7;
        user.email = "ana@colegio.example";
        user.lockMinutes = 5;
        store.profile = user;
        store.saveProfile();
        store.profile = null;

        Intent next = launchSplash(app);

        assertEquals(PwdAcceso.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void environmentFetchIsRetriedUntilTheServerAnswers() throws Exception {
        RuntimeEnvironment.getApplication();
        SplashScreen.EnvironmentTask task = new SplashScreen.EnvironmentTask();
        task.execute();
        Thread.sleep(200);
        assertTrue(SplashScreen.serverToken == null || SplashScreen.serverToken.isEmpty());

        server = BackendServer.start();
        task.get(10, TimeUnit.SECONDS);

        assertEquals(server.baseUrl, SplashScreen.serverToken);
        assertNotNull(SplashScreen.baseDirectory);
    }
}
