package com.QuariMex.pulpiandroid;

/**
 * Tapping the message preview row of the notification settings switches its preview option;
 * the switch's own listener then saves the change.
 */
public final class SettingsViewsUpdater implements Runnable {

    public final Notificaciones.SettingsViews settingsViews;

    public SettingsViewsUpdater(Notificaciones.SettingsViews settingsViews) {
        this.settingsViews = settingsViews;
    }

    @Override
    public final void run() {
        this.settingsViews.previewSwitch.setChecked(!this.settingsViews.previewSwitch.isChecked());
    }
}
