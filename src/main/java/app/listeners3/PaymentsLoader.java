/*
 * Loads the user's payment history in the background and shows it on the payments screen. run
 * posts the PaymentsByUser request and turns each element of the returned data array into a
 * PaymentRecord. It stores the list, or null on any failure, in the static
 * HistoricoPagos.cachedPayments. It then posts a task to the given handler, which hides the
 * loading view and either shows an error dialog or fills the list view from a copy of that list.
 * The handler has to run on the UI thread because the posted task changes views.
 */
package app.listeners3;

import android.content.ContentValues;
import android.os.Handler;
import android.widget.ListView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.HistoricoPagos;

import java.util.ArrayList;

import org.apache.james.mime4j.dom.datetime.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import app.api.ServerClient;
import app.ui.PaymentsAdapter;
import app.errors.ApiException;
import app.logging.ErrorLogger;
import app.model.PaymentRecord;
import app.locator.ServiceLocator;
import app.container.AppContainer;

public final class PaymentsLoader implements Runnable {

    public final HistoricoPagos pagos;
    public final Handler handler;

    public PaymentsLoader(HistoricoPagos pagos, Handler handler) {
        this.pagos = pagos;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ServerClient result = (ServerClient) AppContainer.getServerClient();
        // Fails fast with a NullPointerException if the container returns no client, and the catch
        // below does not cover this.
        result.getClass();
        ArrayList result2 = new ArrayList();
        ContentValues contentValues = new ContentValues();
        try {
            // The request carries no form values, so contentValues stays empty.
            JSONObject payload = result.post("c=Payments&a=PaymentsByUser", contentValues, null);
            // A nonzero error code becomes an ApiException. The catch below logs it and turns the
            // whole result into null.
            if (payload.getInt("error") != 0) {
                throw new ApiException("Enviando mensaje: " + payload.getInt("error"));
            }
            JSONArray data = payload.getJSONArray("data");
            int i = 0;
            while (i < data.length()) {
                JSONObject item = data.getJSONObject(i);
                String operation = item.getString("operation");
                String token = item.getString("token");
                String description = item.getString("paymentMethodDescription");
                // Shows only the last four characters of the token, for example "abcd1234" gives
                // "1234". An empty token gives "****".
                String identifier = token.isEmpty() ? "****" : token.substring(token.length() - 4);
                String paymentDate = item.getString("paymentDate");
                String rejectedDate = item.getString("rejectedDate");
                String refund2 = item.getString("refund");
                String[] split;
                String[] cutHour;
                int cutHour2;
                // JSON null reads back as the text "null". All three null uses creation_date with
                // status 23. Only paymentDate set uses it with 24. refund set without rejection
                // uses refund with 26. Any other mix uses rejectedDate with 25.
                if (!paymentDate.equalsIgnoreCase("null") || !rejectedDate.equalsIgnoreCase("null") || !refund2.equalsIgnoreCase("null")) {
                    String[] split3;
                    String[] cutHour4;
                    if (paymentDate.equalsIgnoreCase("null") || !rejectedDate.equalsIgnoreCase("null") || !refund2.equalsIgnoreCase("null")) {
                        if (refund2.equalsIgnoreCase("null") || !rejectedDate.equalsIgnoreCase("null")) {
                            // Expects text shaped like YYYY-MM-DDThh:mm:ss. Splitting on T
                            // separates date from time, then - gives year, month and day, and :
                            // gives hour and minute. Seconds are dropped.
                            String[] split2 = item.getString("rejectedDate").split("T");
                            split = split2[0].split("-");
                            cutHour = split2[1].split(":");
                            cutHour2 = 25;
                        } else {
                            split3 = item.getString("refund").split("T");
                            String[] date22 = split3[0].split("-");
                            cutHour4 = split3[1].split(":");
                            split = date22;
                            cutHour = cutHour4;
                            cutHour2 = 26;
                        }
                    } else {
                        split3 = item.getString("paymentDate").split("T");
                        String[] date23 = split3[0].split("-");
                        cutHour4 = split3[1].split(":");
                        split = date23;
                        cutHour = cutHour4;
                        cutHour2 = 24;
                    }
                } else {
                    String[] split4 = item.getString("creation_date").split("T");
                    split = split4[0].split("-");
                    cutHour = split4[1].split(":");
                    cutHour2 = 23;
                }

                // The year is passed as the text piece, while month, day, hour and minute are
                // parsed as ints and seconds are always 0. A non-numeric piece throws and fails
                // the whole load.
                DateTime dateTime = new DateTime(split[0], Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(cutHour[0]), Integer.parseInt(cutHour[1]), 0, 1);
                String string = item.getString("limit");
                String string2 = string != null ? item.getString("limit") : null;
                String string3 = item.getString("provider");
                String string4 = item.getString("description");
                Double valueOf = Double.valueOf(item.getDouble("amount"));
                // The status code chosen above, from 23 to 26, goes into the record together with
                // the matching date.
                int i2 = cutHour2;
                PaymentRecord paymentRecord = new PaymentRecord(dateTime, string4, valueOf, identifier, i2, token, description, operation, string2, string3);
                result2.add(paymentRecord);
                i++;
            }
        } catch (Exception ex) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            // Any failure, including one partway through the loop, discards records already
            // parsed, so the UI gets either all entries or none.
            result2 = null;
        }
        // Static handoff read by the task posted below.
        HistoricoPagos.cachedPayments = result2;

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // 8 is View.GONE.
                PaymentsLoader.this.pagos.loadingView.setVisibility(8);
                ArrayList<PaymentRecord> result = HistoricoPagos.cachedPayments;

                if (result == null) {
                    HistoricoPagos pagos = PaymentsLoader.this.pagos;
                    pagos.getClass();

                    // Replacing null with an empty list makes later readers of cachedPayments see
                    // an empty history instead of null.
                    if (HistoricoPagos.cachedPayments == null) {
                        HistoricoPagos.cachedPayments = new ArrayList();
                        pagos.errorText.setText(pagos.context.getResources().getString(R.string.tvErrorCargaPagos));

                        AlertDialog.Builder builder = new AlertDialog.Builder(pagos.context, R.style.AppThemeDialogs);
                        String string = pagos.context.getResources().getString(R.string.tituloError);
                        builder.setTitle(string);
                        String string2 = pagos.context.getResources().getString(R.string.errorCargarPagos);
                        builder.setMessage(string2);
                        builder.setPositiveButton(pagos.context.getResources().getString(R.string.aceptar), null);
                        builder.show();
                    }
                } else {
                    HistoricoPagos pagos = PaymentsLoader.this.pagos;
                    pagos.getClass();

                    // ArrayList.clone gives the adapter its own list object, separate from the
                    // static cache, while sharing the same PaymentRecord objects.
                    pagos.items = (ArrayList<PaymentRecord>) result.clone();
                    if (pagos.items.size() == 0) {
                        // 0 is View.VISIBLE, so the empty view appears only when there are no
                        // records.
                        pagos.emptyView.setVisibility(0);
                    } else {
                        pagos.emptyView.setVisibility(8);
                    }

                    pagos.listView = (ListView) pagos.findViewById(R.id.list_view_pagos);
                    pagos.adapter = new PaymentsAdapter(pagos, pagos.items);

                    pagos.listView.setOnItemClickListener(new HistoricoItemClickListener(pagos));
                    // The click listener is set before the adapter, and both refer to the same
                    // pagos.items list.
                    pagos.listView.setAdapter(pagos.adapter);
                }
            }
        });
    }
}
