package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    public void signedInUserPastTheLockTimeoutIsAskedForTheAccessPasswordThenReachesContactos() throws Exception {
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");
        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        profile.lockMinutes = 1;
        profile.accessPassword = "1234";
        ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
        AppStart.freshProcess();

        Activity splash = AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent lock = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(PwdAcceso.class.getName(), lock.getComponent().getClassName());
        PwdAcceso pwd = (PwdAcceso) AppStart.launch(lock);
        pwd.passwordField.setText("1234");
        shadowOf(splash).receiveResult(lock, shadowOf(pwd).getResultCode(), null);

        assertEquals(Contactos.class.getName(), AppStart.nextStartedActivity(app, AppStart.WAIT_MS).getComponent().getClassName());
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
