package ui;

import app.listeners3.MenuBaseActivity;

/**
 * What the results map does with a tapped place: the screen that opens it.
 */
public final class MapActions {

    public final MenuBaseActivity activity;

    public MapActions(MenuBaseActivity activity) {
        this.activity = activity;
    }
}
