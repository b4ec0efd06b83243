package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.HistoricoPagos;

import java.util.ArrayList;

import app.model.PaymentRecord;

/**
 * Rows of the payment history: date, description, amount and state. The list it shows becomes the
 * screen's filteredPayments, which the item click indexes.
 */
public final class PaymentsAdapter extends BaseAdapter {

    public final HistoricoPagos historico;
    public final ArrayList<PaymentRecord> payments;

    public PaymentsAdapter(HistoricoPagos historico, ArrayList<PaymentRecord> payments) {
        this.historico = historico;
        this.payments = payments;
        historico.filteredPayments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(historico).inflate(R.layout.elemento_historico_pagos, parent, false);
        }
        PaymentRecord record = payments.get(position);
        ((TextView) convertView.findViewById(R.id.fechaPago)).setText(
                HistoricoPagos.twoDigits(historico, record.date.getDay()) + "/"
                        + HistoricoPagos.twoDigits(historico, record.date.getMonth()) + "/" + record.date.getYear());
        ((TextView) convertView.findViewById(R.id.descripcionPago)).setText(record.description);
        // Same currency rule as the detail dialog.
        ((TextView) convertView.findViewById(R.id.importePago)).setText(
                "fiservmx".equalsIgnoreCase(record.gateway) ? "$" + record.amount : record.amount + "€");
        int state;
        switch (record.status) {
            case 24:
                state = R.string.dialogoHistoricoPagado;
                break;
            case 25:
                state = R.string.dialogoHistoricoRechazado;
                break;
            case 26:
                state = R.string.anulado;
                break;
            default:
                state = R.string.estadoPagoPendiente;
        }
        ((TextView) convertView.findViewById(R.id.estadoPago)).setText(state);
        return convertView;
    }
}
