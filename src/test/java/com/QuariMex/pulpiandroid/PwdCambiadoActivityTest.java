package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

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

import app.api.ServerClient;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The password was changed elsewhere: the user types it again, recovers it, or logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PwdCambiadoActivityTest {

    BackendServer server;
    Application app;
    Store.User marta;

    @Before
    public void passwordChangedElsewhere() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        marta = AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");
        marta.passwordHash = Store.md5("otraClave");
        try {
            // The app's own session refresh (as on an expired session) is refused and forgets the
            // stored password.
            ((ServerClient) AppContainer.getDataSource()).refreshSession(false);
        } catch (Exception refused) {
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    PwdCambiadoActivity type(String password) throws Exception {
        PwdCambiadoActivity screen = (PwdCambiadoActivity) AppStart.launch(new Intent(app, PwdCambiadoActivity.class));
        screen.views.passwordField.setText(password);
        screen.views.submitButton.performClick();
        return screen;
    }

    @Test
    public void sessionScreensSendTheUserHere() throws Exception {
        assertNull(((ProfileStore) AppRegistry.getProfileStore()).getProfile().passwordHash);

        AppStart.launch(new Intent(app, CompletarPerfilUsuario.class));

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(PwdCambiadoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newPasswordSignsInAgain() throws Exception {
        type("otraClave");

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Store.md5("otraClave"), ((ProfileStore) AppRegistry.getProfileStore()).getProfile().passwordHash);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        PwdCambiadoActivity screen = type("clave1");

        AppStart.idleUntil("the refusal", () -> screen.views.submitButton.isEnabled());
        assertEquals(app.getString(R.string.textoPwdActualIncorrecta), ShadowToast.getTextOfLatestToast());
        assertNull(((ProfileStore) AppRegistry.getProfileStore()).getProfile().passwordHash);
    }

    @Test
    public void forgotPasswordOpensRecoveryByMail() throws Exception {
        PwdCambiadoActivity screen = (PwdCambiadoActivity) AppStart.launch(new Intent(app, PwdCambiadoActivity.class));
        screen.views.forgotPasswordLink.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ValidarEmail.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("recuperandoPassword", false));
    }

    @Test
    public void logoutAsksThenForgetsTheProfile() throws Exception {
        PwdCambiadoActivity screen = (PwdCambiadoActivity) AppStart.launch(new Intent(app, PwdCambiadoActivity.class));
        screen.views.logoutLink.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppStart.idleUntil("the profile forgotten", () -> {
            try {
                return ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNull(ServerClient.sessionKey);
    }
}
