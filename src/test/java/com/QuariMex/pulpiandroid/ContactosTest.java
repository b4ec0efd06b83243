package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.locator.ServiceLocator;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Store;
import model.Contact;

/**
 * The main screen, Contactos, signed in as Ana with Luis on the server: adding, syncing, searching,
 * opening, deleting, blocking and reporting contacts, its drawer and its polling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ContactosTest {

    BackendServer server;
    Store.User ana, luis;
    Application application;

    /** The device's address book: phones and mails the test puts in it. */
    public static final class AddressBook extends ContentProvider {
        static final List<String> phones = new ArrayList<>();
        static final List<String> mails = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean isPhone = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            for (String value : isPhone ? phones : mails) cursor.addRow(new Object[] {value});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        SplashScreen.langsVersion = 0;
        if (server != null) server.stop();
    }

    Contactos launch() {
        return Robolectric.buildActivity(Contactos.class, new Intent()).setup().get();
    }

    /** Luis as a saved contact, found by nick as ContactosNuevo finds one. */
    Contact addLuis() throws Exception {
        return ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");
    }

    /** Opens the row's context menu and picks the item with that title, as a long press does. */
    void pickFromContextMenu(Contactos screen, int position, int title) {
        ListView list = screen.contactsList;
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        View row = list.getAdapter().getView(position, null, list);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(row, position, position));
        String wanted = screen.getString(title);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (wanted.contentEquals(item.getTitle())) {
                screen.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + wanted);
    }

    void showContactsTab(Contactos screen) {
        screen.contactsButton.performClick();
    }

    @Test
    public void addingAContactByNickSavesItAndOpensItsChat() throws Exception {
        Contactos screen = launch();
        shadowOf(screen).clickMenuItem(0);
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<ContactosNuevo> controller = Robolectric.buildActivity(ContactosNuevo.class, form).setup();
        ContactosNuevo nuevo = controller.get();
        nuevo.etNick.setText(luis.username);
        nuevo.findViewById(R.id.contactosNuevoCrear).performClick();
        AppStart.idleUntil("the form to close", nuevo::isFinishing);

        shadowOf(screen).receiveResult(form, shadowOf(nuevo).getResultCode(), shadowOf(nuevo).getResultIntent());

        assertTrue(server.store.users.get(ana.id).contacts.contains(luis.id));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals(luis.id, Chat.selectedContact.id);
    }

    @Test
    public void anUnknownNickIsRefusedAndTheFormStays() throws Exception {
        ContactosNuevo nuevo = Robolectric.buildActivity(ContactosNuevo.class, new Intent()).setup().get();
        nuevo.etNick.setText("nadie");
        nuevo.findViewById(R.id.contactosNuevoCrear).performClick();
        AppStart.idleUntil("the error", () -> ShadowDialog.getLatestDialog() != null
                && AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(nuevo.getString(R.string.errorNuevoUsuarioNoEncontrado)));
        assertFalse(nuevo.isFinishing());
        assertTrue(server.store.users.get(ana.id).contacts.isEmpty());
    }

    @Test
    public void syncFindsFriendsFromTheAddressBookAndTheContactsTabListsThem() throws Exception {
        AddressBook.phones.clear();
        AddressBook.phones.add(luis.phone);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Contactos screen = launch();

        shadowOf(screen).clickMenuItem(3);
        AppStart.idleUntil("the sync to end", () -> !utils.SyncState.running);
        showContactsTab(screen);

        assertTrue(server.store.users.get(ana.id).contacts.contains(luis.id));
        assertEquals(1, screen.contactsAdapter.getCount());
        assertEquals("Luis", ((Contact) screen.contactsAdapter.getItem(0)).name);
    }

    @Test
    public void searchKeepsOnlyTheMatchingContacts() throws Exception {
        addLuis();
        server.store.addUser("marta", "Marta", Store.md5("x"), "", "");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact("marta", "", "");
        Contactos screen = launch();
        showContactsTab(screen);
        assertEquals(2, screen.contactsAdapter.getCount());

        SearchView search = (SearchView) screen.menu.findItem(R.id.menu_action_search).getActionView();
        search.setQuery("mar", true);

        assertEquals(1, screen.contactsAdapter.getCount());
        assertEquals("Marta", ((Contact) screen.contactsAdapter.getItem(0)).name);
    }

    @Test
    public void searchByPartOfANickListsTheContact() throws Exception {
        addLuis();
        Contactos screen = launch();
        showContactsTab(screen);

        SearchView search = (SearchView) screen.menu.findItem(R.id.menu_action_search).getActionView();
        search.setQuery(".luis.", true);

        assertEquals(1, screen.contactsAdapter.getCount());
        assertEquals(luis.username, ((Contact) screen.contactsAdapter.getItem(0)).username);
    }

    @Test
    public void aNationalNumberFindsTheUserInTheSearchersCountry() throws Exception {
        ana.countryIso = "ES";
        ContactosNuevo nuevo = Robolectric.buildActivity(ContactosNuevo.class, new Intent()).setup().get();
        nuevo.etTelefono.setText(luis.phone.substring(3));
        nuevo.findViewById(R.id.contactosNuevoCrear).performClick();

        AppStart.idleUntil("the form to close", nuevo::isFinishing);
        assertTrue(server.store.users.get(ana.id).contacts.contains(luis.id));
    }

    @Test
    public void tappingAContactOpensItsChat() throws Exception {
        addLuis();
        Contactos screen = launch();
        showContactsTab(screen);

        ListView list = screen.contactsList;
        list.performItemClick(null, 0, 0);

        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals(luis.id, Chat.selectedContact.id);
    }

    @Test
    public void deletingAContactAfterConfirmingRemovesItOnTheServer() throws Exception {
        addLuis();
        Contactos screen = launch();
        showContactsTab(screen);

        pickFromContextMenu(screen, 0, R.string.menuEliminarContacto);
        Intent confirm = shadowOf(screen).getNextStartedActivityForResult().intent;
        ContactosEliminar eliminar = Robolectric.buildActivity(ContactosEliminar.class, confirm).setup().get();
        eliminar.findViewById(R.id.botonConfirmarEliminar).performClick();
        shadowOf(screen).receiveResult(confirm, shadowOf(eliminar).getResultCode(), null);

        assertEquals(0, screen.contactsAdapter.getCount());
        AppStart.idleUntil("the server to drop Luis", () -> !server.store.users.get(ana.id).contacts.contains(luis.id));
        assertEquals(null, ((ContactRepository) ServiceLocator.getContactRepository()).findContactById(luis.id));
    }

    @Test
    public void blockingAContactWithThePasswordBlocksItOnTheServer() throws Exception {
        addLuis();
        Contactos screen = launch();
        showContactsTab(screen);

        pickFromContextMenu(screen, 0, R.string.textoBloquear);
        AppStart.idleUntil("the password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etPassword) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("secreta");
        dialog.findViewById(R.id.tvAceptar).performClick();

        AppStart.idleUntil("the server to block Luis", () -> server.store.users.get(ana.id).blocked.contains(luis.id));
        AppStart.idleUntil("the row to show it", () -> ((Contact) screen.contactsAdapter.getItem(0)).blocked);
    }

    @Test
    public void reportingAContactRecordsTheReportOnTheServer() throws Exception {
        addLuis();
        Contactos screen = launch();
        showContactsTab(screen);

        pickFromContextMenu(screen, 0, R.string.textoReportar);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        AppStart.idleUntil("the report", () -> server.store.abuseReports.size() == 1);
        assertEquals(luis.id, server.store.abuseReports.get(0)[1]);
    }

    /** Luis writes to Ana: the message waits on the server until Ana's device fetches it. */
    Store.Message luisWrites(String text) {
        Store.Message m = new Store.Message();
        m.id = server.store.nextId();
        m.senderId = luis.id;
        m.text = text;
        m.time = System.currentTimeMillis();
        m.recipients.add(ana.id);
        server.store.messages.put(m.id, m);
        return m;
    }

    static boolean lists(Contactos screen, int id, String lastMessage) {
        for (int i = 0; i < screen.contactsAdapter.getCount(); i++) {
            Contact c = (Contact) screen.contactsAdapter.getItem(i);
            if (c.id == id && (lastMessage == null || lastMessage.equals(c.lastMessage))) return true;
        }
        return false;
    }

    @Test
    public void aMessageFromAnotherUserIsFetchedAndTheChatsTabShowsIt() throws Exception {
        addLuis();
        Store.Message m = luisWrites("Hola Ana");
        Contactos screen = launch();
        showContactsTab(screen);

        screen.chatsButton.performClick();

        AppStart.idleUntil("Luis's chat with the message", () -> lists(screen, luis.id, "Hola Ana"));
        assertTrue(m.received.contains(ana.id));
    }

    @Test
    public void searchInTheChatsFindsTheMessagesWithTheText() throws Exception {
        addLuis();
        luisWrites("Mañana no hay clase");
        luisWrites("Hola Ana");
        Contactos screen = launch();
        AppStart.idleUntil("the messages", () -> lists(screen, luis.id, "Hola Ana"));

        SearchView search = (SearchView) screen.menu.findItem(R.id.menu_action_search).getActionView();
        search.setQuery("clase", true);

        assertEquals(View.VISIBLE, screen.filterList.getVisibility());
        assertEquals(1, screen.filterList.getAdapter().getCount());
        assertEquals("Mañana no hay clase", ((model.Message) screen.filterList.getAdapter().getItem(0)).text);
    }

    @Test
    public void clearingAChatsHistoryDeletesItsMessages() throws Exception {
        addLuis();
        luisWrites("Hola Ana");
        Contactos screen = launch();
        AppStart.idleUntil("the message", () -> lists(screen, luis.id, "Hola Ana"));

        pickFromContextMenu(screen, 0, R.string.menuEliminarHistorial);

        assertEquals(0, app.registry.AppRegistry.getDatabase().searchMessages("Hola").items.size());
        assertFalse(lists(screen, luis.id, "Hola Ana"));
    }

    @Test
    public void clearingAGroupsHistoryClearsItsLastMessage() throws Exception {
        Store.Group g = new Store.Group();
        g.id = server.store.nextId();
        g.name = "Clase";
        g.ownerId = ana.id;
        g.members.add(ana.id);
        g.members.add(luis.id);
        server.store.groups.put(g.id, g);
        AddressBook.phones.clear();
        AddressBook.phones.add(luis.phone);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(launch()).clickMenuItem(3);
        AppStart.idleUntil("the sync to end", () -> !utils.SyncState.running);
        luisWrites("Hola clase").groupId = g.id;
        Contactos screen = launch();
        AppStart.idleUntil("the group's message", () -> lists(screen, g.id, "Hola clase"));
        int row = 0;
        while (((Contact) screen.contactsAdapter.getItem(row)).id != g.id) row++;

        pickFromContextMenu(screen, row, R.string.menuEliminarHistorial);

        assertFalse(lists(screen, g.id, "Hola clase"));
    }

    @Test
    public void theBlockedViewListsTheUsersBlockedOnTheServer() throws Exception {
        addLuis();
        server.store.users.get(ana.id).blocked.add(luis.id);
        Intent intent = new Intent(application, Contactos.class).putExtra("soloBloqueados", true);
        Contactos screen = Robolectric.buildActivity(Contactos.class, intent).setup().get();

        AppStart.idleUntil("Luis in the list", () -> lists(screen, luis.id, null));
        assertEquals(1, screen.contactsAdapter.getCount());
        assertTrue(((Contact) screen.contactsAdapter.getItem(0)).blocked);
    }

    @Test
    public void anIncompleteRegistrationIsShownAndLeadsToThePhoneCheck() throws Exception {
        Store.User pedro = AppStart.schoolUser(server.store, "pedro", "clave3", "Pedro");
        pedro.phone = "";
        AppStart.signIn("pedro", "clave3");
        Contactos screen = launch();

        View banner = screen.findViewById(R.id.descripcion_problema);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.problemas).getVisibility());
        banner.performClick();

        assertEquals(ElegirComoValidarTelefono.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Contactos.awaitingPhone);
    }

    @Test
    public void thePollingSendsAUserWhoHasNotAcceptedTheConditionsToThem() throws Exception {
        // The legal site (not served here) publishes conditions newer than those Ana accepted.
        SplashScreen.langsVersion = server.store.conditionsVersion + 1;
        AppStart.signIn("ana", "secreta");
        Contactos screen = launch();

        Intent next = AppStart.nextStartedActivity(application, AppStart.WAIT_MS);

        assertEquals(CondicionesLegales.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMainMenuItemReopensTheMainScreenOnTop() throws Exception {
        Contactos screen = launch();

        shadowOf(screen).clickMenuItem(-1);

        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(Contactos.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aContactSavedAfterADialogPausedTheScreenIsListed() throws Exception {
        ActivityController<Contactos> controller = Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        Contactos screen = controller.get();
        showContactsTab(screen);

        // A dialog over the screen pauses and resumes it without stopping it.
        controller.pause().resume();
        addLuis();

        AppStart.idleUntil("Luis to be listed", () -> screen.contactsAdapter.getCount() == 1);
    }

    @Test
    public void theMainScreenReopenedOnTopListsAContactSavedLater() throws Exception {
        ActivityController<Contactos> first = Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        shadowOf(first.get()).clickMenuItem(-1);
        Intent main = shadowOf(first.get()).getNextStartedActivity();

        // As on a device: the old screen pauses, the new one starts, then the old one stops.
        first.pause();
        Contactos screen = Robolectric.buildActivity(Contactos.class, main).setup().get();
        first.stop().destroy();
        showContactsTab(screen);
        addLuis();

        AppStart.idleUntil("Luis to be listed", () -> screen.contactsAdapter.getCount() == 1);
    }

    @Test
    public void afterFifteenStartsTheUserIsAskedForARating() throws Exception {
        for (int start = 0; start < 15; start++) {
            Robolectric.buildActivity(Contactos.class, new Intent()).create().start();
        }

        Contactos screen = Robolectric.buildActivity(Contactos.class, new Intent()).create().start().get();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(dialog.getWindow().getDecorView()).contains(screen.getString(R.string.tituloValorar)));
        assertEquals(3, ((android.app.AlertDialog) dialog).getListView().getAdapter().getCount());
    }

    /** The backup offer Contactos shows at its start, or null. */
    static androidx.appcompat.app.AlertDialog backupOffer() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof androidx.appcompat.app.AlertDialog
                    && AppStart.visibleTexts(d.getWindow().getDecorView()).contains("Habilitar copia de seguridad")) {
                return (androidx.appcompat.app.AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void acceptingTheBackupOfferAsksForTheGoogleAccount() throws Exception {
        Contactos screen = launch();

        backupOffer().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(String.valueOf(signIn), signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
    }

    @Test
    public void aDeclinedBackupOfferIsNotMadeAgain() throws Exception {
        launch();
        backupOffer().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.reset();

        launch();

        assertEquals(null, backupOffer());
    }

    @Test
    public void theDrawerOpensAjustesAndTheSchoolsPanelOrTheAccountChooser() throws Exception {
        Contactos screen = launch();
        android.view.Menu drawer = ((com.google.android.material.navigation.NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_ajustes, 0);
        assertEquals(Ajustes.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.nav_administrar, 0);
        assertEquals(InicioActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        app.model.UserData user = ((app.database.ProfileStore) app.registry.AppRegistry.getProfileStore()).getProfile();
        user.centro += "-_-_-sanjose";
        user.usuario += "-_-_-luis";
        drawer.performIdentifierAction(R.id.nav_administrar, 0);
        assertEquals(ElegirUsuarioPanel.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Contactos screen = launch();
        View drawer = screen.findViewById(R.id.nav_view);
        com.google.android.material.navigation.NavigationView nav = (com.google.android.material.navigation.NavigationView) drawer;
        nav.getHeaderView(0).findViewById(R.id.perfilFotoNav).performClick();
        assertEquals(Perfil.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        drawer.findViewById(R.id.btn_rs_1).performClick();
        assertEquals(Cuentas.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[] {R.id.btn_rs_2, R.id.btn_rs_3}) {
            drawer.findViewById(id).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        }
        nav.getHeaderView(0).findViewById(R.id.nickUsuario).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
