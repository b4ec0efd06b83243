package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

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
import backend.Store;

/** Validating the phone by sending a text from it to the server's line. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, PlayServicesRegistration.class})
public class ValidarTelefonoTest {

    static final String PHONE = "+34699111222";

    BackendServer server;
    Application app;
    ValidarTelefono screen;

    @Before
    public void open() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        AppStart.startFirebase();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number(PHONE);
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        screen = (ValidarTelefono) AppStart.launch(new Intent(app, ValidarTelefono.class));
        AppStart.idleUntil("the server's line", () -> screen.findViewById(R.id.botonValidarTelefono).isEnabled());
    }

    @After
    public void stop() {
        FirebaseApp.getInstance().delete();
        if (server != null) server.stop();
    }

    @Test
    public void sentTextShowsTheAccountOfThePhone() throws Exception {
        server.store.addUser("ana", "Ana", Store.md5("secreta"), PHONE, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.botonValidarTelefono).performClick();

        Intent sms = ElegirComoValidarTelefonoTest.smsComposer(app);
        assertTrue(sms.getStringExtra("sms_body").startsWith("[V;"));
        ElegirComoValidarTelefonoTest.deliver(app, server, sms);

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(MostrarUsuarioEncontradoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ana", MostrarUsuarioEncontradoActivity.foundUser.username);
        assertEquals(PHONE, MostrarUsuarioEncontradoActivity.identifier);
    }

    @Test
    public void grantingTheSmsPermissionSendsTheText() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.SEND_SMS}, new int[] {PackageManager.PERMISSION_GRANTED});

        assertTrue(ElegirComoValidarTelefonoTest.smsComposer(app).getStringExtra("sms_body").startsWith("[V;"));
    }
}
