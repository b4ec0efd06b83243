package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.annotation.Config;

import java.util.Set;

import app.locator.ServiceLocator;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;

/** Groups (EditarGrupos): creating one from Contactos, editing its members, muting and leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class EditarGruposTest {

    BackendServer server;
    Store.User ana, luis, marta;
    Contactos contactos;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        marta = AppStart.schoolUser(server.store, "marta", "clave2", "Marta");
        AppStart.signIn("ana", "secreta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(marta.username, "", "");
        contactos = Robolectric.buildActivity(Contactos.class, new Intent()).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * A group of Ana's with the members, made on her account elsewhere and known to this device
     * through the contact sync (Contactos' "Sincronizar contactos").
     */
    Store.Group anasGroup(String name, Store.User... members) throws Exception {
        Store.Group g = new Store.Group();
        g.id = server.store.nextId();
        g.name = name;
        g.ownerId = ana.id;
        g.members.add(ana.id);
        for (Store.User m : members) g.members.add(m.id);
        server.store.groups.put(g.id, g);
        ContactosTest.AddressBook.phones.clear();
        ContactosTest.AddressBook.phones.add(luis.phone);
        Robolectric.setupContentProvider(ContactosTest.AddressBook.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(contactos).clickMenuItem(3);
        AppStart.idleUntil("the group on the device", () -> !utils.SyncState.running
                && ((ContactRepository) ServiceLocator.getContactRepository()).getGroups(g.id).size() == 1);
        return g;
    }

    /** Opens the group's editor from its row in Contactos' contacts tab, as "Editar" does. */
    EditarGrupos editFromContactos(Store.Group g) throws Exception {
        contactos.contactsButton.performClick();
        ListView list = contactos.contactsList;
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((model.Contact) list.getAdapter().getItem(i)).id == g.id) position = i;
        }
        ContextMenuBuilder menu = new ContextMenuBuilder(contactos);
        contactos.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(position, null, list), position, position));
        contactos.onContextItemSelected(menu.getItem(0));
        Intent request = shadowOf(contactos).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditarGrupos.class, request).setup().get();
    }

    Set<Integer> members(int groupId) {
        return server.store.groups.get(groupId).members;
    }

    /** Creates the group with Luis from Contactos' menu, picking him in the contacts list; its chat opens. */
    Store.Group createOnDevice(String name) throws Exception {
        shadowOf(contactos).clickMenuItem(6);
        EditarGrupos editor = Robolectric.buildActivity(EditarGrupos.class, shadowOf(contactos).getNextStartedActivity()).setup().get();

        editor.getViewHolder().addContactsButton.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Contactos picker = Robolectric.buildActivity(Contactos.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.contactsList.getChildAt(0).findViewById(R.id.layContactoFila).performClick();
        picker.addButton.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.getViewHolder().groupNameField.setText(name);
        editor.getViewHolder().saveButton.performClick();

        AppStart.idleUntil("the group on the server", () -> server.store.groups.size() == 1);
        Intent chat = AppStart.nextStartedActivity(contactos.getApplication(), AppStart.WAIT_MS);
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        return server.store.groups.values().iterator().next();
    }

    @Test
    public void creatingAGroupWithPickedContactsSavesItAndOpensItsChat() throws Exception {
        Store.Group g = createOnDevice("3ºB");
        assertEquals("3ºB", g.name);
        assertEquals(ana.id, g.ownerId);
        assertEquals(Set.of(ana.id, luis.id), g.members);
        assertEquals(g.id, Chat.selectedContact.id);
    }

    @Test
    public void theCreatorOwnsTheGroupRightAfterCreatingItAndRenamesIt() throws Exception {
        Store.Group g = createOnDevice("3ºB");
        EditarGrupos editor = editFromContactos(g);
        assertEquals(View.VISIBLE, editor.getViewHolder().saveButton.getVisibility());
        assertEquals(View.VISIBLE, editor.getViewHolder().changeAdminButton.getVisibility());

        editor.getViewHolder().groupNameField.setText("Excursión 4ºB");
        editor.getViewHolder().saveButton.performClick();

        AppStart.idleUntil("the new name on the server", () -> "Excursión 4ºB".equals(g.name));
    }

    @Test
    public void theOwnerRemovesAMemberByUncheckingItAndSaving() throws Exception {
        Store.Group g = anasGroup("Tutoría", luis, marta);
        EditarGrupos editor = editFromContactos(g);
        assertEquals(3, editor.getViewHolder().memberList.getCount());

        int luisRow = editor.members.indexOf(editor.groupsById.get(luis.id));
        editor.getViewHolder().memberList.setItemChecked(luisRow, false);
        editor.getViewHolder().saveButton.performClick();

        AppStart.idleUntil("Luis out of the group", () -> !members(g.id).contains(luis.id));
        assertEquals(Set.of(ana.id, marta.id), members(g.id));
    }

    @Test
    public void theOwnerLeavesHandingTheGroupToAnotherMember() throws Exception {
        Store.Group g = anasGroup("Excursión", luis);
        EditarGrupos editor = editFromContactos(g);

        editor.getViewHolder().leaveButton.performClick();
        editor.listMembers.performItemClick(null, 0, 0);
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.tvAceptar).performClick();

        AppStart.idleUntil("Ana out of the group", () -> !members(g.id).contains(ana.id));
        assertEquals(luis.id, server.store.groups.get(g.id).ownerId);
    }

    @Test
    public void theOwnerMakesAnotherMemberAdminAndStays() throws Exception {
        Store.Group g = anasGroup("Excursión", luis);
        EditarGrupos editor = editFromContactos(g);
        assertEquals(View.VISIBLE, editor.getViewHolder().changeAdminButton.getVisibility());

        editor.getViewHolder().changeAdminButton.performClick();
        editor.listMembers.performItemClick(null, 0, 0);
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.tvAceptar).performClick();

        AppStart.idleUntil("Luis as the owner", () -> server.store.groups.get(g.id).ownerId == luis.id);
        assertEquals(Set.of(ana.id, luis.id), members(g.id));
    }

    @Test
    public void deletingAGroupFromContactosLeavesIt() throws Exception {
        Store.Group g = anasGroup("Excursión", luis);
        contactos.contactsButton.performClick();
        ListView list = contactos.contactsList;
        ContextMenuBuilder menu = new ContextMenuBuilder(contactos);
        contactos.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(0, null, list), 0, 0));
        for (int i = 0; i < menu.size(); i++) {
            if (contactos.getString(R.string.menuEliminarContacto).contentEquals(menu.getItem(i).getTitle())) {
                contactos.onContextItemSelected(menu.getItem(i));
            }
        }
        Intent confirm = shadowOf(contactos).getNextStartedActivityForResult().intent;
        ContactosEliminar eliminar = Robolectric.buildActivity(ContactosEliminar.class, confirm).setup().get();
        eliminar.findViewById(R.id.botonConfirmarEliminar).performClick();
        shadowOf(contactos).receiveResult(confirm, shadowOf(eliminar).getResultCode(), null);

        AppStart.idleUntil("Ana out of the group", () -> !members(g.id).contains(ana.id));
    }

    @Test
    public void muteForAnHourIsSentAndShown() throws Exception {
        Store.Group g = anasGroup("Excursión", luis);
        EditarGrupos editor = editFromContactos(g);

        ContextMenuBuilder menu = new ContextMenuBuilder(editor);
        editor.onCreateContextMenu(menu, editor.getViewHolder().muteButton, null);
        MenuItem hour = menu.findItem(21);
        assertEquals(editor.getString(R.string.textoSilencio1Hora), hour.getTitle().toString());
        editor.onContextItemSelected(hour);

        AppStart.idleUntil("the mute on the server", () -> Integer.valueOf(1).equals(server.store.users.get(ana.id).mutedGroups.get(g.id)));
        AppStart.idleUntil("the label", () -> editor.getViewHolder().muteButton.getText().toString()
                .startsWith(editor.getString(R.string.textoSilencioHasta)));
    }
}
