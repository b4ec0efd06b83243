package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Store;

/** The settings menu: each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class AjustesTest {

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

    Intent clickRow(Ajustes ajustes, int position) {
        ListView list = ajustes.findViewById(IdResources.ajustesLista);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(ajustes).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        Class<?>[] screens = {Perfil.class, Cuentas.class, null, AjustesChat.class, Ayuda.class, Acerca_de.class, null,
                Privacidad.class, Contactos.class};
        Intent opened = null;
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] == null) continue;
            opened = clickRow(ajustes, row);
            assertEquals(screens[row].getName(), opened.getComponent().getClassName());
            if (row == 4) assertEquals("https://support.example/contact/", Ayuda.helpUrl);
        }
        assertTrue(opened.getBooleanExtra("soloBloqueados", false));
    }

    @Test
    public void notificationsRowAsksForStorageThenOpensNotifications() {
        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        clickRow(ajustes, 2);
        assertEquals(110, shadowOf(ajustes).getLastRequestedPermission().requestCode);

        ajustes.onRequestPermissionsResult(110, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(Notificaciones.class.getName(), shadowOf(ajustes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateRowAsksForARating() {
        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        clickRow(ajustes, 6);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(ajustes.getString(R.string.tituloValorar), shadowOf(dialog).getTitle().toString());
    }
}
