package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The school account chooser: a tap signs in to that account's intranet and opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ElegirUsuarioPanelTest {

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
    public void aTappedAccountOpensItsIntranet() throws Exception {
        ElegirUsuarioPanel panel = Robolectric.buildActivity(ElegirUsuarioPanel.class).setup().get();
        ListView accounts = panel.findViewById(R.id.lvUsuariosPanel);
        assertEquals(1, accounts.getAdapter().getCount());

        accounts.getAdapter().getView(0, null, accounts).performClick();

        Intent next = AppStart.nextStartedActivity(RuntimeEnvironment.getApplication(), AppStart.WAIT_MS);
        assertEquals(Ayuda.class.getName(), next.getComponent().getClassName());
        assertTrue(Ayuda.helpUrl.startsWith(server.baseUrl + "/intranet/sanjose"));
        assertTrue(panel.isFinishing());
    }
}
