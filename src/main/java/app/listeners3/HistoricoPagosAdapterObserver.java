/*
 * Reloads the payment history whenever its RecyclerView adapter reports a general data change, by
 * calling HistoricoPagos.reload with a null second argument.
 */
package app.listeners3;

import androidx.recyclerview.widget.RecyclerView;

import com.QuariMex.pulpiandroid.HistoricoPagos;

public final class HistoricoPagosAdapterObserver extends RecyclerView.AdapterDataObserver {

    public final HistoricoPagos pagos;

    public HistoricoPagosAdapterObserver(HistoricoPagos pagos) {
        this.pagos = pagos;
    }

    @Override
    public final void onChanged() {
        HistoricoPagos.reload(this.pagos, null);
    }
}
