package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.IdResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.Store;

/** Chat settings: the backup and the tag management rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class AjustesChatTest {

    BackendServer server;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void rowsOpenBackupAndTagManagement() {
        AjustesChat screen = Robolectric.buildActivity(AjustesChat.class).setup().get();
        screen.findViewById(IdResources.botonCopiaSeguridad).performClick();
        assertEquals(BackupActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(IdResources.botonGestionEtiquetas).performClick();
        assertEquals(GestionEtiquetas.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
