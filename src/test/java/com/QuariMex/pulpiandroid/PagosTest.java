package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.locator.ServiceLocator;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import app.model.PaymentRecord;
import app.ui.CardInfo;
import backend.BackendServer;
import backend.Store;

/**
 * Payments a company asks of the user: paying (the gateway is billing, so a payment stays unpaid
 * until the test settles it), rejecting, the card kept after a payment and the payment history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PagosTest {

    BackendServer server;
    Store.User ana, academia;
    Store.Payment payment;
    Application app;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        RealizarPago.fromHistory = false;
        RealizarPago.desdeCobro = false;
        RealizarPago.currentPayment = null;
        NuevaTarjetaActivity.tokenTarjeta = null;
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ana = AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        academia = server.store.addUser("academia", "Academia", Store.md5("x"), "+34688888888", "academia@example.org");
        academia.company = true;
        payment = server.store.createPaymentRequest(academia.id, ana.id, "25.00", "Cuota de octubre");
        payment.provider = "abanca";
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The payment screen as the chat opens it for the payment message. */
    RealizarPago openPayment() throws Exception {
        Intent intent = new Intent(app, RealizarPago.class);
        intent.putExtra("importe", payment.amount);
        intent.putExtra("mensaje_id", payment.messageId);
        intent.putExtra("operacion", payment.operation);
        RealizarPago screen = (RealizarPago) AppStart.launch(intent);
        AppStart.idleUntil("the operation", () -> RealizarPago.currentPayment != null);
        return screen;
    }

    String shownText(int id, Activity screen) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOperationIsOfferedForPaymentAndNotShownAsPaid() throws Exception {
        RealizarPago screen = openPayment();

        assertEquals("25.00", shownText(R.id.tvImportePago, screen));
        assertEquals("Cuota de octubre", shownText(R.id.tvDescripcionPago, screen));
        assertEquals(23, RealizarPago.currentPayment.status);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertTrue(screen.findViewById(R.id.botonRechazarPago).isEnabled());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSettledOperationIsShownAsAlreadyPaidAndTheScreenCloses() throws Exception {
        server.store.settlePayment(payment.operation, "completed", "tok-00004242");

        RealizarPago screen = openPayment();

        assertEquals(24, RealizarPago.currentPayment.status);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.textoPagoYaRealizado), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil("the screen to close", screen::isFinishing);
    }

    @Test
    public void theNewCardTileOpensTheGatewayPageOfTheOperation() throws Exception {
        RealizarPago screen = openPayment();
        RecyclerView cards = screen.findViewById(R.id.listaTarjetasPago);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);

        cards.getChildAt(0).findViewById(R.id.botonAgregarTarjeta).performClick();

        assertEquals(Ayuda.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(payment.paymentUrl, Ayuda.helpUrl);
        assertTrue(screen.isFinishing());
        assertNull(payment.paymentDate);
    }

    @Test
    public void payingWithASavedCardAfterThePinSendsTheCardToTheGatewayAndStaysUnpaid() throws Exception {
        AppRegistry.getInstance().guardarTarjeta(new CardInfo(0, "Visa", "Banco", "tok-00004242", "4242", "abanca", false));
        ServiceLocator.getPinStore().setPin("1234");
        RealizarPago screen = openPayment();
        RecyclerView cards = screen.findViewById(R.id.listaTarjetasPago);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);

        cards.getChildAt(0).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.textPin)).setText("1234");
        pin.findViewById(R.id.botonDialogoComprobarPin).performClick();
        AppStart.idleUntil("the gateway page", () -> screen.findViewById(R.id.webPago).getVisibility() == View.VISIBLE);

        assertEquals("tok-00004242", payment.gatewayUserId);
        assertNull(payment.paymentDate);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWrongPinIsRefusedAndNothingReachesTheGateway() throws Exception {
        AppRegistry.getInstance().guardarTarjeta(new CardInfo(0, "Visa", "Banco", "tok-00004242", "4242", "abanca", false));
        ServiceLocator.getPinStore().setPin("1234");
        RealizarPago screen = openPayment();
        RecyclerView cards = screen.findViewById(R.id.listaTarjetasPago);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);

        cards.getChildAt(0).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.textPin)).setText("9999");
        pin.findViewById(R.id.botonDialogoComprobarPin).performClick();

        assertEquals(View.VISIBLE, pin.findViewById(R.id.textoErrorPin).getVisibility());
        assertEquals(screen.getString(R.string.wrong_pin_code), ((TextView) pin.findViewById(R.id.textoErrorPin)).getText().toString());
        assertTrue(pin.isShowing());
        assertEquals("", payment.gatewayUserId);
    }

    @Test
    public void rejectingWithAReasonRecordsItAndClosesThePayment() throws Exception {
        RealizarPago screen = openPayment();
        screen.findViewById(R.id.botonRechazarPago).performClick();
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PagoRechazado.class.getName(), form.getComponent().getClassName());
        PagoRechazado reject = (PagoRechazado) AppStart.launch(form);

        ((EditText) reject.findViewById(R.id.txtRazon)).setText("No asistí este mes");
        shadowOf(reject).clickMenuItem(R.id.action_aceptar_rechazo);

        assertEquals(25, shadowOf(reject).getResultCode());
        assertTrue(reject.isFinishing());
        assertNotNull(payment.rejectedDate);
        assertEquals("No asistí este mes", payment.rejectedReason);
        shadowOf(screen).receiveResult(form, 25, shadowOf(reject).getResultIntent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyReasonIsRefusedAndNothingIsRejected() throws Exception {
        openPayment();
        PagoRechazado reject = (PagoRechazado) AppStart.launch(new Intent(app, PagoRechazado.class));

        shadowOf(reject).clickMenuItem(R.id.action_aceptar_rechazo);

        assertEquals(reject.getString(R.string.errorMotivoVacio),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(reject.isFinishing());
        assertNull(payment.rejectedDate);
    }

    /** The card screen as the chat opens it once the gateway page reported the payment. */
    NuevaTarjetaActivity openNewCard() throws Exception {
        openPayment().finish();
        Intent intent = new Intent(app, NuevaTarjetaActivity.class);
        intent.putExtra("urlPago", "");
        return (NuevaTarjetaActivity) AppStart.launch(intent);
    }

    @Test
    public void afterASettledPaymentTheCardIsKeptWithItsLastDigits() throws Exception {
        server.store.settlePayment(payment.operation, "completed", "tok-98765432");

        openNewCard();

        ArrayList<CardInfo> cards = AppRegistry.getInstance().getCards();
        assertEquals(1, cards.size());
        assertEquals("tok-98765432", cards.get(0).token);
        assertEquals("5432", cards.get(0).displayText);
    }

    @Test
    public void anUnpaidOperationKeepsNoCardAndIsNotShownAsCompleted() throws Exception {
        NuevaTarjetaActivity screen = openNewCard();

        assertTrue(AppRegistry.getInstance().getCards().isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** Academia's chat with its payment message, opened as Contactos opens a chat. */
    ActivityController<Chat> openAcademiaChat() throws Exception {
        ContactRepository contacts = (ContactRepository) ServiceLocator.getContactRepository();
        contacts.searchContact(academia.username, "", "");
        Robolectric.buildActivity(Contactos.class, new Intent()).setup();
        AppStart.idleUntil("the payment on the device", () -> contacts.findContactById(academia.id).lastMessage != null);
        Chat.selectedContact = contacts.findContactById(academia.id);
        ActivityController<Chat> chat = Robolectric.buildActivity(Chat.class, new Intent(app, Chat.class)).setup();
        AppStart.idleUntil("the chat to load", () -> chat.get().loaded);
        return chat;
    }

    @Test
    public void aSettledPaymentWithANewCardKeepsTheCardAndShowsThePaymentAsMade() throws Exception {
        ActivityController<Chat> controller = openAcademiaChat();
        Chat chat = controller.get();
        ListView list = chat.views().list;
        int row = ChatTest.rowOf(chat, "Cuota de octubre");
        Button pay = list.getAdapter().getView(row, null, list).findViewById(R.id.chatPagoBoton);
        pay.performClick();
        Intent payIntent = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        RealizarPago screen = (RealizarPago) AppStart.launch(payIntent);
        AppStart.idleUntil("the operation", () -> RealizarPago.currentPayment != null);
        RecyclerView cards = screen.findViewById(R.id.listaTarjetasPago);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);
        cards.getChildAt(0).findViewById(R.id.botonAgregarTarjeta).performClick();
        Ayuda gateway = (Ayuda) AppStart.launch(shadowOf(screen).getNextStartedActivity());

        server.store.settlePayment(payment.operation, "completed", "tok-98765432");
        shadowOf(gateway.webView).getWebViewClient().shouldOverrideUrlLoading(gateway.webView, "https://cobros.example/payment-ok");
        assertTrue(gateway.isFinishing());
        // Back on the chat: the payment screen's result, then onResume.
        shadowOf(chat).receiveResult(payIntent, Activity.RESULT_CANCELED, null);
        controller.pause().resume();

        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(NuevaTarjetaActivity.class.getName(), next.getComponent().getClassName());
        AppStart.launch(next);
        assertEquals("tok-98765432", AppRegistry.getInstance().getCardsByProvider("abanca").get(0).token);
        assertEquals("Ver pagos", pay.getText().toString());
    }

    HistoricoPagos openHistory() throws Exception {
        HistoricoPagos history = (HistoricoPagos) AppStart.launch(new Intent(app, HistoricoPagos.class));
        AppStart.idleUntil("the payments", () -> history.adapter != null);
        return history;
    }

    /** Taps the history row and returns the detail dialog it shows. */
    Dialog tapRow(HistoricoPagos history, int position) {
        ListView list = history.listView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void historyShowsThePendingAndThePaidPaymentWithTheirState() throws Exception {
        Store.Payment paid = server.store.createPaymentRequest(academia.id, ana.id, "40.00", "Matrícula");
        server.store.settlePayment(paid.operation, "completed", "tok-98765432");

        HistoricoPagos history = openHistory();

        ListView list = history.listView;
        assertEquals(2, list.getAdapter().getCount());
        List<String> pending = AppStart.visibleTexts(list.getAdapter().getView(0, null, list));
        List<String> done = AppStart.visibleTexts(list.getAdapter().getView(1, null, list));
        assertTrue(pending.containsAll(Arrays.asList("Cuota de octubre", "25.0€", history.getString(R.string.estadoPagoPendiente))));
        assertTrue(done.containsAll(Arrays.asList("Matrícula", "40.0€", history.getString(R.string.dialogoHistoricoPagado))));
        Dialog detail = tapRow(history, 1);
        assertEquals("**** **** **** 5432", ((TextView) detail.findViewById(R.id.dialogo_detalle_tarjeta_credito)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.botonPagar).getVisibility());
    }

    @Test
    public void aRefundedPaymentIsListedInTheHistoryAsCancelled() throws Exception {
        server.store.settlePayment(payment.operation, "completed", "tok-98765432");
        server.store.settlePayment(payment.operation, "refunded", null);

        HistoricoPagos history = openHistory();

        ListView list = history.listView;
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppStart.visibleTexts(list.getAdapter().getView(0, null, list)).contains(history.getString(R.string.anulado)));
    }

    @Test
    public void aPendingPaymentInTheHistoryCanBePaidFromItsDetail() throws Exception {
        HistoricoPagos history = openHistory();

        Dialog detail = tapRow(history, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.botonPagar).getVisibility());
        detail.findViewById(R.id.botonPagar).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(RealizarPago.class.getName(), next.getComponent().getClassName());
        assertEquals(payment.operation, next.getStringExtra("operacion"));
        assertTrue(RealizarPago.fromHistory);
    }

    @Test
    public void tappingASavedCardShowsOnlyThePaymentsMadeWithIt() throws Exception {
        AppRegistry.getInstance().guardarTarjeta(new CardInfo(0, "Visa", "Banco", "tok-98765432", "5432", "abanca", false));
        Store.Payment paid = server.store.createPaymentRequest(academia.id, ana.id, "40.00", "Matrícula");
        server.store.settlePayment(paid.operation, "completed", "tok-98765432");
        HistoricoPagos history = openHistory();
        RecyclerView cards = history.findViewById(R.id.listaTarjetasPagos);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);

        cards.getChildAt(0).performClick();

        assertEquals(1, history.listView.getAdapter().getCount());
        assertEquals("Matrícula", ((PaymentRecord) history.listView.getAdapter().getItem(0)).description);
        Dialog detail = tapRow(history, 0);
        assertEquals("Matrícula", ((TextView) detail.findViewById(R.id.dialogo_detalle_descripcion_pago)).getText().toString());
    }
}
