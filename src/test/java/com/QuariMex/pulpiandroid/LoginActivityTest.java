package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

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

import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The user-name login: sign in, restore offer, forgot password, back to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class LoginActivityTest {

    BackendServer server;
    Application app;
    LoginActivity login;
    Store.User ana;

    @Before
    public void openLogin() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = server.store.addUser("ana", "Ana", Store.md5("secreta"), "+34611111111", "ana@colegio.example");
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        login = (LoginActivity) AppStart.launch(new Intent(app, LoginActivity.class));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.usuario)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.botonEnviarLogin).performClick();
    }

    Dialog dialogTitled(int title) throws Exception {
        String text = app.getString(title);
        AppStart.idleUntil("dialog " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userSignsInAndDeclinesTheRestoreToReachContacts() throws Exception {
        signIn("ana", "secreta");
        AlertDialog offer = (AlertDialog) dialogTitled(R.string.restaurarCopiaTitulo);
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(Contactos.class.getName(), next.getComponent().getClassName());
        assertEquals(ana.id, ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
        assertTrue(login.isFinishing());
    }

    @Test
    public void acceptingTheRestoreOpensBackup() throws Exception {
        signIn("ana", "secreta");
        AlertDialog offer = (AlertDialog) dialogTitled(R.string.restaurarCopiaTitulo);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(BackupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("FROM"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        signIn("ana", "otra");

        assertNotNull(dialogTitled(R.string.tituloError));
        assertEquals(0, ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
    }

    @Test
    public void upGoesBackToTheWelcomeScreen() {
        shadowOf(login).clickMenuItem(android.R.id.home);

        assertEquals(Bienvenido.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensMailValidationForRecovery() {
        login.findViewById(R.id.olvidadoPwd).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ValidarEmail.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("recuperandoPassword", false));
    }
}
