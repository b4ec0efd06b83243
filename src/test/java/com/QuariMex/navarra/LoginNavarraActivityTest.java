package com.QuariMex.navarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.SplashScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The regional education login: signing in, and its forgotten-password link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class LoginNavarraActivityTest {

    BackendServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void forgotPasswordOpensTheRegionsResetPage() throws Exception {
        AppStart.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        LoginNavarraActivity login = (LoginNavarraActivity) AppStart.launch(new Intent(app, LoginNavarraActivity.class));

        login.forgotPasswordLink.performClick();

        assertEquals(Ayuda.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Ayuda.helpUrl.contains("PasswordReset"));
    }

    @Test
    public void accederSignsAKnownUserInOnlyWithBothFieldsAndTheRightPassword() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        server.store.addCenter("navarra", "Educación");
        server.store.addIntranetAccount("navarra", "iker", "clave1", "", "").tokappUser =
                server.store.addUser("iker.campus.example", "Iker", Store.md5("clave1"), "", "").username;
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        LoginNavarraActivity login = (LoginNavarraActivity) AppStart.launch(new Intent(app, LoginNavarraActivity.class));

        login.userField.setText("iker");
        login.loginButton.performClick();
        assertEquals(View.VISIBLE, login.emptyFieldsWarning.getVisibility());

        login.passwordField.setText("otra");
        login.loginButton.performClick();
        String wrong = app.getString(R.string.errorUsuarioPwdIncorrecto);
        AppStart.idleUntil("the wrong-password notice", () -> wrong.contentEquals(login.emptyFieldsWarning.getText()));
        assertNull(ServerClient.sessionKey);

        login.passwordField.setText("clave1");
        login.loginButton.performClick();

        assertEquals(Contactos.class.getName(), AppStart.nextStartedActivity(app, AppStart.WAIT_MS).getComponent().getClassName());
        assertEquals("iker.campus.example", ((ProfileStore) AppRegistry.getProfileStore()).getProfile().username);
        assertTrue(ServerClient.sessionKey != null);
    }
}
