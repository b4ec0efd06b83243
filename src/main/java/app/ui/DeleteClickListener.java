package app.ui;

import android.view.View;

import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.registry.AppRegistry;

/**
 * The delete button of a card's settings side: removes the stored card and its tile, and turns
 * the reused tile to its front. A failed delete is logged and leaves the card shown.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final CardAdapter owner;
    public final CardAdapter.CardViewHolder views;
    public final int position;

    public DeleteClickListener(CardAdapter owner, CardAdapter.CardViewHolder views, int position) {
        this.owner = owner;
        this.views = views;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            AppRegistry.getInstance().deleteCard(owner.cards.get(position).typeId);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
            return;
        }
        owner.cards.remove(position);
        views.selected = 0;
        views.backLayout.setVisibility(View.GONE);
        views.frontLayout.setAlpha(1f);
        views.frontLayout.setVisibility(View.VISIBLE);
        owner.notifyDataSetChanged();
    }
}
