package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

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

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.api.ServerClient;
import app.callbacks.DateCallback;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.SessionHelper;
import backend.BackendServer;
import backend.Store;

/** A signed-in user adds the school (Intranet) account it manages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class SoyProfesorTest {

    BackendServer server;
    Application app;
    SoyProfesor screen;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        server.store.addCenter("sanjose", "Colegio San José");
        server.store.addIntranetAccount("sanjose", "profe", "clave9", "", "");
        server.store.addUser("ana", "Ana", Store.md5("secreta"), "+34611111111", "ana@colegio.example");
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        // Signed in as the login screen (LoginActivity) does.
        CompletableFuture<Integer> done = new CompletableFuture<>();
        ((SessionHelper) ServiceLocator.connectionService()).connect("ana", Store.md5("secreta"), new DateCallback<Integer>() {
            @Override
            public void onSuccess(Integer id) {
                done.complete(id);
            }

            @Override
            public void onError(Exception e) {
                done.completeExceptionally(e);
            }
        });
        done.get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        screen = (SoyProfesor) AppStart.launch(new Intent(app, SoyProfesor.class));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    void verify(String user, String password) throws Exception {
        screen.centroInput.setText("San José");
        SoyProfesor.ProfesorCentroAdapter adapter = (SoyProfesor.ProfesorCentroAdapter) screen.centroInput.getAdapter();
        adapter.getFilter().filter("San José");
        AppStart.idleUntil("the centre suggestions", () -> adapter.centros != null && adapter.getCount() > 0);
        screen.centroInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        screen.usuarioInput.setText(user);
        screen.passwordInput.setText(password);
        assertTrue(screen.verificarButton.isEnabled());
        screen.verificarButton.performClick();
    }

    @Test
    public void verifiedAccountIsKeptAndOpensTheIntranet() throws Exception {
        verify("profe", "clave9");
        AppStart.idleUntil("the account verified",
                () -> screen.verificarButton.getText().toString().equals(app.getString(R.string.logout)));

        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals("profe", profile.usuario);
        assertEquals("sanjose", profile.centro);
        assertNotNull(ShadowDialog.getLatestDialog());
        String url = ((ServerClient) AppContainer.getDataSource()).getVerificationUrl(profile);
        assertTrue(url, url.contains("/intranet/sanjose"));
    }

    @Test
    public void closingTheSessionForgetsTheAccount() throws Exception {
        verify("profe", "clave9");
        AppStart.idleUntil("the account verified",
                () -> screen.verificarButton.getText().toString().equals(app.getString(R.string.logout)));
        ShadowDialog.getLatestDialog().dismiss();

        screen.cerrarSesionText.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil("the account forgotten", () -> !screen.verificarButton.isEnabled());

        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals(null, profile.usuario);
        assertEquals(null, profile.intranetToken);
    }

    @Test
    public void removingOneOfTwoAccountsKeepsTheOthersToken() throws Exception {
        server.store.addIntranetAccount("sanjose", "tutor", "clave8", "", "");
        for (String[] account : new String[][] {{"profe", "clave9"}, {"tutor", "clave8"}}) {
            screen = (SoyProfesor) AppStart.launch(new Intent(app, SoyProfesor.class));
            verify(account[0], account[1]);
            AppStart.idleUntil("the account verified",
                    () -> screen.verificarButton.getText().toString().equals(app.getString(R.string.logout)));
        }
        screen = (SoyProfesor) AppStart.launch(new Intent(app, SoyProfesor.class).putExtra("posicion", 0));
        AppStart.idleUntil("the first account shown", () -> screen.usuarioInput.getText().toString().equals("profe"));
        screen.cerrarSesionText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil("the account removed", () -> !screen.verificarButton.isEnabled());

        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals("tutor", profile.usuario);
        String url = ((ServerClient) AppContainer.getDataSource()).getVerificationUrl(profile);
        assertTrue(url, url.contains("/intranet/sanjose"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        verify("profe", "otra");
        AppStart.idleUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null);

        assertFalse(screen.verificarButton.getText().toString().equals(app.getString(R.string.logout)));
        UserData profile = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
        assertEquals(null, profile.usuario);
    }
}
