package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.Store;

/** Accounts: the user's mail, phone and id, their validation and the school accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class CuentasTest {

    BackendServer server;
    Store.User ana;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        Cuentas.tlfValidacionPendiente = false;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void showsTheAccountAndItsSchoolAccount() {
        Cuentas cuentas = Robolectric.buildActivity(Cuentas.class).setup().get();
        Cuentas.CuentasVistas vistas = cuentas.getVistas();
        assertEquals(ana.mail, vistas.direccionEmail.getText().toString());
        assertEquals(ana.phone, vistas.numeroTelefono.getText().toString());
        assertEquals(ana.username, vistas.textoIdTokapp.getText().toString());
        ListView accounts = cuentas.findViewById(R.id.listaUsuariosPanel);
        assertEquals(1, accounts.getAdapter().getCount());
        assertEquals("ana", accounts.getAdapter().getItem(0));
    }

    @Test
    public void changingTheMailAsksFirstThenOpensItsValidation() {
        Cuentas cuentas = Robolectric.buildActivity(Cuentas.class).setup().get();
        cuentas.getVistas().validarEmail.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ValidarEmail.class.getName(), shadowOf(cuentas).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cuentas.isFinishing());
    }

    @Test
    public void changingThePhoneAsksFirstThenOpensItsValidation() {
        Cuentas cuentas = Robolectric.buildActivity(Cuentas.class).setup().get();
        cuentas.getVistas().validarTelefono.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ElegirComoValidarTelefono.class.getName(), shadowOf(cuentas).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Cuentas.tlfValidacionPendiente);
        assertTrue(cuentas.isFinishing());
    }

    @Test
    public void teacherRowButtonAndSchoolAccountOpenTheTeacherLogin() {
        Cuentas cuentas = Robolectric.buildActivity(Cuentas.class).setup().get();
        cuentas.getVistas().filaSoyProfesor.performClick();
        assertEquals(SoyProfesor.class.getName(), shadowOf(cuentas).getNextStartedActivity().getComponent().getClassName());
        cuentas.getVistas().botonProfesor.performClick();
        assertEquals(SoyProfesor.class.getName(), shadowOf(cuentas).getNextStartedActivity().getComponent().getClassName());

        ListView accounts = cuentas.findViewById(R.id.listaUsuariosPanel);
        accounts.getAdapter().getView(0, null, accounts).performClick();
        Intent account = shadowOf(cuentas).getNextStartedActivity();
        assertEquals(SoyProfesor.class.getName(), account.getComponent().getClassName());
        assertEquals(0, account.getIntExtra("posicion", -1));
    }
}
