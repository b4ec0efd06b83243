package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import android.app.AlertDialog;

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

import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;
import backend.BackendServer;

/** The legal conditions: accepted to go on registering, or declined. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class CondicionesLegalesTest {

    BackendServer server;
    Application app;
    CondicionesLegales screen;

    @Before
    public void openConditions() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        // The conditions' text as SplashScreen.ConditionsTask leaves it once downloaded (its host
        // is outside).
        SplashScreen.conditionsHtml = "<p>Condiciones</p>";
        screen = (CondicionesLegales) AppStart.launch(new Intent(app, CondicionesLegales.class)
                .putExtra("FROM", "registro").putExtra("mailGoogle", "nuevo@colegio.example"));
    }

    @After
    public void stopServer() {
        SplashScreen.conditionsHtml = null;
        if (server != null) server.stop();
    }

    @Test
    public void acceptingGoesOnToRegisterTheValidatedMail() throws Exception {
        assertFalse(screen.acceptButton.isEnabled());
        ((CheckBox) screen.findViewById(R.id.checkCondiciones)).setChecked(true);
        assertTrue(screen.acceptButton.isEnabled());
        screen.acceptButton.performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(RegistrarNuevoUsuarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nuevo@colegio.example", RegistrarNuevoUsuarioActivity.pendingEmail);
        assertTrue(((AdaptadorBase) ServiceLocator.getPreferences()).isAvailable());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void decliningWarnsAndLeavingClosesTheApp() throws Exception {
        screen.findViewById(R.id.rechazarCondiciones).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
