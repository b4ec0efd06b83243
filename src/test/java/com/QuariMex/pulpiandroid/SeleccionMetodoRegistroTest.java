package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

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

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Choosing how to register: the terms switch, the country, registering by mail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class SeleccionMetodoRegistroTest {

    BackendServer server;
    Application app;
    SeleccionMetodoRegistro screen;

    @Before
    public void open() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        screen = (SeleccionMetodoRegistro) AppStart.launch(new Intent(app, SeleccionMetodoRegistro.class));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void acceptingTheTermsLetsTheUserRegisterByMail() {
        Switch terms = screen.findViewById(R.id.aceptar);
        assertFalse(terms.isChecked());
        assertFalse(screen.btnValidarMail.isEnabled());
        terms.setChecked(true);
        assertTrue(screen.btnValidarMail.isEnabled());

        screen.findViewById(R.id.btnMas).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnsMasOpciones).getVisibility());
        screen.btnValidarMail.performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ValidarEmail.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("recuperandoPassword", false));
    }

    @Test
    public void theCountriesArriveWithTheDevicesOneShown() throws Exception {
        AppStart.idleUntil("the countries", () -> screen.items != null);

        assertEquals(screen.items.get(screen.seleccionCountryIndex).name,
                ((TextView) screen.findViewById(R.id.nombrePais)).getText().toString());
    }

    @Test
    public void termsLinkOpensTheConditions() {
        screen.findViewById(R.id.txtSwitch).performClick();

        assertEquals(Ayuda.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Ayuda.helpUrl.contains("condiciones"));
    }
}
