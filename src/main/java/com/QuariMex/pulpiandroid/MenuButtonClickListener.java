package com.QuariMex.pulpiandroid;

import android.view.View;

/**
 * Opens the context menu registered for the menu button of the chat header.
 */
public final class MenuButtonClickListener implements View.OnClickListener {

    public final View menuButton;

    public MenuButtonClickListener(View menuButton) {
        this.menuButton = menuButton;
    }

    @Override
    public final void onClick(View view) {
        this.menuButton.showContextMenu();
    }
}
