package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.locator.ServiceLocator;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;
import model.Contact;

/** A contact's details (ContactosEditar), opened from Contactos' context menu, with Luis as the contact. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ContactosEditarTest {

    BackendServer server;
    Store.User ana, luis;
    Contactos contactos;
    Intent request;
    ContactosEditar editar;

    @Before
    public void openLuisDetails() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        AppStart.signIn("ana", "secreta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");

        contactos = Robolectric.buildActivity(Contactos.class, new Intent()).setup().get();
        contactos.contactsButton.performClick();
        ListView list = contactos.contactsList;
        ContextMenuBuilder menu = new ContextMenuBuilder(contactos);
        contactos.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(0, null, list), 0, 0));
        MenuItem edit = menu.getItem(0);
        assertEquals(contactos.getString(R.string.menuEditar), edit.getTitle().toString());
        contactos.onContextItemSelected(edit);
        request = shadowOf(contactos).getNextStartedActivityForResult().intent;
        editar = Robolectric.buildActivity(ContactosEditar.class, request).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void showsTheContactAndSavingANewNameRenamesItInTheList() throws Exception {
        assertEquals("Luis", editar.getBinding().etNombre.getText().toString());
        assertEquals(luis.phone, editar.getBinding().tvTelefono.getText().toString());

        editar.getBinding().etNombre.setText("Luis (3ºB)");
        editar.getBinding().botonGuardar.performClick();
        shadowOf(contactos).receiveResult(request, shadowOf(editar).getResultCode(), null);

        assertTrue(editar.isFinishing());
        assertEquals("Luis (3ºB)", ((Contact) contactos.contactsAdapter.getItem(0)).name);
        assertEquals("Luis (3ºB)", ((ContactRepository) ServiceLocator.getContactRepository()).findContactById(luis.id).name);
    }

    @Test
    public void blockButtonBlocksTheContactOnTheServer() throws Exception {
        editar.getBinding().botonBloquear.performClick();

        AppStart.idleUntil("the block", () -> server.store.users.get(ana.id).blocked.contains(luis.id));
        AppStart.idleUntil("the button to offer unblocking",
                () -> editar.getString(R.string.botonDesbloquear).equals(editar.getBinding().botonBloquear.getText().toString()));
    }

    @Test
    public void reportButtonReportsTheContact() throws Exception {
        editar.getBinding().botonReportar.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppStart.idleUntil("the report", () -> server.store.abuseReports.size() == 1);
        assertEquals(luis.id, server.store.abuseReports.get(0)[1]);
    }

    @Test
    public void phoneAndMailRowsCallAndWrite() throws Exception {
        editar.getBinding().layTelefono.performClick();
        Intent call = shadowOf(editar).getNextStartedActivity();
        assertTrue(call.getDataString(), call.getDataString().endsWith(luis.phone.substring(1)));

        editar.getBinding().layEmail.performClick();
        Intent mail = shadowOf(editar).getNextStartedActivity();
        assertTrue(String.valueOf(mail), String.valueOf(mail.getData()).contains(luis.mail)
                || String.valueOf(mail.getExtras()).contains(luis.mail));
    }

    @Test
    public void theIncidentsButtonOpensTheContactsRequestHistory() {
        editar.getBinding().botonIncidencias.performClick();

        Intent history = shadowOf(editar).getNextStartedActivity();
        assertEquals(HistoricoIncidencias.class.getName(), history.getComponent().getClassName());
        assertEquals(luis.id, history.getIntExtra("providerId", 0));
    }
}
