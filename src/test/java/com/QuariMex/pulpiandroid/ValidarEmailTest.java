package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;

/** The mail validation screen: a code mailed to register, or to recover the password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ValidarEmailTest {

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

    Intent send(Intent intent, String mail) throws Exception {
        ValidarEmail screen = (ValidarEmail) AppStart.launch(intent);
        ((EditText) screen.findViewById(R.id.etIntroducirCorreo)).setText(mail);
        screen.findViewById(R.id.botonEnviarCorreo).performClick();
        return AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
    }

    @Test
    public void newMailGetsACodeAndOpensThePasswordScreen() throws Exception {
        Intent next = send(new Intent(app, ValidarEmail.class), "nuevo@colegio.example");

        assertEquals(CambiarPwd.class.getName(), next.getComponent().getClassName());
        String[] mail = server.store.sentMails.get(0);
        assertEquals("nuevo@colegio.example", mail[0]);
        assertEquals("nuevo@colegio.example", next.getStringExtra("mailGoogle"));
        assertEquals(mail[1], next.getStringExtra("pwdActual"));
        assertFalse(next.getBooleanExtra("recuperarPwd", true));
    }

    @Test
    public void badMailIsRefusedWithoutSending() throws Exception {
        assertNull(send(new Intent(app, ValidarEmail.class), "nuevo"));

        assertTrue(server.store.sentMails.isEmpty());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgottenMailOffersRecoveryByPhone() throws Exception {
        ValidarEmail screen = (ValidarEmail) AppStart.launch(
                new Intent(app, ValidarEmail.class).putExtra("recuperandoPassword", true));
        screen.findViewById(R.id.olvidadoMail).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ElegirComoValidarTelefono.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("recuperandoPassword", false));
    }

    @Test
    public void recoveryMailsTheCodeOfTheUserAndOpensThePasswordScreen() throws Exception {
        Store.User ana = server.store.addUser("ana", "Ana", Store.md5("secreta"), "", "ana@colegio.example");
        Intent recover = new Intent(app, ValidarEmail.class).putExtra("recuperandoPassword", true);

        Intent next = send(recover, "ana@colegio.example");

        assertNotNull(next);
        assertEquals(CambiarPwd.class.getName(), next.getComponent().getClassName());
        assertEquals(server.store.recoveryCodes.get(ana.id), next.getStringExtra("pwdActual"));
        assertTrue(next.getBooleanExtra("recuperarPwd", false));
    }

    @Test
    public void recoveryForAMailNoUserHasSaysItIsNotRegistered() throws Exception {
        ValidarEmail screen = (ValidarEmail) AppStart.launch(new Intent(app, ValidarEmail.class).putExtra("recuperandoPassword", true));
        ((EditText) screen.findViewById(R.id.etIntroducirCorreo)).setText("nadie@colegio.example");
        screen.findViewById(R.id.botonEnviarCorreo).performClick();

        String notRegistered = app.getString(R.string.avisoMailNoRegistrado);
        AppStart.idleUntil("the not-registered notice", () -> ShadowDialog.getLatestDialog() != null
                && notRegistered.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }
}
