package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.util.Timer;
import java.util.TimerTask;

import app.listeners.ClickDispatcher;
import app.listeners3.BaseSessionActivity;
import app.listeners3.TermsCheckedChangeListener;
import app.database.ProfileStore;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

/**
 * Shows the legal conditions (downloaded by SplashScreen.ConditionsTask) and asks the user to
 * accept them. The accept button is enabled by the checkbox; declining offers to leave the app.
 * The "FROM" extra tells where the screen was opened: "registro" goes on with the registration,
 * "login" or none go to the main screen.
 */
public class CondicionesLegales extends BaseSessionActivity {

    /**
     * Intent extra that tells which flow opened the screen.
     */
    public static final String KEY = "FROM";

    /**
     * Set once the user accepts; cleared on logout.
     */
    public static boolean accepted = false;

    /**
     * True while this screen is in front, so the contacts polling does not open it twice.
     */
    public static boolean active = false;

    public Button acceptButton;
    public ProgressDialog progressDialog;
    /**
     * Holds the conditions text.
     */
    public View loadingView;
    public TextView textView;
    /**
     * Download failure notice and its retry button.
     */
    public View retryView;
    public View buttonView;

    public ConditionsLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condiciones_legales);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tituloCondicionesLegales);
        }
        this.progressDialog = new ProgressDialog(this);
        this.loadingView = findViewById(R.id.layTextoCondiciones);
        this.textView = (TextView) findViewById(R.id.textoCondiciones);
        this.retryView = findViewById(R.id.errorCondiciones);
        this.buttonView = findViewById(R.id.reintentarCondiciones);
        this.acceptButton = (Button) findViewById(R.id.aceptarCondiciones);

        CheckBox check = (CheckBox) findViewById(R.id.checkCondiciones);
        TermsCheckedChangeListener checkListener = new TermsCheckedChangeListener(this);
        check.setOnCheckedChangeListener(checkListener);
        checkListener.onCheckedChanged(check, check.isChecked());

        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CondicionesLegales.this.accept();
            }
        });
        findViewById(R.id.rechazarCondiciones).setOnClickListener(new ClickDispatcher(this, 6));
        this.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CondicionesLegales.this.loadConditions();
            }
        });
        loadConditions();
    }

    /**
     * Starts the download when the text is not there yet and polls until it is.
     */
    public final void loadConditions() {
        this.retryView.setVisibility(View.GONE);
        this.buttonView.setVisibility(View.GONE);
        if (SplashScreen.conditionsHtml == null) {
            new SplashScreen.ConditionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (this.loader != null) {
            this.loader.timer.cancel();
        }
        this.loader = new ConditionsLoader(this);
        this.loader.start();
    }

    /**
     * Stores the acceptance and goes on with the flow that opened the screen.
     */
    public final void accept() {
        CondicionesLegales.accepted = true;
        SplashScreen.conditionsAccepted = true;
        ((AdaptadorBase) ServiceLocator.getPreferences()).setConditionsAccepted(true);
        UserData user = ((SessionManager) ServiceLocator.getSessionManager()).currentUser();
        if (user != null) {
            user.conditionsAccepted = 1;
            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
        }
        setResult(1);
        String from = getIntent().getStringExtra(KEY);
        if ("registro".equalsIgnoreCase(from)) {
            String mail = getIntent().getStringExtra("mailGoogle");
            if (mail != null && !mail.isEmpty()) {
                RegistrarNuevoUsuarioActivity.launch(this, null, mail);
            } else {
                android.content.Intent intent = new android.content.Intent(this, ElegirComoValidarTelefono.class);
                intent.putExtra("from", "registro");
                startActivity(intent);
            }
        } else {
            ApplicationService.startMainActivity(this);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        CondicionesLegales.active = true;
    }

    @Override
    public void onPause() {
        CondicionesLegales.active = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.loader != null) {
            this.loader.timer.cancel();
        }
        ApplicationService.dismissDialog(this.progressDialog);
        super.onDestroy();
    }

    /**
     * "Close" button of the decline dialog: only closes it.
     */
    public static final class CloseDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    /**
     * "Leave" button of the decline dialog: closes the app's screens.
     */
    public static final class ExitAppListener implements DialogInterface.OnClickListener {
        public final Activity activity;

        public ExitAppListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.activity.finishAffinity();
        }
    }

    /**
     * Checks every second whether the conditions text has arrived; each check runs b_2 code 12 on
     * the UI thread, which shows the text or the download progress. After MAX_CHECKS without text
     * the failure notice and the retry button are shown.
     */
    public static final class ConditionsLoader {
        public static final int MAX_CHECKS = 30;

        public final CondicionesLegales this$0;
        public final Timer timer = new Timer();

        public ConditionsLoader(CondicionesLegales activity) {
            this.this$0 = activity;
        }

        public final void start() {
            CheckTask.counter = 0;
            this.timer.schedule(new CheckTask(this), 0, 1000);
        }

        public static final class CheckTask extends TimerTask {
            /**
             * Checks made since the loader started.
             */
            public static int counter = 0;

            public final ConditionsLoader this$1;

            public CheckTask(ConditionsLoader loader) {
                this.this$1 = loader;
            }

            @Override
            public void run() {
                counter++;
                final CondicionesLegales activity = this.this$1.this$0;
                if (SplashScreen.conditionsHtml != null) {
                    this.this$1.timer.cancel();
                } else if (counter > MAX_CHECKS) {
                    this.this$1.timer.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ApplicationService.dismissDialog(activity.progressDialog);
                            activity.retryView.setVisibility(View.VISIBLE);
                            activity.buttonView.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
                activity.runOnUiThread(new b_2(this, 12));
            }
        }
    }
}
