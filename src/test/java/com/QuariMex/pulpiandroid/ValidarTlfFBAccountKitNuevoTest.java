package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.PlayServicesRegistration;
import com.QuariMex.ieduca.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Choosing how to validate the phone (the older screen): a text sent, a code received, mail, login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, PlayServicesRegistration.class})
public class ValidarTlfFBAccountKitNuevoTest {

    static final String PHONE = "+34699111222";

    BackendServer server;
    Application app;
    ValidarTlfFBAccountKitNuevo screen;

    @Before
    public void open() throws Exception {
        AppStart.freshProcess();
        ValidarTlfFBAccountKitNuevo.recoverPasswordMode = false;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppStart.startFirebase();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number(PHONE);
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        screen = (ValidarTlfFBAccountKitNuevo) AppStart.launch(new Intent(app, ValidarTlfFBAccountKitNuevo.class));
        AppStart.idleUntil("the ways offered", () -> screen.googleProgress.getVisibility() == View.GONE);
    }

    @After
    public void stop() {
        FirebaseApp.getInstance().delete();
        if (server != null) server.stop();
    }

    String next(int button) {
        screen.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sentTextLeadsANewPhoneToRegistration() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.enviarSMS).performClick();

        Intent sms = ElegirComoValidarTelefonoTest.smsComposer(app);
        ElegirComoValidarTelefonoTest.deliver(app, server, sms);

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(RegistrarNuevoUsuarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, RegistrarNuevoUsuarioActivity.pendingPhone);
    }

    @Test
    public void theOtherWaysOpenTheirScreens() {
        assertEquals(ValidarTelefonoFirebase.class.getName(), next(R.id.recibirSMS));
        assertEquals("google", VerificarTelefonoFirebase.authInfo.name);
        assertEquals(ValidarEmail.class.getName(), next(R.id.recibirEmail));
        assertEquals(LoginActivity.class.getName(), next(R.id.iniciarSesion));
    }
}
