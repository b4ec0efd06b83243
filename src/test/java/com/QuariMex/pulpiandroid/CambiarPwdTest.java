package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** Setting a password: after a mailed code (recovery, registration) or from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class CambiarPwdTest {

    BackendServer server;
    Application app;

    @Before
    public void environment() throws Exception {
        AppStart.freshProcess();
        ValidarEmail.fromLogin = false;
        Contactos.awaitingEmail = false;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The mail screen's job, which opens this one with the mailed code. */
    Intent mailValidation(Intent intent, String mail) throws Exception {
        ValidarEmail screen = (ValidarEmail) AppStart.launch(intent);
        ((EditText) screen.findViewById(R.id.etIntroducirCorreo)).setText(mail);
        screen.findViewById(R.id.botonEnviarCorreo).performClick();
        return AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
    }

    CambiarPwd fill(Intent intent, int firstField, String first, String password, String repeat) throws Exception {
        CambiarPwd screen = (CambiarPwd) AppStart.launch(intent);
        if (firstField != 0) ((EditText) screen.findViewById(firstField)).setText(first);
        ((EditText) screen.findViewById(R.id.pwdNueva)).setText(password);
        ((EditText) screen.findViewById(R.id.pwdRepetir)).setText(repeat);
        screen.findViewById(R.id.botonEnviar).performClick();
        return screen;
    }

    @Test
    public void recoveredPasswordIsSetAndTheUserIsSignedIn() throws Exception {
        Store.User ana = server.store.addUser("ana", "Ana", Store.md5("vieja"), "", "ana@colegio.example");
        Intent opened = mailValidation(new Intent(app, ValidarEmail.class).putExtra("recuperandoPassword", true),
                "ana@colegio.example");
        String code = server.store.recoveryCodes.get(ana.id);

        fill(opened, R.id.pwdCodigo, code, "nueva1", "nueva1");
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertEquals(Store.md5("nueva1"), ana.passwordHash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ana.id, ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
        assertEquals("ana", ((ProfileStore) AppRegistry.getProfileStore()).getProfile().username);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Store.User ana = server.store.addUser("ana", "Ana", Store.md5("vieja"), "", "ana@colegio.example");
        Intent opened = mailValidation(new Intent(app, ValidarEmail.class).putExtra("recuperandoPassword", true),
                "ana@colegio.example");

        fill(opened, R.id.pwdCodigo, "000000x", "nueva1", "nueva1");

        assertNull(AppStart.nextStartedActivity(app, 1000));
        assertEquals(Store.md5("vieja"), ana.passwordHash);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newMailGoesOnToTheConditionsToRegister() throws Exception {
        Intent opened = mailValidation(new Intent(app, ValidarEmail.class), "nuevo@colegio.example");

        fill(opened, R.id.pwdCodigo, server.store.sentMails.get(0)[1], "nueva1", "nueva1");
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertNotNull(next);
        assertEquals(CondicionesLegales.class.getName(), next.getComponent().getClassName());
        assertEquals("registro", next.getStringExtra("FROM"));
        assertEquals("nuevo@colegio.example", next.getStringExtra("mailGoogle"));
    }

    @Test
    public void signedInUserChangesItsPasswordGivingTheCurrentOne() throws Exception {
        Store.User marta = AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");

        CambiarPwd screen = fill(new Intent(app, CambiarPwd.class), R.id.pwdActual, "clave1", "nueva1", "nueva1");
        AppStart.idleUntil("the password change", screen::isFinishing);

        assertEquals(Store.md5("nueva1"), marta.passwordHash);
        assertEquals(app.getString(R.string.textoCambioPwdCorrecto), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        Store.User marta = AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");

        CambiarPwd screen = fill(new Intent(app, CambiarPwd.class), R.id.pwdActual, "otra", "nueva1", "nueva1");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!screen.isFinishing());
        assertEquals(Store.md5("clave1"), marta.passwordHash);
    }
}
