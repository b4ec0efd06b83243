package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.PhoneNumber;
import backend.BackendServer;
import backend.Store;

/** Checking the code sent to a phone: Google's phone sign-in, or a code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class VerificarTelefonoFirebaseTest {

    static final String PHONE = "+34699111222";

    BackendServer server;
    Application app;

    @Before
    public void environment() throws Exception {
        AppStart.freshProcess();
        CompletarPerfilUsuario.phoneValidationStarted = false;
        Contactos.awaitingPhone = false;
        Cuentas.tlfValidacionPendiente = false;
        VerificarTelefonoFirebase.codeResent = false;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the screen for the phone with the provider ElegirComoValidarTelefono picked. */
    VerificarTelefonoFirebase open(String provider) throws Exception {
        VerificarTelefonoFirebase.authInfo = new PhoneNumber(provider.equals("google") ? 1 : 2, provider, 1);
        return (VerificarTelefonoFirebase) AppStart.launch(new Intent(app, VerificarTelefonoFirebase.class)
                .putExtra("telefono", PHONE));
    }

    String googleCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String text = logs.get(logs.size() - 1).msg;
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** Verify stays off until the code has its full length. */
    void type(VerificarTelefonoFirebase screen, String code) {
        EditText otp = screen.findViewById(R.id.otp_view);
        otp.setText(code.substring(1));
        assertFalse(screen.verifyButton.isEnabled());
        otp.setText(code);
        assertTrue(screen.verifyButton.isEnabled());
        screen.verifyButton.performClick();
    }

    @Test
    public void googleCodeValidatesTheSignedInUsersPhone() throws Exception {
        Store.User marta = AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");
        VerificarTelefonoFirebase screen = open("google");

        AppStart.idleUntil("the code sent", () -> screen.verificationId != null);
        type(screen, googleCode());
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertNotNull(next);
        assertEquals(CompletarPerfilUsuario.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, marta.phone);
    }

    @Test
    public void wrongGoogleCodeIsRefused() throws Exception {
        Store.User marta = AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");
        VerificarTelefonoFirebase screen = open("google");

        AppStart.idleUntil("the code sent", () -> screen.verificationId != null);
        String code = googleCode();
        type(screen, code.equals("111111") ? "222222" : "111111");

        assertNull(AppStart.nextStartedActivity(app, 1000));
        assertEquals(app.getString(R.string.codigoIncorrecto), ShadowToast.getTextOfLatestToast());
        assertEquals(false, PHONE.equals(marta.phone));
    }

    @Test
    public void smsCodeFromTheServerLeadsANewPhoneToRegistration() throws Exception {
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        VerificarTelefonoFirebase screen = open("recibirsms");

        AppStart.idleUntil("the code sent", () -> screen.expectedCode != null);
        assertEquals(PHONE, server.store.sentSms.get(0)[0]);
        type(screen, server.store.sentSms.get(0)[1]);
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertNotNull(next);
        assertEquals(RegistrarNuevoUsuarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, RegistrarNuevoUsuarioActivity.pendingPhone);
    }

    @Test
    public void smsCodeForThePhoneOfAnAccountShowsThatAccount() throws Exception {
        Store.User ana = server.store.addUser("ana", "Ana", Store.md5("secreta"), PHONE, "");
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        VerificarTelefonoFirebase screen = open("recibirsms");

        AppStart.idleUntil("the code sent", () -> screen.expectedCode != null);
        type(screen, server.store.sentSms.get(0)[1]);
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);

        assertNotNull(next);
        assertEquals(MostrarUsuarioEncontradoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCodeResentOnceLeavesTheResendLinkForTheNextVerification() throws Exception {
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        VerificarTelefonoFirebase.authInfo = new PhoneNumber(1, "google", 1);
        ActivityController<VerificarTelefonoFirebase> first = Robolectric.buildActivity(VerificarTelefonoFirebase.class,
                new Intent(app, VerificarTelefonoFirebase.class).putExtra("telefono", PHONE)).setup();
        first.get().resendText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, first.get().resendText.getVisibility());
        first.get().finish();
        first.pause().stop().destroy();

        VerificarTelefonoFirebase next = open("google");
        assertEquals(View.VISIBLE, next.resendText.getVisibility());
    }
}
