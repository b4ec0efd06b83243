/*
 * Shows the notification preferences screen, binding switches to the current user's profile and
 * saving changes back. SettingsViews holds the view references, found lazily by getSettingsViews,
 * and the profile loaded from the session. Its save methods copy a switch into the profile and set
 * the changed flag. onCreate fills the switches before attaching ToggleListener, which routes each
 * toggle to the matching save method. onStop saves everything again and, if anything changed,
 * sends the two email-alert choices to the server on a new thread, while the ringtone picker
 * result and the channel check update the same SettingsViews instance.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.QuariMex.ieduca.R;

import java.io.IOException;

import handlers.ActivityClickListener;
import actions.AdminPickerListener;
import analytics.AnalyticsTracker;
import app.api.EmailAlertsUpdater;
import app.api.ServerClient;
import app.callback.StateCallback;
import channels.ChannelException;
import app.chat.DelegatingClickListener;
import app.config.AppConfig;
import app.container.AppContainer;
import app.data.DataSource;
import resources.ResourceCompat;
import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.ui.AdaptadorBase;
import app.ui.PushNotifier;
import registration.RegistrationException;
import app.listeners3.BaseSessionActivity;
import app.listeners3.BooleanUnboxRunnable;
import app.listeners3.ClearCallback;
import app.listeners3.NotificationSettingsClickListener;
import screens.ProblemsClickListener;
import app.database.ProfileStore;
import app.registry.AppRegistry;
import app.session.SessionManager;

/**
 * Pantalla de preferencias de notificaciones
 */

public class Notificaciones extends BaseSessionActivity
{
    //<editor-fold defaultstate="collapsed" desc="Recursos">
    public SettingsViews settingsViews;
    /**
     * Created in onCreate before any switch listener is attached, since ToggleListener logs
     * through it.
     */
    public AnalyticsTracker eventLogger;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Holds one screen's views and its profile; getSettingsViews creates it once, and the
     * listeners, onStop and onActivityResult all share that instance.
     */
    public final class SettingsViews {
        public final Notificaciones owner = Notificaciones.this;
        public UserData settings;
        public SwitchCompat notificationsSwitch;
        public SwitchCompat soundSwitch;
        public Switch vibrateSwitch;
        public SwitchCompat previewSwitch;
        public SwitchCompat emailCompanySwitch;
        public SwitchCompat emailPersonSwitch;
        public SwitchCompat soundPickerSwitch;
        public Button chooseSoundButton;
        public LinearLayout previewLayout;
        public LinearLayout problemsLayout;
        public TextView problemDescription;
        public RelativeLayout restoreLayout;
        public RelativeLayout problemsNotifLayout;
        public ImageView playSoundImage;
        public LinearLayout preOreoOptions;
        /**
         * Set by any save that alters the profile or by a new sound pick. onStop reads it to
         * decide whether to call the server, and onCreate resets it after the initial fill.
         */
        public boolean changed = false;

        /**
         * Loads the current session user on first use and caches it, so every later read and write
         * goes to the same UserData object.
         */
        public UserData getSettings() {
            if (settings == null) {
                settings = ((SessionManager) ServiceLocator.sessionManager()).currentUser();
            }
            return settings;
        }

        /**
         * Writes and persists only when the switch differs from the profile, so the same value
         * saved from the listener and again from onStop is stored once.
         */
        public void saveNotificationsEnabled() {
            if (getSettings().notifications != notificationsSwitch.isChecked()) {
                this.changed = true;
                getSettings().notifications = notificationsSwitch.isChecked();
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            }
        }

        public void saveSoundEnabled() {
            if (getSettings().sound != soundSwitch.isChecked()) {
                this.changed = true;
                getSettings().sound = soundSwitch.isChecked();
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            }
        }

        /**
         * Unlike the other saves, this persists on every call. Whenever the switch is on it also
         * clears soundUri and sets changed, so a previously picked ringtone is dropped and onStop
         * then always calls the server.
         */
        public void saveSoundSelection() {
            if (getSettings().appSoundEnabled != soundPickerSwitch.isChecked()) {
                this.changed = true;
                getSettings().appSoundEnabled = soundPickerSwitch.isChecked();
            }
            if(soundPickerSwitch.isChecked())
            {
                getSettings().soundUri = null;
                this.changed = true;
            }
            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
        }

        public void saveVibrate() {
            if (getSettings().vibrate != vibrateSwitch.isChecked()) {
                this.changed = true;
                getSettings().vibrate = vibrateSwitch.isChecked();
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            }
        }

        public void savePreview() {
            if (getSettings().preview != previewSwitch.isChecked()) {
                this.changed = true;
                getSettings().preview = previewSwitch.isChecked();
                ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Problemas con el canal de notificaciones">
    public void updateProblemsView(SettingsViews __settingViews) {
        // Only API 26 and later have channels to check. This method hides the problems panel and
        // shows it again only if the check still finds a problem.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            __settingViews.problemsLayout.setVisibility(View.GONE);
            // createMessagesChannel reports problems through exceptions. Each kind is reported to
            // the adapter, and the panel reappears only if the adapter still asks for the warning.
            try {
                PushNotifier.createMessagesChannel(this);

            } catch (RegistrationException e) {
                ((AdaptadorBase) ServiceLocator.adapter()).reportRegistrationProblem();
                if (((AdaptadorBase) ServiceLocator.adapter()).shouldShowProblemsWarning()) {
                    __settingViews.problemsLayout.setVisibility(View.VISIBLE);
                }
            }
            catch (ChannelException e)
            {
                ((AdaptadorBase) ServiceLocator.adapter()).reportChannelProblem();
                if (((AdaptadorBase) ServiceLocator.adapter()).shouldShowProblemsWarning()) {
                    __settingViews.problemsLayout.setVisibility(View.VISIBLE);
                }
            }
            // The click handler is set again on every check, and only on API 26 and later.
            __settingViews.problemDescription.setOnClickListener(new ProblemsClickListener(1,this,__settingViews));
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Vistas">
    public SettingsViews getSettingsViews() {
        // Views are looked up once and cached, so the first call must come after setContentView in
        // onCreate; an earlier call would cache null views.
        if (settingsViews == null) {
            settingsViews = new SettingsViews();
            settingsViews.notificationsSwitch = findViewById(R.id.notificacionesAjuste);
            settingsViews.soundSwitch = findViewById(R.id.notificacionesSonido);
            settingsViews.vibrateSwitch = findViewById(R.id.notificacionesVibrar);
            settingsViews.previewLayout = findViewById(R.id.notificacionesVistaPrevia);
            settingsViews.previewSwitch = findViewById(R.id.switchPrev);
            settingsViews.restoreLayout = findViewById(R.id.notificacionesRestablecer);
            settingsViews.soundPickerSwitch = findViewById(R.id.toggleSeleccionSonido);
            settingsViews.chooseSoundButton = findViewById(R.id.botonEspecificarSonido);
            settingsViews.preOreoOptions = findViewById(R.id.opcionesPreOreo);
            settingsViews.problemsLayout = findViewById(R.id.problemas);
            settingsViews.problemDescription = findViewById(R.id.descripcion_problema);
            settingsViews.emailCompanySwitch = findViewById(R.id.avisosEmailEmp);
            settingsViews.emailPersonSwitch = findViewById(R.id.avisosEmailPer);
            settingsViews.problemsNotifLayout = findViewById(R.id.problemaNotificaciones);
            settingsViews.playSoundImage = findViewById(R.id.reproducirSonidoBici);
        }
        return settingsViews;
    }
    //</editor-fold>

    public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsViews _settingsViews = getSettingsViews();
            // Dispatches by view id. The two logged events are sent on every change of those
            // switches, whether the switch is turned on or off.
            switch (buttonView.getId()) {
                case R.id.notificacionesAjuste:
                    eventLogger.logEvent("sett_notif_on");
                    _settingsViews.saveNotificationsEnabled();
                    break;
                case R.id.notificacionesSonido:
                    _settingsViews.saveSoundEnabled();
                    break;
                case R.id.notificacionesVibrar:
                    _settingsViews.saveVibrate();
                    break;
                case R.id.switchPrev:
                    eventLogger.logEvent("sett_notif_prev_on");
                    _settingsViews.savePreview();
                    break;
                case R.id.toggleSeleccionSonido:
                    _settingsViews.saveSoundSelection();
                    break;
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Inicialización y ciclo de vida de la actividad">
    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.notificaciones);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_notificaciones);
        }

        eventLogger = new AnalyticsTracker(this);

        // A failure to copy the notification sound is only printed, and the screen still loads.
        try {
            PushNotifier.copyNotificationSound(this);
        }catch (IOException e)
        {
            e.printStackTrace();
        }

        SettingsViews _settingsViews = getSettingsViews();
        _settingsViews.getSettings();
        // The switches are filled from the profile before the listeners are attached below, so
        // this initial fill triggers no saves; changed is then reset to false.
        _settingsViews.notificationsSwitch.setChecked(_settingsViews.getSettings().notifications);
        _settingsViews.soundSwitch.setChecked(_settingsViews.getSettings().sound);
        _settingsViews.vibrateSwitch.setChecked(_settingsViews.getSettings().vibrate);
        _settingsViews.previewSwitch.setChecked(_settingsViews.getSettings().preview);
        _settingsViews.soundPickerSwitch.setChecked(_settingsViews.getSettings().appSoundEnabled);
        _settingsViews.emailCompanySwitch.setChecked(_settingsViews.getSettings().companyMailNotice);
        _settingsViews.emailPersonSwitch.setChecked(_settingsViews.getSettings().personalMailNotice);
        _settingsViews.changed = false;
        _settingsViews.problemsLayout.setVisibility(View.GONE);

        // Underlines the whole problem link text, with the span running from 0 to the text length.
        SpannableString content = new SpannableString(_settingsViews.problemDescription.getText().toString());
        content.setSpan(new UnderlineSpan(),0,content.length(),0);
        _settingsViews.problemDescription.setText(content);

        _settingsViews.problemDescription.setCompoundDrawablesWithIntrinsicBounds(
                ResourceCompat.getDrawable(this, R.drawable.ic_aviso_telefono),null,null,null);
        // This is the first channel check; onResume repeats it each time the screen returns.
        updateProblemsView(_settingsViews);

        ToggleListener toggleListener = new ToggleListener();
        _settingsViews.notificationsSwitch.setOnCheckedChangeListener(toggleListener);
        _settingsViews.soundSwitch.setOnCheckedChangeListener(toggleListener);
        _settingsViews.vibrateSwitch.setOnCheckedChangeListener(toggleListener);
        _settingsViews.previewLayout.setOnClickListener(new DelegatingClickListener( 4, this, _settingsViews));
        _settingsViews.previewSwitch.setOnCheckedChangeListener(toggleListener);
        _settingsViews.soundPickerSwitch.setOnCheckedChangeListener(toggleListener);


        Drawable drw = ResourceCompat.getDrawable(this, R.drawable.flechaplay);
        _settingsViews.playSoundImage.setImageDrawable(drw);

        // The pre-Oreo options block is hidden on API 26 and later, where the channel check
        // applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            _settingsViews.preOreoOptions.setVisibility(View.GONE);
        }
        _settingsViews.restoreLayout.setOnClickListener(new ActivityClickListener(this,7));
        _settingsViews.chooseSoundButton.setOnClickListener(new ClickDispatcher(_settingsViews,9));
        _settingsViews.playSoundImage.setOnClickListener(new ActionClickListener(this,12));
        _settingsViews.problemsNotifLayout.setOnClickListener(new AdminPickerListener(this,4));
        _safeUpdateNotifications();

        ((RelativeLayout)findViewById(R.id.ayudaNotificaciones)).setOnClickListener(new NotificationSettingsClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        // Returns true for every item; only the home item also finishes the screen.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SettingsViews _settingsViews = getSettingsViews();
        // Rechecking here makes changes made in the system notification settings while the screen
        // was away show up on return.
        updateProblemsView(_settingsViews);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        SettingsViews _settingsViews = getSettingsViews();
        // Each switch is saved again here. These saves write only on a difference, except
        // saveSoundSelection, which always persists.
        _settingsViews.saveNotificationsEnabled();
        _settingsViews.saveSoundEnabled();
        _settingsViews.saveVibrate();
        _settingsViews.savePreview();
        _settingsViews.saveSoundSelection();
        // The email switches have no listener, so their values reach the profile only here; the
        // server update below carries them.
        if(_settingsViews.getSettings().companyMailNotice != _settingsViews.emailCompanySwitch.isChecked())
        {
            _settingsViews.changed = true;
            _settingsViews.getSettings().companyMailNotice = _settingsViews.emailCompanySwitch.isChecked();
        }
        if(_settingsViews.getSettings().personalMailNotice != _settingsViews.emailPersonSwitch.isChecked())
        {
            _settingsViews.changed = true;
            _settingsViews.getSettings().personalMailNotice = _settingsViews.emailPersonSwitch.isChecked();
        }

        // When anything changed, the two email choices are sent from a new thread so the network
        // work stays off the main thread. The settingsViews field used below is the same object as
        // _settingsViews.
        if (_settingsViews.changed) {
            DataSource _dataSource = AppContainer.dataSource();
            boolean company = settingsViews.emailCompanySwitch.isChecked();
            boolean person = settingsViews.emailPersonSwitch.isChecked();

            ClearCallback ivoidcallback = new ClearCallback(2);
            StateCallback forSaveUser = new StateCallback(this, 5);

            ServerClient service = (ServerClient) _dataSource;
            EmailAlertsUpdater changeEmailAlertsTask =
                    new EmailAlertsUpdater(service, company, person, ivoidcallback, forSaveUser);
            new Thread(changeEmailAlertsTask).start();
        }
    }
    //</editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the ringtone picker result. A picked URI replaces soundUri, and
        // unchecking the app-sound switch fires ToggleListener, which stores appSoundEnabled as
        // false and saves without clearing the new URI.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (pickedUri != null) {
                SettingsViews _settingsViews = getSettingsViews();
                String url = pickedUri.toString();
                _settingsViews.getSettings().soundUri = url;
                _settingsViews.soundPickerSwitch.setChecked(false);
                if(url==null)
                    _settingsViews.soundPickerSwitch.setChecked(true);
                _settingsViews.changed = true;
            }
            else
            {
                // A null pick clears soundUri. Toggling the switch off and then on makes the
                // listener see a checked state even if the switch was already checked, so
                // saveSoundSelection turns the app sound on and persists it.
                SettingsViews _settingsViews = getSettingsViews();
                _settingsViews.getSettings().soundUri=null;
                _settingsViews.soundPickerSwitch.setChecked(false);
                _settingsViews.soundPickerSwitch.setChecked(true);
                _settingsViews.changed = true;
            }

        }
        else if(requestCode == 1 || requestCode == 2)
        {
            // Codes 1 and 2 rerun the channel check on return from another screen, whatever the
            // result code.
            updateProblemsView(getSettingsViews());
        }
    }

    private void _safeUpdateNotifications() {
        // Posts TRUE to the UI thread when the push notifier reports no token error and FALSE
        // otherwise, then starts an asynchronous token refresh. An exception from starting the
        // refresh is logged rather than thrown, so onCreate still completes.
        if (!((PushNotifier)AppConfig.pushNotifier()).tokenError) {
            Boolean value = Boolean.TRUE;
            runOnUiThread(new BooleanUnboxRunnable(value));
        } else {
            Boolean value = Boolean.FALSE;
            runOnUiThread(new BooleanUnboxRunnable(value));
        }
        try {
            ((PushNotifier)AppConfig.pushNotifier()).refreshTokenAsync(false);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.errorLogger()).log(e);
        }
    }
}
