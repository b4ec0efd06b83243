package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.api.ServerClient;
import app.container.AppContainer;
import app.database.ProfileStore;
import app.registry.AppRegistry;
import backend.BackendServer;
import backend.Store;

/** The account found under a validated phone: take it over, or register a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class MostrarUsuarioEncontradoActivityTest {

    static final String PHONE = "+34699111222";

    BackendServer server;
    Application app;
    Store.User ana;
    MostrarUsuarioEncontradoActivity screen;

    @Before
    public void accountFound() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = server.store.addUser("ana", "Ana", Store.md5("secreta"), PHONE, "");
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        // What VerificarTelefonoFirebase looked up for the validated phone before opening the screen.
        MostrarUsuarioEncontradoActivity.foundUser =
                ((ServerClient) AppContainer.getDataSource()).getUserByPhoneOrMail(PHONE);
        MostrarUsuarioEncontradoActivity.identifier = PHONE;
        screen = (MostrarUsuarioEncontradoActivity) AppStart.launch(
                new Intent(app, MostrarUsuarioEncontradoActivity.class));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void itsMeTakesOverTheAccountAndOpensTheMainScreen() throws Exception {
        screen.findViewById(R.id.botonSoyYo).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ana.id, ((ProfileStore) AppRegistry.getProfileStore()).getProfile().id);
        assertEquals("ana", ((ProfileStore) AppRegistry.getProfileStore()).getProfile().username);
    }

    @Test
    public void newAccountRegistersThePhone() throws Exception {
        screen.findViewById(R.id.botonCuentaNueva).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(RegistrarNuevoUsuarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, RegistrarNuevoUsuarioActivity.pendingPhone);

        RegistrarNuevoUsuarioActivity form = (RegistrarNuevoUsuarioActivity) AppStart.launch(next);
        ((EditText) form.findViewById(R.id.nick)).setText("pedro");
        ((EditText) form.findViewById(R.id.etCrearPass)).setText("clave12");
        ((EditText) form.findViewById(R.id.etConfirmaPass)).setText("clave12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.findViewById(R.id.registrarUsuario).performClick();

        assertEquals(CompletarPerfilUsuario.class.getName(), AppStart.nextStartedActivity(app, AppStart.WAIT_MS).getComponent().getClassName());
        assertEquals(PHONE, server.store.userByName("pedro.campus.example").phone);
        assertEquals("", ana.phone);
    }
}
