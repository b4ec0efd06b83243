/*
 * Toggles a single-card filter over the payment history when a card is selected. The choice is
 * kept in HistoricoPagos.selectedCard, the highlight is painted through CardAdapter, and
 * HistoricoPagos.applyCardFilter is reapplied after each change.
 */
package app.listeners3;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.HistoricoPagos;

import java.util.ArrayList;

import app.ui.CardAdapter;
import app.ui.CardInfo;
import app.contracts.ItemSelectionListener;
import app.model.PaymentRecord;

public final class HistoricoSelectionListener implements ItemSelectionListener {
    public final HistoricoPagos historico;
    public final CardAdapter adapter;


    public HistoricoSelectionListener(HistoricoPagos historico, CardAdapter adapter) {
        this.historico = historico;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(int position) {
        CardInfo cardInfo = (CardInfo) historico.cards.get(position);
        ArrayList<PaymentRecord> arrayList = HistoricoPagos.cachedPayments;
        // Selection is ignored entirely while the static cachedPayments list is null or empty.
        if (arrayList != null && !arrayList.isEmpty()) {

            if (this.historico.selectedCard == null) {
                this.historico.selectedCard = cardInfo;
                this.adapter.setSelectedBackground(position);
                HistoricoPagos.applyCardFilter(this.historico, this.historico.selectedCard);
            } else {
                // Cards are compared by reference, so selecting the current card again clears the
                // selection, restores its default background and reapplies the filter with null.
                if (this.historico.selectedCard == cardInfo) {
                    this.historico.selectedCard = null;
                    this.adapter.setDefaultBackground(position);
                    HistoricoPagos.applyCardFilter(this.historico, this.historico.selectedCard);
                } else {
                    // Choosing a different card first resets the background of every held view
                    // holder, which clears the earlier highlight, before the new card is selected
                    // and filtered.
                    CardAdapter adapter = this.adapter;
                    for (int i = 0; i < adapter.holders.size(); i++) {
                        ((CardAdapter.CardViewHolder) adapter.holders.get(i))
                                .card.setBackground(CardAdapter.appContext.getResources().getDrawable(R.drawable.fondo_tarjeta));
                    }
                    this.historico.selectedCard = cardInfo;
                    this.adapter.setSelectedBackground(position);
                    HistoricoPagos.applyCardFilter(this.historico, this.historico.selectedCard);
                }
            }
        }
    }
}
