package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/** The suggestions form: the text and the mail go to the server's log. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class AyudanosTest {

    BackendServer server;
    Store.User ana;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void aSuggestionReachesTheServerAndTheScreenThanksAndCloses() throws Exception {
        Ayudanos screen = Robolectric.buildActivity(Ayudanos.class).setup().get();
        ((EditText) screen.findViewById(IdResources.etSugerencia)).setText("Modo oscuro");
        ((EditText) screen.findViewById(IdResources.etIntroduceMail)).setText("ana@colegio.example");

        screen.findViewById(IdResources.botonEnviar).performClick();
        AppStart.idleUntil("the screen to close", screen::isFinishing);

        String[] log = server.store.logs.get(server.store.logs.size() - 1);
        assertEquals("" + ana.id, log[0]);
        assertEquals("sugerencia: Modo oscuro email: ana@colegio.example", log[1]);
        assertEquals(screen.getString(R.string.textoGraciasSugerencia), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
