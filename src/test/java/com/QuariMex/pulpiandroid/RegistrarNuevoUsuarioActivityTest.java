package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.database.ProfileStore;
import app.model.UserData;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The registration form: a nick and a password for the validated mail or phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class RegistrarNuevoUsuarioActivityTest {

    BackendServer server;
    Application app;

    @Before
    public void environment() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    RegistrarNuevoUsuarioActivity form(String phone, String mail, String nick, String password, String repeat)
            throws Exception {
        RegistrarNuevoUsuarioActivity.pendingPhone = phone;
        RegistrarNuevoUsuarioActivity.pendingEmail = mail;
        RegistrarNuevoUsuarioActivity screen = (RegistrarNuevoUsuarioActivity)
                AppStart.launch(new Intent(app, RegistrarNuevoUsuarioActivity.class));
        ((EditText) screen.findViewById(R.id.nick)).setText(nick);
        ((EditText) screen.findViewById(R.id.etCrearPass)).setText(password);
        ((EditText) screen.findViewById(R.id.etConfirmaPass)).setText(repeat);
        return screen;
    }

    @Test
    public void validatedMailRegistersTheNickAndGoesOnToTheProfile() throws Exception {
        RegistrarNuevoUsuarioActivity screen = form(null, "nuevo@colegio.example", "pedro", "clave12", "clave12");
        assertTrue(screen.findViewById(R.id.registrarUsuario).isEnabled());
        // A device has been up for more than the second the button waits between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.registrarUsuario).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(CompletarPerfilUsuario.class.getName(), next.getComponent().getClassName());
        Store.User pedro = server.store.users.values().stream()
                .filter(u -> u.name.equals("pedro")).findFirst().get();
        assertEquals(Store.md5("clave12"), pedro.passwordHash);
        assertEquals("nuevo@colegio.example", pedro.mail);
        assertTrue(pedro.mailVerified);
        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals(pedro.id, profile.id);
        assertEquals(pedro.username, profile.username);
    }

    @Test
    public void mismatchedPasswordsKeepRegisterDisabled() throws Exception {
        RegistrarNuevoUsuarioActivity screen = form(null, "nuevo@colegio.example", "pedro", "clave12", "clave13");

        assertFalse(screen.findViewById(R.id.registrarUsuario).isEnabled());
    }

    @Test
    public void takenNickIsToldItIsTaken() throws Exception {
        server.store.addUser("pedro.campus.example", "Pedro", Store.md5("otra"), "", "");
        RegistrarNuevoUsuarioActivity screen = form(null, "nuevo@colegio.example", "pedro", "clave12", "clave12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.registrarUsuario).performClick();

        String taken = app.getString(R.string.textoErrorNickOcupado);
        AppStart.idleUntil("the taken-nick notice", () -> ShadowDialog.getLatestDialog() != null
                && taken.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }
}
