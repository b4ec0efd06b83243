package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;
import com.QuariMex.tokappschool.ResponderMensaje;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.material.chip.Chip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.chat.ChatItemBase;
import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.MessageSyncManager;
import app.session.ContactRepository;
import backend.BackendServer;
import backend.Form;
import backend.Store;

/** The chat screen (Chat) between Ana, signed in, and Luis. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, com.QuariMex.ContentPictures.class})
public class ChatTest {

    BackendServer server;
    Store.User ana, luis;
    Contactos contactos;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        AppStart.newIds(server.store);
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        luis = AppStart.schoolUser(server.store, "luis", "clave", "Luis");
        AppStart.signIn("ana", "secreta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(luis.username, "", "");
    }

    Contactos contactos() {
        if (contactos == null) contactos = Robolectric.buildActivity(Contactos.class, new Intent()).setup().get();
        return contactos;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens Luis's chat by tapping him in Contactos' contacts tab. */
    Chat openLuisChat() throws Exception {
        contactos().contactsButton.performClick();
        contactos.contactsList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(contactos).getNextStartedActivity();
        Chat chat = Robolectric.buildActivity(Chat.class, intent).setup().get();
        AppStart.idleUntil("the chat to load", () -> chat.loaded);
        return chat;
    }

    Store.Message luisWrites(String text) {
        return luisSends(text, 0, null, null);
    }

    /** Luis's message with an attachment of that type: its location and the file uploaded. */
    Store.Message luisSends(String text, int type, String location, byte[] file) {
        Store.Message m = new Store.Message();
        m.id = server.store.nextId();
        m.senderId = luis.id;
        m.text = text;
        m.type = type;
        m.location = location;
        if (file != null) m.file = new Form.Upload("adjunto", "application/octet-stream", file);
        m.time = System.currentTimeMillis();
        m.recipients.add(ana.id);
        server.store.messages.put(m.id, m);
        return m;
    }

    /** The texts of the message rows shown. */
    static List<String> shown(Chat chat) {
        List<String> texts = new ArrayList<>();
        ListView list = chat.views().list;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatItemBase) texts.add(((ChatItemBase) item).model.text);
        }
        return texts;
    }

    Store.Message sentByAna(String text) {
        for (Store.Message m : server.store.messages.values()) {
            if (m.senderId == ana.id && text.equals(m.text)) return m;
        }
        return null;
    }

    @Test
    public void aTypedMessageIsSentToTheContactAndShown() throws Exception {
        Chat chat = openLuisChat();

        chat.views().input.setText("¿Vienes mañana?");
        chat.views().sendButton.performClick();

        assertEquals("", chat.views().input.getText().toString());
        assertTrue(shown(chat).contains("¿Vienes mañana?"));
        AppStart.idleUntil("the message on the server", () -> sentByAna("¿Vienes mañana?") != null);
        assertEquals(java.util.Set.of(luis.id), sentByAna("¿Vienes mañana?").recipients);
    }

    @Test
    public void aMessageReceivedWhileTheChatWasClosedShowsWhenItOpens() throws Exception {
        luisWrites("Mañana no hay clase");
        contactos();
        AppStart.idleUntil("the message on the device", () -> "Mañana no hay clase".equals(
                ((ContactRepository) ServiceLocator.getContactRepository()).findContactById(luis.id).lastMessage));

        Chat chat = openLuisChat();

        assertTrue(shown(chat).contains("Mañana no hay clase"));
    }

    @Test
    public void aMessageFromTheContactAppearsInTheOpenChatAtTheNextPoll() throws Exception {
        Chat chat = openLuisChat();

        Store.Message m = luisWrites("Sí, a las nueve");

        // With push on, the open chat polls every 30 s.
        long end = System.currentTimeMillis() + 40000;
        while (!shown(chat).contains("Sí, a las nueve") && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(shown(chat).contains("Sí, a las nueve"));
        assertTrue(m.received.contains(ana.id));
    }

    /** Luis's messages fetched while the chat was closed, then his chat opened. */
    Chat openLuisChatWith(String... texts) throws Exception {
        for (String text : texts) luisWrites(text);
        return openLuisChatAfter(texts[texts.length - 1]);
    }

    /** Opens Luis's chat once his message with that text is on the device. */
    Chat openLuisChatAfter(String last) throws Exception {
        contactos();
        AppStart.idleUntil("the messages on the device", () -> last.equals(
                ((ContactRepository) ServiceLocator.getContactRepository()).findContactById(luis.id).lastMessage));
        return openLuisChat();
    }

    /** The row of the message with that text, drawn and laid out as the list does. */
    static View rowView(Chat chat, String text) {
        View row = chat.views().list.getAdapter().getView(rowOf(chat, text), null, chat.views().list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row;
    }

    static byte[] jpeg() {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static int rowOf(Chat chat, String text) {
        ListView list = chat.views().list;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ChatItemBase && ((ChatItemBase) item).model.text.contains(text)) return i;
        }
        throw new AssertionError("no row " + text + " in " + shown(chat) + " adapter=" + chat.views().list.getAdapter().getCount() + " oldest=" + chat.oldestId
                + " db=" + AppRegistry.getDatabase().queryMessages(true, chat.contact.id, 0, 0, 0).items.size() + " same=" + (chat.adapter == chat.views().list.getAdapter()));
    }

    /** Long-presses the message's row and picks the menu item with that title. */
    static void pickForMessage(Chat chat, String text, int title) {
        ListView list = chat.views().list;
        int row = rowOf(chat, text);
        ContextMenuBuilder menu = new ContextMenuBuilder(chat);
        chat.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, row, row));
        pick(chat, menu, chat.getString(title));
    }

    static void pick(Chat chat, ContextMenuBuilder menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                chat.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void searchFindsAndCountsTheMessagesWithTheText() throws Exception {
        Chat chat = openLuisChatWith("La excursión es el lunes", "Trae la autorización", "Y la excursión acaba a las 5");

        SearchView search = chat.findViewById(R.id.buscadorChat);
        search.setIconified(false);
        search.setQuery("Excursión", false);

        assertEquals(shown(chat) + " db=" + AppRegistry.getDatabase().searchMessages("excursi").items.size(), 2, chat.selectedPositions.size());
        assertEquals(View.VISIBLE, chat.views().searchNavigation.getVisibility());
        assertEquals("1   de   2", chat.views().searchResult.getText().toString());
        chat.findViewById(R.id.msgSiguiente).performClick();
        assertEquals("2   de   2", chat.views().searchResult.getText().toString());
        chat.findViewById(R.id.msgPrevio).performClick();
        assertEquals("1   de   2", chat.views().searchResult.getText().toString());
    }

    @Test
    public void aTaggedMessageGetsTheTagAndTheTagFiltersTheChat() throws Exception {
        Chat chat = openLuisChatWith("Examen el viernes", "¿Quedamos?");

        pickForMessage(chat, "Examen el viernes", R.string.organizarMensajes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etTags)).setText("exámenes");
        dialog.findViewById(R.id.tvAceptar).performClick();

        assertEquals(List.of("exámenes"), AppRegistry.getDatabase().getTags());
        AppStart.idleUntil("the tag chip", () -> chat.views().tagsGroup.getChildCount() == 1);
        Chip chip = (Chip) chat.views().tagsGroup.getChildAt(0);
        assertEquals("exámenes", chip.getText().toString());
        chip.performClick();
        AppStart.idleUntil("the filtered chat", () -> shown(chat).size() == 1);
        assertEquals(List.of("Examen el viernes"), shown(chat));
    }

    @Test
    public void deletingAMessageRemovesItFromTheChat() throws Exception {
        Chat chat = openLuisChatWith("Borra esto", "Esto no");

        pickForMessage(chat, "Borra esto", R.string.menuEliminar);

        assertEquals(List.of("Esto no"), shown(chat));
        assertEquals(0, AppRegistry.getDatabase().searchMessages("Borra").items.size());
    }

    @Test
    public void copyingAMessagePutsItsTextOnTheClipboard() throws Exception {
        Chat chat = openLuisChatWith("El código es 1234");

        pickForMessage(chat, "El código es 1234", R.string.menuCopiar);

        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("El código es 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aReminderOpensTheCalendarWithTheMessage() throws Exception {
        Chat chat = openLuisChatWith("Tutoría el martes a las 5");

        pickForMessage(chat, "Tutoría el martes", R.string.crearRecordatorio);

        Intent event = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Tutoría el martes a las 5", event.getStringExtra(android.provider.CalendarContract.Events.DESCRIPTION));
    }

    @Test
    public void sharingAMessageHandsItsTextToOtherApps() throws Exception {
        Chat chat = openLuisChatWith("Lista de material");

        pickForMessage(chat, "Lista de material", R.string.Compartir);

        Intent chooser = shadowOf(chat).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Lista de material", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void forwardingAMessageSendsItToThePickedContact() throws Exception {
        Store.User marta = AppStart.schoolUser(server.store, "marta", "clave2", "Marta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(marta.username, "", "");
        Chat chat = openLuisChatWith("Reunión a las 6");

        pickForMessage(chat, "Reunión a las 6", R.string.menuReenviar);
        Intent pickIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Contactos picker = Robolectric.buildActivity(Contactos.class, pickIntent).setup().get();
        int martaRow = 0;
        for (int i = 0; i < picker.contactsAdapter.getCount(); i++) {
            if (((model.Contact) picker.contactsAdapter.getItem(i)).id == marta.id) martaRow = i;
        }
        picker.contactsList.performItemClick(null, martaRow, martaRow);
        shadowOf(chat).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        AppStart.idleUntil("the forwarded message on the server", () -> sentByAna("Reunión a las 6") != null);
        assertEquals(java.util.Set.of(marta.id), sentByAna("Reunión a las 6").recipients);
    }

    @Test
    public void theHeaderOpensTheContactsDetailsReadOnly() throws Exception {
        Chat chat = openLuisChat();

        chat.views().header.performClick();

        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContactosEditar.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("readonly", false));
        assertEquals(luis.id, ContactosEditar.contact.id);
    }

    @Test
    public void aBlockedContactsChatIsCoveredAndCanBeUnblocked() throws Exception {
        server.store.users.get(ana.id).blocked.add(luis.id);
        ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).syncBlockedUsers();
        Chat chat = openLuisChat();
        assertEquals(View.VISIBLE, chat.views().blockedOverlay.getVisibility());

        chat.views().blockedOverlay.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppStart.idleUntil("Luis unblocked on the server", () -> !server.store.users.get(ana.id).blocked.contains(luis.id));
        AppStart.idleUntil("the cover to go", () -> chat.views().blockedOverlay.getVisibility() != View.VISIBLE);
    }

    @Test
    public void typingTellsTheServerWhoIsBeingWrittenTo() throws Exception {
        Chat chat = openLuisChat();

        chat.views().input.setText("Hol");

        AppStart.idleUntil("the typing notice", () -> server.store.users.get(ana.id).typingTo == luis.id);
    }


    @Test
    public void exportingTheChatWritesItsMessagesToATextFileAndAnnouncesIt() throws Exception {
        Chat chat = openLuisChatWith("Primer mensaje", "Segundo mensaje");

        View menuButton = chat.findViewById(R.id.botonMenu);
        ContextMenuBuilder menu = new ContextMenuBuilder(chat);
        chat.onCreateContextMenu(menu, menuButton, null);
        pick(chat, menu, "Exportar chat a txt");

        File exported = new File(app.ui.ImageStore.getCacheSubdir("Chats") + "Chat con Luis.txt");
        String text = new String(java.nio.file.Files.readAllBytes(exported.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Luis: Primer mensaje") && text.contains("Luis: Segundo mensaje"));
        AppStart.idleUntil("the notification to open it", () -> shadowOf((android.app.NotificationManager)
                chat.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(n -> "Chat exportado con éxito".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
    }


    @Test
    public void aContactWithPaymentsOffersTheirHistoryAndOneWithoutDoesNot() throws Exception {
        Store.User tienda = AppStart.schoolUser(server.store, "tienda", "x", "Tienda");
        server.store.createPaymentRequest(tienda.id, ana.id, "25.00", "Cuota de octubre");
        ContactRepository contacts = (ContactRepository) ServiceLocator.getContactRepository();
        contacts.searchContact(tienda.username, "", "");
        Chat withoutPayments = openLuisChat();
        assertEquals(luis.id, withoutPayments.contact.id);
        ContextMenuBuilder menu = new ContextMenuBuilder(withoutPayments);
        withoutPayments.onCreateContextMenu(menu, withoutPayments.findViewById(R.id.botonMenu), null);
        assertNull(menu.findItem(27)); // "Historial de pagos"

        AppStart.idleUntil("the payment on the device", () -> contacts.findContactById(tienda.id).lastMessage != null);
        Chat.selectedContact = contacts.findContactById(tienda.id);
        Chat chat = Robolectric.buildActivity(Chat.class, new Intent()).setup().get();
        AppStart.idleUntil("the chat to load", () -> chat.loaded);
        menu = new ContextMenuBuilder(chat);
        chat.onCreateContextMenu(menu, chat.findViewById(R.id.botonMenu), null);
        pick(chat, menu, chat.getString(R.string.menuHistorialPagos));

        HistoricoPagos history = (HistoricoPagos) AppStart.launch(shadowOf(chat).getNextStartedActivity());
        AppStart.idleUntil("the payments", () -> history.adapter != null);
        assertEquals("Cuota de octubre", ((app.model.PaymentRecord) history.listView.getAdapter().getItem(0)).description);
    }

    /** The attach button's menu, with the storage permission the button asks for. */
    ContextMenuBuilder attachMenu(Chat chat) {
        // As on a device, the public folders lie under the external storage root.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        ContextMenuBuilder menu = new ContextMenuBuilder(chat);
        chat.onCreateContextMenu(menu, chat.views().attachButton, null);
        return menu;
    }

    @Test
    public void sharingTheLocationSendsThePointMarkedOnTheMap() throws Exception {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) contactos().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        Chat chat = openLuisChat();

        pick(chat, attachMenu(chat), chat.getString(R.string.mensajePorDefectoAdjuntoUbicacion));
        Intent mapIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        AquiEstoy map = Robolectric.buildActivity(AquiEstoy.class, mapIntent).setup().get();
        AppStart.idleUntil("the marker", () -> map.marker != null);
        map.getHolder().sendButton.performClick();
        shadowOf(chat).receiveResult(mapIntent, shadowOf(map).getResultCode(), null);

        AppStart.idleUntil("the location on the server", () -> server.store.messages.values().stream()
                .anyMatch(m -> m.senderId == ana.id && m.type == 2));
        Store.Message sent = server.store.messages.values().stream().filter(m -> m.type == 2).findFirst().get();
        assertTrue(sent.location, sent.location.contains("40.4168") && sent.location.contains("-3.7038"));
    }

    @Test
    public void aPhotoConfirmedInThePreviewIsSentAsAnAttachment() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Chat chat = openLuisChat();

        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        pick(chat, attachMenu(chat), chat.getString(R.string.textoPorDefectoAdjuntarImagen));
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The camera app (not here) writes its picture through the address the capture intent carries.
        Uri output = ((Intent) camera.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.QuariMex.ieduca", output.getScheme() + "://" + output.getAuthority());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.BLUE);
        try (java.io.OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SeleccionaImagen.class.getName(), preview.getComponent().getClassName());
        SeleccionaImagen seleccion = Robolectric.buildActivity(SeleccionaImagen.class, preview).setup().get();
        seleccion.findViewById(R.id.button3).performClick();
        shadowOf(chat).receiveResult(preview, shadowOf(seleccion).getResultCode(), shadowOf(seleccion).getResultIntent());

        AppStart.idleUntil("the picture on the server", () -> server.store.messages.values().stream()
                .anyMatch(m -> m.senderId == ana.id && m.file != null));
        Store.Message sent = server.store.messages.values().stream().filter(m -> m.file != null).findFirst().get();
        assertEquals(java.util.Set.of(luis.id), sent.recipients);
        assertTrue(sent.file.bytes.length > 0);
    }

    @Test
    public void aPhotoFromACameraThatAnswersWithAnEmptyIntentOpensThePreview() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Chat chat = openLuisChat();

        pick(chat, attachMenu(chat), chat.getString(R.string.textoPorDefectoAdjuntarImagen));
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());

        Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SeleccionaImagen.class.getName(), preview.getComponent().getClassName());
        assertTrue(SeleccionaImagen.imageFileName.endsWith(".jpg"));
    }

    @Test
    public void aReceivedPictureIsDownloadedShownAndOpensInTheGallery() throws Exception {
        luisSends("Mira la foto", 1, null, jpeg());
        Chat chat = openLuisChatAfter("Mira la foto");

        ImageView picture = rowView(chat, "Mira la foto").findViewById(R.id.chatMensajeImagen);
        AppStart.idleUntil("the picture", () -> picture.getVisibility() == View.VISIBLE);
        picture.performClick();

        assertEquals(GaleriaFotos.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(GaleriaFotos.imagePath).length() > 0);
    }

    @Test
    public void aLocationAVideoAndAContactCardShowInTheirRows() throws Exception {
        luisSends("Estoy aquí", 2, "40.4168,-3.7038", null);
        Store.Message video = luisSends("El vídeo", 3, null, jpeg());
        luisSends("Tarjeta de Marta", 50, "{\"imagen\":\"c=Chat&a=DescargarAdjunto&id=" + video.id + "\"}", null);
        Chat chat = openLuisChatAfter("Tarjeta de Marta");

        rowView(chat, "Estoy aquí").findViewById(R.id.chatMensajeAdjunto).performClick();
        assertEquals("geo:0,0?q=40.4168,-3.7038", shadowOf(chat).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, rowView(chat, "Tarjeta de Marta").findViewById(R.id.chatMensajeImagen).getVisibility());
        View videoRow = rowView(chat, "El vídeo");
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.chatMensajeImagen).getVisibility());
        videoRow.findViewById(R.id.chatMensajeAdjunto).performClick();
        AppStart.idleUntil("the player", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(ReproductorVideo.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(ReproductorVideo.videoPath).length() > 0);
    }

    @Test
    public void anAnswerPickedInASurveyIsSentFromTheAnswerScreen() throws Exception {
        luisSends("¿Vienes a la excursión?", 20, "{\"respuestas\":[\"Sí\",\"No\",\"?otraresp?\"]}", null);
        Chat chat = openLuisChatAfter("¿Vienes a la excursión?");

        RecyclerView answers = rowView(chat, "excursión").findViewById(R.id.chatMensajeRespuestas);
        answers.getChildAt(0).findViewById(R.id.opcionRespuesta).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent reply = shadowOf(chat).getNextStartedActivity();
        Robolectric.buildActivity(ResponderMensaje.class, reply).setup().get().findViewById(R.id.botonEnviarRespuesta).performClick();

        AppStart.idleUntil("the answer on the server", () -> sentByAna("Sí") != null);
        assertEquals(java.util.Set.of(luis.id), sentByAna("Sí").recipients);
    }

    @Test
    public void theAnswersCheckedInAMultipleChoiceSurveyAreSentAsOneMessage() throws Exception {
        luisSends("¿Qué días puedes?", 20, "{\"respuestas\":[\"Lunes\",\"Martes\",\"Miércoles\"],\"multiple\":true}", null);
        Chat chat = openLuisChatAfter("¿Qué días puedes?");

        View row = rowView(chat, "Qué días");
        RecyclerView answers = row.findViewById(R.id.chatMensajeRespuestas);
        row.findViewById(R.id.chatMensajeEnviarRespuestas).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        answers.getChildAt(2).findViewById(R.id.opcionRespuesta).performClick();
        answers.getChildAt(0).findViewById(R.id.opcionRespuesta).performClick();
        row.findViewById(R.id.chatMensajeEnviarRespuestas).performClick();
        Intent reply = shadowOf(chat).getNextStartedActivity();
        Robolectric.buildActivity(ResponderMensaje.class, reply).setup().get().findViewById(R.id.botonEnviarRespuesta).performClick();

        AppStart.idleUntil("the answers on the server", () -> sentByAna("Miércoles, Lunes") != null);
        assertEquals(java.util.Set.of(luis.id), sentByAna("Miércoles, Lunes").recipients);
    }

    @Test
    public void theRowsForwardLinkSendsTheMessageToTheContactPickedInItsList() throws Exception {
        Store.User marta = AppStart.schoolUser(server.store, "marta", "clave2", "Marta");
        ((ContactRepository) ServiceLocator.getContactRepository()).searchContact(marta.username, "", "");
        Chat chat = openLuisChatWith("Reunión a las 7");

        rowView(chat, "Reunión a las 7").findViewById(R.id.chatMensajeReenviar).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView();
        ((SearchView) popup.getChildAt(0)).setQuery("mar", false);
        ListView contacts = (ListView) popup.getChildAt(1);
        assertEquals(1, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);

        AppStart.idleUntil("the forwarded message on the server", () -> sentByAna("Reunión a las 7") != null);
        assertEquals(java.util.Set.of(marta.id), sentByAna("Reunión a las 7").recipients);
    }

    @Test
    public void translatingAReceivedMessageShowsAndKeepsTheAnswer() throws Exception {
        Chat chat = openLuisChatWith("See you tomorrow");

        View row = rowView(chat, "See you tomorrow");
        row.findViewById(R.id.chatMensajeTraducir).performClick();

        AppStart.idleUntil("the translation", () -> row.findViewById(R.id.chatMensajeTraducir).getVisibility() == View.GONE);
        assertEquals("See you tomorrow", ((TextView) row.findViewById(R.id.chatMensajeTexto)).getText().toString());
        assertTrue(AppRegistry.getDatabase().queryMessages(true, luis.id, 0, 0, 0).items.get(0).translated);
    }

    @Test
    public void cancellingThePreviewOfAPickedPictureKeepsThePicture() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Chat chat = openLuisChat();
        File picked = new File(chat.getFilesDir(), "mine.jpg");
        java.nio.file.Files.write(picked.toPath(), new byte[] {1, 2, 3});

        pick(chat, attachMenu(chat), chat.getString(R.string.textoPorDefectoAdjuntarImagen));
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
        SeleccionaImagen seleccion = Robolectric.buildActivity(SeleccionaImagen.class, preview).setup().get();
        seleccion.findViewById(R.id.bEnviarSMS).performClick();
        shadowOf(chat).receiveResult(preview, shadowOf(seleccion).getResultCode(), shadowOf(seleccion).getResultIntent());

        assertTrue(picked.exists());
    }

    @Test
    public void aPickedRotatedPhotoIsLeftAsItWas() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Chat chat = openLuisChat();
        File picked = new File(chat.getFilesDir(), "girada.jpg");
        java.nio.file.Files.write(picked.toPath(), jpeg());
        android.media.ExifInterface exif = new android.media.ExifInterface(picked.getAbsolutePath());
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        byte[] original = java.nio.file.Files.readAllBytes(picked.toPath());

        pick(chat, attachMenu(chat), chat.getString(R.string.textoPorDefectoAdjuntarImagen));
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(SeleccionaImagen.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(picked.toPath())));
        assertTrue(new File(SeleccionaImagen.imageFileName).length() > 0);
    }

    /** The delivery mark drawn on the row with that text. */
    static String mark(Chat chat, String text) {
        ListView list = chat.views().list;
        View row = list.getAdapter().getView(rowOf(chat, text), null, list);
        return ((TextView) row.findViewById(R.id.chatMensajeEstado)).getText().toString();
    }

    @Test
    public void aDeliveredMarkStaysWhenTheChatIsOpenedAgain() throws Exception {
        Chat chat = openLuisChat();
        chat.views().input.setText("¿Has llegado?");
        chat.views().sendButton.performClick();
        AppStart.idleUntil("the server's id", () -> "\u2713".equals(mark(chat, "¿Has llegado?")));

        sentByAna("¿Has llegado?").received.add(luis.id);
        ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).syncMessages();
        AppStart.idleUntil("the delivered mark", () -> "\u2713\u2713".equals(mark(chat, "¿Has llegado?")));

        assertEquals("\u2713\u2713", mark(openLuisChat(), "¿Has llegado?"));
    }

    /** Luis's message as the server pushes it to Ana's device. */
    JSONObject pushOf(Store.Message m) throws Exception {
        JSONObject json = new JSONObject().put("id", m.id).put("id_contacto", luis.id).put("id_grupo", 0)
                .put("momento", "2024-05-01T10:00:00Z").put("mensaje", m.text).put("tipo_adjunto", 0);
        return new JSONObject().put("mensaje", m.text).put("usuario_id", luis.id).put("destino_id", ana.id)
                .put("grupo_id", 0).put("mensajeJson", json);
    }

    @Test
    public void aPushedMessageShowsInTheOpenChatAndAsTheContactsLastMessage() throws Exception {
        Chat chat = openLuisChat();

        PushProviderIntentServiceTest.deliver("0", pushOf(luisWrites("Llego en cinco")).toString());

        AppStart.idleUntil("the message in the chat", () -> shown(chat).contains("Llego en cinco"));
        assertEquals("Llego en cinco", ((ContactRepository) ServiceLocator.getContactRepository()).findContactById(luis.id).lastMessage);
    }

    @Test
    public void theContactsTypingShowsInTheOpenChatAndClearsWhenHisMessageComes() throws Exception {
        Chat chat = openLuisChat();

        PushProviderIntentServiceTest.deliver("0", new JSONObject().put("mensaje", "__escribiendo")
                .put("usuario_id", luis.id).put("grupo_id", 0).toString());
        AppStart.idleUntil("the typing row", () -> chat.typingItem != null);

        luisWrites("Ya voy");
        ((MessageSyncManager) ServiceLocator.getMessageSyncManager()).syncMessages();
        AppStart.idleUntil("the typing row to go", () -> chat.typingItem == null && shown(chat).contains("Ya voy"));
    }

    @Test
    public void closingTheChatEndsTheTimersItStarted() throws Exception {
        contactos().contactsButton.performClick();
        contactos.contactsList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(contactos).getNextStartedActivity();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<Chat> chat = Robolectric.buildActivity(Chat.class, intent).setup();
        AppStart.idleUntil("the chat to load", () -> chat.get().loaded);
        List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && !before.contains(t)) timers.add(t);
        }

        chat.pause().stop().destroy();

        assertFalse(timers.isEmpty());
        for (Thread t : timers) {
            t.join(AppStart.WAIT_MS);
            assertFalse(t.getName(), t.isAlive());
        }
    }

    @Test
    public void aSyncWhileTheServerIsDownGivesUp() throws Exception {
        server.stop();
        server = null;

        Thread sync = new Thread(((MessageSyncManager) ServiceLocator.getMessageSyncManager())::syncMessages);
        sync.start();
        sync.join(AppStart.WAIT_MS);

        assertFalse(sync.isAlive());
    }
}
