package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import app.api.ServerClient;
import app.container.AppContainer;
import app.listeners3.BaseSessionActivity;
import app.listeners3.PaymentWebViewClient;
import app.model.PaymentConfig;
import app.registry.AppRegistry;
import app.ui.CardAdapter;
import app.ui.CardInfo;
import app.contracts.ItemSelectionListener;

/**
 * Payment page for one gateway operation ("operacion" extra, with "importe" and, from a chat,
 * "mensaje_id"). It loads the operation from the server, lists the saved cards of its gateway and,
 * after the PIN, asks the server for the gateway page of a tokenized payment and shows it in a web
 * view, whose client (PaymentWebViewClient) ends the screen with result 24 only when the gateway
 * reports the payment done. The last tile opens the gateway page to pay with a new card; "reject"
 * opens PagoRechazado, whose result 25 is passed on.
 */
public class RealizarPago extends BaseSessionActivity {

    public static final int REQUEST_REJECT = 1;

    /**
     * The operation being paid, as loaded from the server. The other names are the same object.
     */
    public static PaymentConfig paymentConfig;
    public static PaymentConfig currentPayment;
    public static PaymentConfig currentOperation;
    public static PaymentConfig gateway;
    public static PaymentConfig pasarela;
    public static PaymentConfig paymentData;
    /**
     * The operation has a gateway page for paying with a new card.
     */
    public static boolean hasPaymentData = false;

    /**
     * True while a charge is being paid from this screen.
     */
    public static boolean desdeCobro = false;
    /**
     * Set by the payment history before opening this screen.
     */
    public static boolean fromHistory = false;

    /**
     * The gateway's web view and the dialog shown while its page loads.
     */
    public static View contentView;
    public static ProgressDialog loadingDialog;

    public Context context;
    public String operation;
    public String amount;
    public int messageId;
    public ArrayList<CardInfo> cards = new ArrayList<CardInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realizar_pago);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloRealizarPago);
        }
        this.context = this;
        desdeCobro = true;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        this.operation = extras.getString("operacion");
        this.amount = extras.getString("importe");
        // Only a chat sends the message id; the history sets fromHistory itself.
        if (extras.containsKey("mensaje_id")) {
            this.messageId = extras.getInt("mensaje_id");
            fromHistory = false;
        }
        ((TextView) findViewById(R.id.tvImportePago)).setText(this.amount);
        contentView = findViewById(R.id.webPago);
        contentView.setVisibility(View.GONE);
        loadingDialog = ApplicationService.createWaitDialog(this);
        ((Button) findViewById(R.id.botonRechazarPago)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RealizarPago.this.startActivityForResult(new Intent(RealizarPago.this, PagoRechazado.class), REQUEST_REJECT);
            }
        });
        findViewById(R.id.botonRechazarPago).setEnabled(false);
        loadOperation();
    }

    /**
     * Loads the operation; a paid or rejected one closes the screen with a notice.
     */
    public final void loadOperation() {
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PaymentConfig config = ((ServerClient) AppContainer.getDataSource()).getPaymentOperation(RealizarPago.this.operation);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RealizarPago.this.onOperationLoaded(config);
                    }
                });
            }
        }).start();
    }

    public final void onOperationLoaded(PaymentConfig config) {
        ApplicationService.dismissDialog(loadingDialog);
        if (isFinishing()) {
            return;
        }
        paymentConfig = currentPayment = currentOperation = gateway = pasarela = paymentData = config;
        hasPaymentData = config.paymentUrl != null && !config.paymentUrl.isEmpty();
        if (config.operation == null) {
            // The server did not answer for this operation.
            showErrorAndFinish(getString(R.string.errorComunicacionServidor));
            return;
        }
        if (config.status == 24) {
            showErrorAndFinish(getString(R.string.textoPagoYaRealizado));
            return;
        }
        if (config.status == 25) {
            showErrorAndFinish(getString(R.string.textoPagoRechazadoAntes));
            return;
        }
        ((TextView) findViewById(R.id.tvDescripcionPago)).setText(config.description);
        findViewById(R.id.botonRechazarPago).setEnabled(true);

        // Saved cards of this gateway, then the tile for a new card.
        this.cards = AppRegistry.getInstance().getCardsByProvider(config.provider);
        this.cards.add(new CardInfo());
        RecyclerView cardList = (RecyclerView) findViewById(R.id.listaTarjetasPago);
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        CardAdapter adapter = new CardAdapter(this, this.cards);
        adapter.showSettings = false;
        final PinPrompt prompt = new PinPrompt(this);
        CardAdapter.clickListener = new ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                CardInfo card = RealizarPago.this.cards.get(position);
                if (!card.placeholder) {
                    prompt.show(card);
                }
            }
        };
        cardList.setAdapter(adapter);
    }

    public final void showErrorAndFinish(String message) {
        new AlertDialog.Builder(this, R.style.AppThemeDialogs)
                .setTitle(R.string.tituloRealizarPago)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int which) {
                        RealizarPago.this.finish();
                    }
                })
                .show();
    }

    /**
     * Shows the gateway page of the tokenized payment.
     */
    public final void openGatewayPage(String url) {
        if (url == null) {
            ApplicationService.showErrorDialog(this, getString(R.string.errorComunicacionServidor));
            return;
        }
        WebView webView = (WebView) contentView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient(this));
        contentView.setVisibility(View.VISIBLE);
        loadingDialog.show();
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REJECT && resultCode == 25) {
            setResult(25, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        ApplicationService.dismissDialog(loadingDialog);
        desdeCobro = false;
        super.onDestroy();
    }

    /**
     * PIN check before paying with a saved card (ventana_pin dialog).
     */
    public static final class PinPrompt {
        public final RealizarPago activity;

        public PinPrompt(RealizarPago activity) {
            this.activity = activity;
        }

        public final void show(CardInfo card) {
            Dialog dialog = new Dialog(this.activity, R.style.AppThemeCustomDialogs);
            dialog.setContentView(R.layout.ventana_pin);
            dialog.setTitle(this.activity.getString(R.string.seguridadSolicitarPin));
            EditText pin = (EditText) dialog.findViewById(R.id.textPin);
            dialog.findViewById(R.id.textPinConfirm).setVisibility(View.GONE);
            dialog.findViewById(R.id.textoPinPrimeraCompra).setVisibility(View.GONE);
            TextView error = (TextView) dialog.findViewById(R.id.textoErrorPin);
            error.setVisibility(View.GONE);
            dialog.findViewById(R.id.botonDialogoComprobarPin).setOnClickListener(
                    new PaymentPinConfirmListener(this, pin, dialog, card, error));
            dialog.findViewById(R.id.botonDialogoOlvidePIN).setOnClickListener(new ForgotPinClickListener(this, dialog));
            final Dialog shown = dialog;
            dialog.findViewById(R.id.botonDialogoCancelar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shown.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks the server for the gateway page that pays the operation with a tokenized card, then
     * shows it.
     */
    public static final class PaymentTask extends AsyncTask<String, Void, String> {
        public final String operation;
        public final String userId;
        public final String card;
        public final RealizarPago activity;
        public final Context context;

        public PaymentTask(String operation, String userId, String card, RealizarPago activity, Context context) {
            this.operation = operation;
            this.userId = userId;
            this.card = card;
            this.activity = activity;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            RealizarPago.loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return ((ServerClient) AppContainer.getDataSource())
                    .tokenizedPayment(this.operation, this.card, this.userId, RealizarPago.gateway.provider);
        }

        @Override
        protected void onPostExecute(String url) {
            ApplicationService.dismissDialog(RealizarPago.loadingDialog);
            if (!this.activity.isFinishing()) {
                this.activity.openGatewayPage(url);
            }
        }
    }
}
