package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.PlayServicesRegistration;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.FirebaseApp;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/** Choosing how to validate the phone, from the ways the server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, PlayServicesRegistration.class})
public class ElegirComoValidarTelefonoTest {

    static final String PHONE = "+34699111222";

    BackendServer server;
    Application app;
    ElegirComoValidarTelefono screen;

    @Before
    public void open() throws Exception {
        AppStart.freshProcess();
        ElegirComoValidarTelefono.passwordRecovery = false;
        VerificarTelefonoFirebase.authInfo = null;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The push token the validation SMS carries comes from Firebase.
        AppStart.startFirebase();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number(PHONE);
        shadowOf(telephony).setSimCountryIso("es");
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        screen = (ElegirComoValidarTelefono) AppStart.launch(new Intent(app, ElegirComoValidarTelefono.class)
                .putExtra("from", "registro").putExtra("telefonoIntroducido", PHONE));
        AppStart.idleUntil("the ways offered", () -> screen.progressBar.getVisibility() == View.GONE);
    }

    @After
    public void stopServer() {
        FirebaseApp.getInstance().delete();
        if (server != null) server.stop();
    }

    @Test
    public void receivingACodeOpensThePhoneEntryWithGooglesSignIn() throws Exception {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recibirSMS).getVisibility());
        // A device has been up for more than the second the buttons wait between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.recibirSMS).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(ValidarTelefonoFirebase.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("tlfValidar"));
        assertEquals("google", VerificarTelefonoFirebase.authInfo.name);

        // The phone entry reads libphonenumber's metadata from the APK's assets.
        ValidarTelefonoFirebase entry = (ValidarTelefonoFirebase) AppStart.launch(next);
        entry.continueButton.performClick();
        Intent sent = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(VerificarTelefonoFirebase.class.getName(), sent.getComponent().getClassName());
        assertEquals(PHONE, sent.getStringExtra("telefono"));
    }

    /** Waits for the messaging app the app opens to send its text. */
    public static Intent smsComposer(Application app) throws Exception {
        Intent[] sms = new Intent[1];
        AppStart.idleUntil("the messaging app", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) sms[0] = next;
            return sms[0] != null;
        });
        return sms[0];
    }

    /** The phone network's part: the text leaves the device and reaches the server's line. */
    public static void deliver(Application app, BackendServer server, Intent sms) throws Exception {
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        String form = "remitente=" + URLEncoder.encode(PHONE, "UTF-8")
                + "&mensaje=" + URLEncoder.encode(sms.getStringExtra("sms_body"), "UTF-8");
        HttpsURLConnection line = (HttpsURLConnection) new URL(server.baseUrl + "/?c=Sms&a=EmularSms").openConnection();
        line.setDoOutput(true);
        line.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, line.getResponseCode());
    }

    @Test
    public void sendingTheValidationSmsLeadsANewPhoneToRegistration() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.enviarSMS).performClick();

        Intent sms = smsComposer(app);
        assertEquals("sms:+34600000000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("[V;"));
        deliver(app, server, sms);

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(RegistrarNuevoUsuarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, RegistrarNuevoUsuarioActivity.pendingPhone);
    }

    @Test
    public void skippingFromRegistrationAsksThenOpensTheMainScreen() throws Exception {
        screen.findViewById(R.id.tvOmitir).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCheckAfterAPasswordRecoveryValidatesThePhone() throws Exception {
        AppStart.launch(new Intent(app, ElegirComoValidarTelefono.class).putExtra("recuperandoPassword", true)).finish();
        ElegirComoValidarTelefono check = (ElegirComoValidarTelefono) AppStart.launch(new Intent(app, ElegirComoValidarTelefono.class)
                .putExtra("telefonoIntroducido", PHONE));
        AppStart.idleUntil("the ways offered", () -> check.progressBar.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        check.findViewById(R.id.recibirSMS).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(ValidarTelefonoFirebase.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("recuperarPwd", true));
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheScreenOpen() {
        screen.onRequestPermissionsResult(104, new String[0], new int[0]);
        assertFalse(screen.isFinishing());
    }
}
