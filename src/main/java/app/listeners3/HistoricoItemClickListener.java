/*
 * Opens a payment detail dialog for a tapped row of the payment history. The PaymentRecord at the
 * tapped position in HistoricoPagos.filteredPayments fills the status, card, date, description,
 * operation number and amount fields. A pay button is shown only for records in status 23 that are
 * not past their expiry. Pressing it runs an ExportTask for the operation and waits for the
 * result, then opens RealizarPago with the amount and operation number, first requesting a card
 * when the first stored card has no display data.
 */
package app.listeners3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.HistoricoPagos;
import com.QuariMex.pulpiandroid.RealizarPago;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.ui.CardInfo;
import app.registry.AppRegistry;
import app.model.PaymentConfig;
import app.model.PaymentRecord;
import app.tasks.ExportTask;

public final class HistoricoItemClickListener implements AdapterView.OnItemClickListener {
    public final HistoricoPagos historico;


    public HistoricoItemClickListener(HistoricoPagos historico) {
        this.historico = historico;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoricoPagos.tracker.logEvent("sett_pay_infopay");
        final Dialog dialog = new Dialog(this.historico.context);
        dialog.setContentView(R.layout.dialogo_detalle_pago);
        // The position is used as an index into filteredPayments, so the list shown must be that
        // list in the same order.
        PaymentRecord item = this.historico.filteredPayments.get(position);
        dialog.setTitle(R.string.dialogoHistoricoDetallesPago);
        TextView tipoFecha = dialog.findViewById(R.id.tipoFecha);
        TextView tituloTarjetaCredito = dialog.findViewById(R.id.dialogo_titulo_tarjeta_credito);
        TextView tvDetalleTarjeta = dialog.findViewById(R.id.dialogo_detalle_tarjeta_credito);
        // Status picks the header label and card line. Status 24 shows the paid label with card
        // details, 25 and 26 show the rejected or annulled label in both places, and any other
        // status shows the date label with a dash placeholder.
        if (item.status == 24) {
            tipoFecha.setText(R.string.dialogoHistoricoPagado);
            // A null card number, or the text "null" in any case, means no card and shows the
            // no-card message.
            if (item.cardNumber == null || item.cardNumber.equalsIgnoreCase("null")) {
                tvDetalleTarjeta.setText(R.string.dialogoHistoricoPagoSinTarjeta);
            } else {
                // A fully masked "****" value switches the title to payment method and shows
                // paymentMethod instead; any other value is shown as the last group, so "1234"
                // becomes "**** **** **** 1234".
                if (item.cardNumber.equalsIgnoreCase("****")) {
                    tituloTarjetaCredito.setText(R.string.dialogoHistoricoFormaPago);
                    tvDetalleTarjeta.setText(item.paymentMethod);
                } else {
                    tvDetalleTarjeta.setText("**** **** **** " + item.cardNumber);
                }
            }
        } else if (item.status == 25) {
            tipoFecha.setText(R.string.dialogoHistoricoRechazado);
            tituloTarjetaCredito.setText(R.string.dialogoHistoricoFormaPago);
            tvDetalleTarjeta.setText(R.string.dialogoHistoricoRechazado);
        } else if (item.status == 26) {
            tipoFecha.setText(R.string.anulado);
            tituloTarjetaCredito.setText(R.string.dialogoHistoricoFormaPago);
            tvDetalleTarjeta.setText(R.string.anulado);
        } else {
            tipoFecha.setText(R.string.dialogoHistoricoFecha);
            tvDetalleTarjeta.setText("   -   ");
        }
        // Rebuilds the record's date from its fields as day/month/year hours:minutes text so that
        // it can be parsed below.
        String str = HistoricoPagos.twoDigits(this.historico, item.date.getDay()) + "/" + HistoricoPagos.twoDigits(this.historico, item.date.getMonth()) + "/" + item.date.getYear();
        StringBuilder stringBuilder = new StringBuilder(str);
        stringBuilder.append(" ");
        stringBuilder.append(HistoricoPagos.twoDigits(this.historico, item.date.getHour()));
        stringBuilder.append(":");
        stringBuilder.append(HistoricoPagos.twoDigits(this.historico, item.date.getMinute()));
        str = stringBuilder.toString();
        // The text is parsed as UTC and then formatted again in the device zone with the same
        // format object, which converts the stored time to local time; 14:30 in the record shows
        // as 15:30h. on a device one hour ahead of UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        TextView dialogoFecha = dialog.findViewById(R.id.dialogo_detalle_fecha_pago);
        dialogoFecha.setText(simpleDateFormat.format(date) + "h.");
        TextView detalleDescripcion = dialog.findViewById(R.id.dialogo_detalle_descripcion_pago);
        detalleDescripcion.setText(item.description);
        TextView detalleNumeroOperacion = dialog.findViewById(R.id.dialogo_detalle_numero_operacion);
        detalleNumeroOperacion.setText(item.operationNumber);
        TextView detalleImporte = dialog.findViewById(R.id.dialogo_detalle_importe_pago);
        // Only this one gateway value, matched case-insensitively, puts a dollar sign before the
        // amount; every other gateway appends a euro sign, so 12.5 becomes "$12.5" or "12.5€".
        if (item.gateway.equalsIgnoreCase("fiservmx")) {
            detalleImporte.setText("$" + item.amount);
        } else {
            detalleImporte.setText(item.amount + "€");
        }
        final Button botonPagar = (Button) dialog.findViewById(R.id.botonPagar);
        // Only status 23 can show the pay button; every other status hides it.
        if (item.status == 23) {
            historico.getClass();
            boolean vencido = false;
            // A null, empty or "null" expiry counts as never expiring. Otherwise the text is
            // parsed as a GMT timestamp with milliseconds and a literal Z, and the button hides
            // only when the current time is after it. A parse failure leaves vencido false, so the
            // button stays visible.
            if (item.expiryDate != null && !item.expiryDate.isEmpty() && !item.expiryDate.equalsIgnoreCase("null")) {

                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                sdfDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date expiryDate = null;
                try {
                    expiryDate = sdfDate.parse(item.expiryDate);
                    Date now = new Date();
                    vencido = now.after(expiryDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!vencido) {
                botonPagar.setVisibility(View.VISIBLE);
            } else {
                botonPagar.setVisibility(View.GONE);
            }
        } else {
            botonPagar.setVisibility(View.GONE);
        }

        botonPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HistoricoPagos historico = HistoricoItemClickListener.this.historico;
                String str = item.operationNumber;
                ArrayList<PaymentRecord> arrayList = HistoricoPagos.cachedPayments;
                historico.getClass();
                // The export task runs on its own single-thread executor, and future.get waits for
                // it before continuing. A failure is only printed, and the executor is shut down
                // afterwards in either case.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Callable tarea = new ExportTask(str, 1);
                Future future = executor.submit(tarea);
                try {
                    String resultado = (String) future.get();
                    System.out.println("Resultado: " + resultado);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                executor.shutdown();

                ArrayList<CardInfo> tarjetasLocales = AppRegistry.getInstance().getCards();
                // With no stored cards, or a card count of zero or less, the payment screen opens
                // straight away with the amount and operation number as the importe and operacion
                // extras.
                if (tarjetasLocales.isEmpty() || AppRegistry.getInstance().getCardCount() <= 0) {
                    PaymentConfig config = RealizarPago.paymentConfig;
                    Intent intent = new Intent(HistoricoItemClickListener.this.historico, RealizarPago.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("importe", item.amount.toString());
                    bundle.putString("operacion", item.operationNumber);
                    intent.putExtras(bundle);
                    // Both branches set the static fromHistory flag before startActivity, so it is
                    // already true when RealizarPago starts.
                    RealizarPago.fromHistory = true;
                    HistoricoItemClickListener.this.historico.startActivity(intent);
                } else {
                    // Only the first stored card is checked. When it has neither type text nor
                    // display text, a new card of its typeId is requested; any failure there is
                    // printed and does not stop the navigation below.
                    CardInfo tarjeta = tarjetasLocales.get(0);
                    if(tarjeta.cardTypeText==null&&tarjeta.displayText==null){
                        try {
                            AppRegistry.getInstance().requestNewCard(tarjeta.typeId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(HistoricoItemClickListener.this.historico, RealizarPago.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("importe", item.amount.toString());
                    bundle.putString("operacion", item.operationNumber);
                    intent.putExtras(bundle);
                    RealizarPago.fromHistory = true;
                    HistoricoItemClickListener.this.historico.startActivity(intent);
                }
            }
        });

        dialog.show();
    }
}
