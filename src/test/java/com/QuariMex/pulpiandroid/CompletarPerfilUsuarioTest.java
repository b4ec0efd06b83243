package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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

import backend.BackendServer;
import backend.Store;

/** Completing the profile after registering: name, then the phone to validate, or skip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class CompletarPerfilUsuarioTest {

    BackendServer server;
    Application app;
    Store.User marta;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        marta = AppStart.schoolUser(server.store, "marta", "clave1", "Marta");
        AppStart.signIn("marta", "clave1");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    CompletarPerfilUsuario open(boolean askPhone) throws Exception {
        return (CompletarPerfilUsuario) AppStart.launch(new Intent(app, CompletarPerfilUsuario.class)
                .putExtra("from", "registro").putExtra("telefonoVacio", askPhone));
    }

    @Test
    public void continueSavesTheNameAndOpensTheMainScreen() throws Exception {
        CompletarPerfilUsuario screen = open(false);
        ((EditText) screen.findViewById(R.id.etNombrePerfil)).setText("Marta López");
        screen.findViewById(R.id.botonContinuarPerfil).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Marta López", marta.name);
    }

    @Test
    public void typedPhoneGoesOnToBeValidated() throws Exception {
        CompletarPerfilUsuario screen = open(true);
        screen.phoneField.setText("+34699111222");
        screen.findViewById(R.id.botonContinuarPerfil).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(ElegirComoValidarTelefono.class.getName(), next.getComponent().getClassName());
        assertEquals("+34699111222", next.getStringExtra("telefonoIntroducido"));
    }

    @Test
    public void skippingAsksFirstThenOpensTheMainScreen() throws Exception {
        CompletarPerfilUsuario screen = open(false);
        screen.findViewById(R.id.botonOmitirPerfil).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
