package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The welcome carousel: register or sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class BienvenidoTest {

    Application app;
    Bienvenido welcome;

    @Before
    public void open() throws Exception {
        AppStart.freshProcess();
        app = RuntimeEnvironment.getApplication();
        welcome = (Bienvenido) AppStart.launch(new Intent(app, Bienvenido.class));
        // A device has been up for more than the second the buttons wait between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void registerOpensTheRegistrationMethods() {
        welcome.findViewById(R.id.btnRegistro).performClick();

        assertEquals(SeleccionMetodoRegistro.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInOpensTheLogin() {
        welcome.findViewById(R.id.btnInicioSesion).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
