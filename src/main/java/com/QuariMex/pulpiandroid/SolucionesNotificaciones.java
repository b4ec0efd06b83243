/*
 * Shows a settings screen of fixes for missed notifications, tailored to the device manufacturer
 * and to whether one particular cleaner app is installed. onCreate inflates the layout and closes
 * the navigation drawer held statically by Contactos. It shows the cleaner section only when that
 * package is found, then keeps at most one of three manufacturer-specific button and description
 * pairs visible and wires its listener. setupListeners then attaches the buttons shared by every
 * device, plus a help link read from shared preferences when one is stored. The up arrow closes
 * the activity through onOptionsItemSelected.
 */
package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import app.ui.AdaptadorBase;
import app.locator.ServiceLocator;
import app.listeners3.AutoStartClickListener;
import app.listeners3.BaseSessionActivity;
import app.listeners3.BatteryOptimizationClickListener;
import ui.CleanMasterClickListener;
import app.listeners3.DismissOnClickListener;
import app.listeners3.EmailErrorReportListener;
import app.listeners3.HelpClickListener;
import app.listeners3.InternetErrorDialogListener;
import app.listeners3.NotificationsEnabledClickListener;
import app.listeners3.ProtectWindowClickListener;

public class SolucionesNotificaciones extends BaseSessionActivity {

    public static final int NO_FLAG = 0;

    public TextView protegerHDesc;
    public TextView protegerSDesc;
    public TextView autoinicioDesc;

    public Button protegerHButton;
    public Button protegerSButton;
    public Button autoinicioButton;

    public ActionBar actionBar;

    /**
     * Holds this so the anonymous click listener below, where this means the listener, can pass
     * the activity to the dialog builder and to CleanMasterClickListener.
     */
    public SolucionesNotificaciones activity;
    public Resources resources;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.soluciones_notificaciones);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(R.string.ajustes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Depends on Contactos.drawerLayout already being assigned; the drawer is closed only when
        // its start edge is open.
        if( Contactos.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START) )
            Contactos.drawerLayout.closeDrawers();

        activity = this;
        boolean CM_flag = false;
        // getPackageInfo throws NameNotFoundException when the package is not installed, so
        // CM_flag stays false and the cleaner section keeps the visibility the layout declares.
        try {
            getPackageManager().getPackageInfo("com.cleanmaster.mguard", 0 );
            CM_flag = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        this.resources = this.getResources();

        if(CM_flag) {
            // CLEAN MASTER
            View clean = (Button) findViewById(R.id.cleanmaster);
            TextView desc_clean = (TextView) findViewById(R.id.desc_cleanmaster);
            // The string resource is a format pattern whose placeholder receives the app name; the
            // same substitution is applied to each label and description below.
            desc_clean.setText(String.format(resources.getString(R.string.txtCleanMaster),this.getString(R.string.app_name)));
            desc_clean.setVisibility(View.VISIBLE);
            clean.setVisibility(View.VISIBLE);

            clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The dialog cannot be cancelled by back or an outside touch, so the user must
                    // pick either the positive button, handled by CleanMasterClickListener, or the
                    // negative one, which dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(String.format(getString(R.string.pasosCleanMaster),getString(R.string.app_name))).setTitle(R.string.aviso).setCancelable(false).setPositiveButton(R.string.irCleanMaster, new CleanMasterClickListener(activity))
                            .setNegativeButton(R.string.cancelar, new DismissOnClickListener());
                    builder.create().show();
                }
            });
        }


        // PROTEGER LA APP
        this.protegerHButton = (Button) findViewById(R.id.protegerH);
        this.protegerHButton.setText(String.format(resources.getString(R.string.btnProteger),this.getString(R.string.app_name)));
        this.protegerHDesc = (TextView) findViewById(R.id.desc_protegerH);
        this.protegerHDesc.setText(String.format(resources.getString(R.string.protegerTokApp),this.getString(R.string.app_name)));

        this.protegerSButton = (Button) findViewById(R.id.protegerS);
        this.protegerSButton.setText(String.format(resources.getString(R.string.btnProteger),this.getString(R.string.app_name)));
        this.protegerSDesc = (TextView) findViewById(R.id.desc_protegerS);
        this.protegerSDesc.setText(String.format(resources.getString(R.string.protegerBateria),this.getString(R.string.app_name)));

        this.autoinicioButton = (Button) findViewById(R.id.autoinicio);
        this.autoinicioDesc = (TextView) findViewById(R.id.desc_autoinicio);
        this.autoinicioDesc.setText(String.format(resources.getString(R.string.autoinicioXiaomi),this.getString(R.string.app_name)));

        // Manufacturer names are matched ignoring case; each matched branch hides the two pairs
        // that do not apply and wires the remaining button.
        if("huawei".equalsIgnoreCase(Build.MANUFACTURER)){
            this.protegerSButton.setVisibility(View.GONE);
            this.protegerSDesc.setVisibility(View.GONE);
            this.autoinicioButton.setVisibility(View.GONE);
            this.autoinicioDesc.setVisibility(View.GONE);

            // API level 24 and lower get the protect-window listener; on newer levels this branch
            // hides that pair too, leaving none of the three visible.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                this.protegerHButton.setOnClickListener(new ProtectWindowClickListener(this));
            } else {
                this.protegerHDesc.setVisibility(View.GONE);
                this.protegerHButton.setVisibility(View.GONE);
            }

            setupListeners();
        } else if("samsung".equalsIgnoreCase(Build.MANUFACTURER)){
            this.protegerHButton.setVisibility(View.GONE);
            this.protegerHDesc.setVisibility(View.GONE);
            this.autoinicioButton.setVisibility(View.GONE);
            this.autoinicioDesc.setVisibility(View.GONE);

            this.protegerSButton.setOnClickListener( new BatteryOptimizationClickListener(this) );
            setupListeners();
        } else if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            this.protegerHButton.setVisibility(View.GONE);
            this.protegerHDesc.setVisibility(View.GONE);
            this.protegerSButton.setVisibility(View.GONE);
            this.protegerSDesc.setVisibility(View.GONE);

            this.autoinicioButton.setOnClickListener( new AutoStartClickListener(this) );
            setupListeners();
        } else {
            this.protegerHButton.setVisibility(View.GONE);
            this.protegerHDesc.setVisibility(View.GONE);
            this.protegerSButton.setVisibility(View.GONE);
            this.protegerSDesc.setVisibility(View.GONE);
            this.autoinicioButton.setVisibility(View.GONE);
            this.autoinicioDesc.setVisibility(View.GONE);
        }

        // Runs for every manufacturer, so the notifications, internet and support buttons and the
        // help link are wired even when all three pairs are hidden.
        setupListeners();
    }

    /**
     * Each setOnClickListener replaces any previous listener on the view, so repeated calls still
     * leave exactly one handler per view.
     */
    public final void setupListeners() {
        Button button = (Button) findViewById(R.id.notificaciones);
        button.setOnClickListener(new NotificationsEnabledClickListener(this));

        button = (Button) findViewById(R.id.internet);
        button.setOnClickListener(new InternetErrorDialogListener(this));

        TextView mas_info = (TextView) findViewById(R.id.mas_info);
        String urlAyuda;
        ServiceLocator.getAdaptador();
        // The help URL is read from the adapter's shared preferences
        if( (urlAyuda = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0)
                .getString("urlAyudaNotificaciones",""))
                .equals("")) {
            // Reached both when the key is absent, because the default is the empty string, and
            // when it is stored empty; otherwise the link opens urlAyuda through
            // HelpClickListener.
            mas_info.setVisibility( View.GONE );
        } else {
            mas_info.setOnClickListener(new HelpClickListener(this, urlAyuda));
        }
        // LLAMAR AL SOPORTE
        button = (Button) findViewById(R.id.soporte);
        button.setOnClickListener( new EmailErrorReportListener(this) );
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; only the home item, the up arrow enabled in onCreate,
        // is consumed here and ends the activity, and every other item returns false.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return false;
    }

}
