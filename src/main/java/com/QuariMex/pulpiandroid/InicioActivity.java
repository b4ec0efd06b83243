package com.QuariMex.pulpiandroid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.b_2;
import androidx.appcompat.app.ActionBar;

import com.QuariMex.ieduca.R;

import analytics.AnalyticsTracker;
import app.database.ProfileStore;
import app.listeners3.BaseSessionActivity;
import app.listeners3.DialogClickListener;
import app.listeners3.InicioDialogClickListener;
import app.listeners3.InicioWebRedesClickListener;
import app.listeners3.InicioWebFamiliasClickListener;
import app.listeners3.InicioWebCursosClickListener;
import app.listeners3.InicioWebEmpleoClickListener;
import app.listeners3.InicioUserCheckCallback;
import app.listeners3.OpenNotifSolutionsListener;
import app.listeners3.WebsiteLinkListener;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.SessionManager;
import app.session.UserCheck;
import app.ui.AdaptadorBase;

/**
 * Home panel: buttons to the school's web sections (ElegirWebActivity.openSite types 1 to 5), the
 * portal, the notification problems help and the services button, whose label the server may
 * rename. On first entry it offers to turn on backups.
 */
public class InicioActivity extends BaseSessionActivity {

    /**
     * Set by the intranet logins; shows the intranet button.
     */
    public static boolean hasIntranet = false;

    /**
     * True from this screen's creation until a help web view stops; while true the help web
     * views leave payment pages alone.
     */
    public static boolean initialized = false;

    public AnalyticsTracker analyticsTracker;
    public UserData userSettings;
    /**
     * Id of the user whose services are fetched for the services button.
     */
    public int intentFlags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tituloInicio);
        }
        InicioActivity.initialized = true;
        this.analyticsTracker = new AnalyticsTracker(this);
        try {
            this.userSettings = ((ProfileStore) AppRegistry.getProfileStore()).getProfile();
            if (this.userSettings != null) {
                this.intentFlags = this.userSettings.id;
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        Button intranet = (Button) findViewById(R.id.botonIntranet);
        intranet.setVisibility(hasIntranet ? View.VISIBLE : View.GONE);
        intranet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElegirWebActivity.openSite(InicioActivity.this, 0, 1);
            }
        });
        findViewById(R.id.botonEmpleo).setOnClickListener(new InicioWebEmpleoClickListener(this));
        findViewById(R.id.botonFamilias).setOnClickListener(new InicioWebFamiliasClickListener(this));
        findViewById(R.id.botonCursos).setOnClickListener(new InicioWebCursosClickListener(this));
        findViewById(R.id.botonRedes).setOnClickListener(new InicioWebRedesClickListener(this));
        findViewById(R.id.botonPortal).setOnClickListener(new WebsiteLinkListener(this));
        findViewById(R.id.botonProblemasNotificaciones).setOnClickListener(new OpenNotifSolutionsListener(this));
        findViewById(R.id.botonAdministrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InicioActivity.this.startActivity(new Intent(InicioActivity.this, BusquedaActivity.class));
            }
        });

        // Services of this user: the server may send a new label for the services button.
        new Thread(new b_2(this, 14)).start();
        // A user without a phone in an enabled country is sent to the welcome screen.
        new Thread(new UserCheck((SessionManager) ServiceLocator.getSession(), new InicioUserCheckCallback(this))).start();
        offerBackup();
    }

    /**
     * Opens a help page in the app's help web view.
     */
    public final void openHelpUrl(String url) {
        Ayuda.openHelp(this, url);
    }

    /**
     * Asks once whether to turn on backups; declining stores status 2 and tells where to turn
     * them on later.
     */
    public final void offerBackup() {
        int status = getSharedPreferences(AdaptadorBase.getPreferencesName(), 0)
                .getInt(AdaptadorBase.KEY_BACKUP_PROMPT, 0);
        if (status != 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoAlerta);
        builder.setTitle(R.string.restaurarCopiaTitulo);
        builder.setMessage(R.string.textoActivarCopias);
        builder.setPositiveButton(android.R.string.ok, new InicioDialogClickListener(this, 1));
        builder.setNegativeButton(android.R.string.no, new DialogClickListener(this, 4));
        builder.show();
    }
}
