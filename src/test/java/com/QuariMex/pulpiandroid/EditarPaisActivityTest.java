package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import app.locator.ServiceLocator;
import backend.BackendServer;
import backend.Store;
import model.Country;

/** Changing the user's country from the list the server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class EditarPaisActivityTest {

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

    EditarPaisActivity open() throws Exception {
        EditarPaisActivity screen = Robolectric.buildActivity(EditarPaisActivity.class).setup().get();
        AppStart.idleUntil("the countries", () -> screen.countries != null);
        return screen;
    }

    /** Picks the country from the list the country name opens; returns its index. */
    int pick(EditarPaisActivity screen, String code) {
        int index = -1;
        for (int i = 0; i < screen.countries.size(); i++) if (code.equalsIgnoreCase(screen.countries.get(i).code)) index = i;
        screen.countryNameView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvPaises);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        dialog.findViewById(R.id.tvAceptar).performClick();
        return index;
    }

    @Test
    public void pickingACountryStoresItOnTheServer() throws Exception {
        EditarPaisActivity screen = open();
        assertEquals(server.store.countries.size(), screen.countries.size());
        int mexico = pick(screen, "MX");

        AppStart.idleUntil("the country on the server", () -> "mx".equals(ana.countryIso));
        assertEquals("mx", ServiceLocator.getSessionManager().currentUser().countryCode);
        assertEquals(screen.countries.get(mexico).name, screen.countryNameView.getText().toString());
    }

    @Test
    public void aCountryThatAsksAnAreaCodeIsSavedWithTheTypedOne() throws Exception {
        EditarPaisActivity screen = open();
        pick(screen, "AR");
        assertFalse(screen.sendButton.isEnabled());

        ((EditText) screen.findViewById(R.id.codArea)).setText("11");
        assertTrue(screen.sendButton.isEnabled());
        screen.sendButton.performClick();

        AppStart.idleUntil("the country on the server", () -> "ar".equals(ana.countryIso));
        assertEquals("11", ana.areaCode);
    }
}
