package app.ui;

import android.view.View;

import app.registry.AppRegistry;

/**
 * The "default card" button of a card's settings side: makes the stored card with this row id
 * the one payments offer first.
 */
public final class DefaultClickListener implements View.OnClickListener {
    public final int rowId;

    public DefaultClickListener(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public final void onClick(View view) {
        AppRegistry.getInstance().setDefaultCard(rowId);
    }
}
