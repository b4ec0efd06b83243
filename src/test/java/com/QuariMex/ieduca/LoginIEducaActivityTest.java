package com.QuariMex.ieduca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.SplashScreen;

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
import backend.Store;

/** The school login: centre search, login against the Intranet actions, forgot password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class LoginIEducaActivityTest {

    BackendServer server;
    Application app;
    LoginIEducaActivity login;

    @Before
    public void openLogin() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        server.store.addCenter("sanjose", "Colegio San José");
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        login = (LoginIEducaActivity) AppStart.launch(new Intent(app, LoginIEducaActivity.class));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Types a centre name, waits for the server's suggestions and picks the first. */
    void pickCentre(String typed) throws Exception {
        login.centroField.setText(typed);
        LoginIEducaActivity.CentroSuggestionAdapter adapter =
                (LoginIEducaActivity.CentroSuggestionAdapter) login.centroField.getAdapter();
        adapter.getFilter().filter(typed);
        long end = System.currentTimeMillis() + AppStart.WAIT_MS;
        while ((adapter.centroNames == null || adapter.getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        login.centroField.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    void signIn(String user, String password) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.loginButton.performClick();
    }

    @Test
    public void newSchoolUserIsRegisteredAndReachesContacts() throws Exception {
        server.store.addIntranetAccount("sanjose", "marta", "clave1", "", "");

        pickCentre("San José");
        assertEquals("sanjose", login.centroCode);
        signIn("marta", "clave1");
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertNotNull(next);
        assertEquals(Contactos.class.getName(), next.getComponent().getClassName());
        assertNotNull(server.store.intranetAccounts.get(0).tokappUser);
        Store.User user = server.store.userByName(server.store.intranetAccounts.get(0).tokappUser);
        assertNotNull(user);
        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals(user.username, profile.username);
        assertEquals(user.passwordHash, profile.passwordHash);
        assertEquals("marta", profile.usuario);
        assertEquals("sanjose", profile.centro);
        assertEquals(server.store.intranetAccounts.get(0).token, profile.intranetToken);
    }

    @Test
    public void linkedSchoolUserSignsInToItsAccount() throws Exception {
        Store.IntranetAccount account = server.store.addIntranetAccount("sanjose", "pablo", "clave2", "", "");
        Store.User user = server.store.addUser("sanjose.pablo.campus.example", "Pablo", Store.md5("clave2"), "", "");
        account.tokappUser = user.username;

        pickCentre("sanjose");
        signIn("pablo", "clave2");
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertNotNull(next);
        assertEquals(Contactos.class.getName(), next.getComponent().getClassName());
        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals(user.id, profile.id);
        assertEquals(user.username, profile.username);
        assertEquals("pablo", profile.usuario);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.store.addIntranetAccount("sanjose", "marta", "clave1", "", "");

        pickCentre("San José");
        signIn("marta", "otra");
        assertNull(AppStart.nextStartedActivity(app, 2000));

        assertEquals(View.VISIBLE, login.emptyFieldsWarning.getVisibility());
        assertEquals(app.getString(R.string.errorUsuarioPwdIncorrecto), login.emptyFieldsWarning.getText().toString());
        assertEquals(View.VISIBLE, login.loginButton.getVisibility());
        assertEquals(1, server.store.users.size());
    }

    @Test
    public void loginWithoutPickedCentreIsWarned() {
        login.centroField.setText("San José");
        signIn("marta", "clave1");

        assertEquals(View.VISIBLE, login.emptyFieldsWarning.getVisibility());
        assertEquals(View.VISIBLE, login.loginButton.getVisibility());
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        login.forgotPasswordView.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("password_resetting"));
    }
}
