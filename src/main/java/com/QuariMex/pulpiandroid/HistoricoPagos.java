package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuariMex.ieduca.R;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import app.registry.AppRegistry;
import app.listeners3.BaseSessionActivity;
import app.listeners3.HistoricoItemClickListener;
import app.listeners3.HistoricoPagosAdapterObserver;
import app.listeners3.HistoricoSelectionListener;
import app.listeners3.PaymentsLoader;
import app.model.PaymentRecord;
import app.ui.CardAdapter;
import app.ui.CardInfo;
import app.ui.PaymentsAdapter;

/**
 * The user's payments, loaded from the server by PaymentsLoader, above the saved cards. Tapping a
 * card shows only the payments made with it (HistoricoSelectionListener); tapping a payment shows
 * its details and, when it is still pending, a pay button (HistoricoItemClickListener). The list
 * is reloaded on return when a payment was made, rejected or a card was saved meanwhile.
 */
public class HistoricoPagos extends BaseSessionActivity {

    public static AnalyticsTracker tracker;

    /**
     * Payments as last loaded; null while a load failed.
     */
    public static ArrayList<PaymentRecord> cachedPayments;

    /**
     * Raised by the payment screens so the list reloads when this screen shows again.
     */
    public static boolean paymentCompleted = false;
    public static boolean pendingRefresh = false;
    public static boolean reloadPending = false;
    public static boolean finalizar = false;

    public Context context;
    public View loadingView;
    public TextView errorText;
    public View emptyView;
    public ListView listView;
    public PaymentsAdapter adapter;
    public ArrayList<PaymentRecord> items = new ArrayList<PaymentRecord>();
    /**
     * The rows the list shows; the item click indexes this list.
     */
    public ArrayList<PaymentRecord> filteredPayments = new ArrayList<PaymentRecord>();
    public ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
    public CardInfo selectedCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historico_pagos);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.tituloHistoricoPagos);
        }
        this.context = this;
        tracker = new AnalyticsTracker(this);
        this.loadingView = findViewById(R.id.cargandoPagos);
        this.errorText = (TextView) findViewById(R.id.tvErrorPagos);
        this.emptyView = findViewById(R.id.tvSinPagos);
        this.listView = (ListView) findViewById(R.id.list_view_pagos);
        this.listView.setOnItemClickListener(new HistoricoItemClickListener(this));

        this.cards = AppRegistry.getInstance().getCards();
        RecyclerView cardList = (RecyclerView) findViewById(R.id.listaTarjetasPagos);
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        CardAdapter cardAdapter = new CardAdapter(this, this.cards);
        cardAdapter.showSettings = false;
        CardAdapter.clickListener = new HistoricoSelectionListener(this, cardAdapter);
        cardAdapter.registerAdapterDataObserver(new HistoricoPagosAdapterObserver(this));
        cardList.setAdapter(cardAdapter);
        cardList.setVisibility(this.cards.isEmpty() ? View.GONE : View.VISIBLE);

        loadPayments();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paymentCompleted || pendingRefresh || reloadPending || finalizar) {
            paymentCompleted = false;
            pendingRefresh = false;
            reloadPending = false;
            finalizar = false;
            loadPayments();
        }
    }

    /**
     * Asks the server for the payments; PaymentsLoader fills the list on the main thread.
     */
    public final void loadPayments() {
        this.selectedCard = null;
        this.loadingView.setVisibility(View.VISIBLE);
        this.errorText.setText("");
        new Thread(new PaymentsLoader(this, new Handler(Looper.getMainLooper()))).start();
    }

    /**
     * Shows the payments again, limited to those of the given card (all with null).
     */
    public static void reload(HistoricoPagos historico, CardInfo card) {
        applyCardFilter(historico, card);
    }

    /**
     * Shows the payments made with the card (those whose last digits match), or all of them when
     * card is null.
     */
    public static void applyCardFilter(HistoricoPagos historico, CardInfo card) {
        ArrayList<PaymentRecord> shown = new ArrayList<PaymentRecord>();
        for (PaymentRecord record : historico.items) {
            if (card == null || (record.cardNumber != null && record.cardNumber.equals(card.displayText))) {
                shown.add(record);
            }
        }
        historico.adapter = new PaymentsAdapter(historico, shown);
        historico.listView.setAdapter(historico.adapter);
        historico.emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Two-digit form of a date part: 7 gives "07".
     */
    public static String twoDigits(HistoricoPagos historico, int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
