package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;

import app.ui.AdaptadorBase;
import backend.BackendServer;

/** Picking one of the sites: the choice is kept and the list closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ElegirWebActivityTest {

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
    public void aPickedSiteIsKeptAndTheListCloses() {
        ElegirWebActivity screen = Robolectric.buildActivity(ElegirWebActivity.class).setup().get();
        ListView sites = screen.findViewById(R.id.sitios);
        screen.getSharedPreferences(AdaptadorBase.getSharedPreferences(), 0).edit().putInt("webIndex", 5).apply();
        assertEquals(1, sites.getAdapter().getCount());

        sites.performItemClick(sites.getAdapter().getView(0, null, sites), 0, 0);

        assertEquals(0, screen.getSharedPreferences(AdaptadorBase.getSharedPreferences(), 0).getInt("webIndex", -1));
        assertTrue(screen.isFinishing());
    }
}
