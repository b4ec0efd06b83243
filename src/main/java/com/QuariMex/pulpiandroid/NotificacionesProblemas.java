/*
 * Shows a diagnosis screen for notification problems and lets the user choose whether the problems
 * warning keeps appearing. updateNotificationStatus tries to create the messages channel and
 * switches between an OK panel and a warning panel, using one of two causes depending on which
 * exception comes back. onCreate binds the views into ProblemsViews before the first check,
 * onActivityResult reruns the check for request code 1, and onStop writes the checkbox state into
 * the adapter's preferences.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.QuariMex.ieduca.R;

import handlers.ActivityClickListener;
import channels.ChannelException;
import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;
import app.ui.PushNotifier;
import registration.RegistrationException;
import app.listeners3.BaseSessionActivity;

/**
 * Pantalla de alerta de problemas de notificaciones, que ayuda al usuario a diagnosticar el problema con las mismas
 */

@SuppressWarnings({"ConstantConditions", "Convert2Lambda"})
public class NotificacionesProblemas extends BaseSessionActivity
{
    //<editor-fold defaultstate="collapsed" desc="Recursos">
    public static final int DEFAULT_VALUE = 0;
    // Created with the activity, but its fields stay null until onCreate fills them, so
    // updateNotificationStatus and onStop need onCreate to have run first.
    public ProblemsViews views = new ProblemsViews();

    public final class ProblemsViews {
        public LinearLayout okLayout;
        public LinearLayout avisoLayout;
        public LinearLayout sinSonidoLayout;
        public LinearLayout importanciaBajaLayout;
        public Button ajustesButton;
        public CheckBox showAvisoCheckBox;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Gestión de las notificaciones">
    public void updateNotificationStatus() {
        // The checkbox starts checked when the adapter says the problems warning should not be
        // shown.
        views.showAvisoCheckBox.setChecked(!((AdaptadorBase) ServiceLocator.adapter()).shouldShowProblemsWarning());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On success the OK panel is shown. RegistrationException shows the no-sound cause and
            // ChannelException the low-importance cause, each together with the warning panel and
            // the settings button.
            try {
                PushNotifier.createMessagesChannel(this);
                views.okLayout.setVisibility(View.VISIBLE);
                views.avisoLayout.setVisibility(View.GONE);
                views.ajustesButton.setVisibility(View.GONE);
            } catch (RegistrationException e) {
                views.okLayout.setVisibility(View.GONE);
                views.sinSonidoLayout.setVisibility(View.VISIBLE);
                views.importanciaBajaLayout.setVisibility(View.GONE);
                views.avisoLayout.setVisibility(View.VISIBLE);
                views.ajustesButton.setVisibility(View.VISIBLE);
            } catch (ChannelException e) {
                views.okLayout.setVisibility(View.GONE);
                views.sinSonidoLayout.setVisibility(View.GONE);
                views.importanciaBajaLayout.setVisibility(View.VISIBLE);
                views.avisoLayout.setVisibility(View.VISIBLE);
                views.ajustesButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Before API 26 there is no channel to check, so the OK state is always shown.
            views.okLayout.setVisibility(View.VISIBLE);
            views.avisoLayout.setVisibility(View.GONE);
            views.ajustesButton.setVisibility(View.GONE);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Ciclo de vida de la actividad">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notificaciones_problemas);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_notificaciones_problemas);
        }

        views.okLayout = (LinearLayout) this.findViewById(R.id.ok);
        views.avisoLayout = (LinearLayout)this.findViewById(R.id.aviso);
        views.sinSonidoLayout = (LinearLayout) this.findViewById(R.id.sin_sonido);
        views.importanciaBajaLayout = (LinearLayout) this.findViewById(R.id.importancia_baja);
        views.ajustesButton = (Button)this.findViewById(R.id.ajustes);
        views.showAvisoCheckBox = (CheckBox)this.findViewById(R.id.cbMostrarAviso);

        views.ajustesButton.setOnClickListener(new ActivityClickListener( this,8));

        updateNotificationStatus();

    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Only request code 1 triggers a recheck; other results are ignored.
        switch(paramInt1)
        {
            case 1:
                updateNotificationStatus();
                break;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The stored skipavisoproblemasnotif value is the inverse of the checkbox: checked writes
        // false and unchecked writes true, and apply writes it to storage asynchronously.
        if(views.showAvisoCheckBox.isChecked()) {
            AdaptadorBase _adapter = (AdaptadorBase) ServiceLocator.adapter();
            SharedPreferences.Editor _edit = _adapter.edit(AdaptadorBase.preferences());
            _edit.putBoolean("skipavisoproblemasnotif", false);
            _edit.apply();
        }
        else
        {
            AdaptadorBase _adapter = (AdaptadorBase) ServiceLocator.adapter();
            SharedPreferences.Editor _edit = _adapter.edit(AdaptadorBase.preferences());
            _edit.putBoolean("skipavisoproblemasnotif", true);
            _edit.apply();
        }
    }
    //</editor-fold>
}
