/*
 * Screen that lets the user choose how to validate a phone number, in normal mode or in
 * password-recovery mode. onCreate reads the recovery flag from the extras and starts a background
 * ListFetchTask. Its result goes to a StateCallback built with this activity and 7. initViews
 * wires the controls. The start button opens ValidarTelefonoFirebase. The "more" popup offers SMS
 * validation, which is hidden when there is no usable SIM, along with login and email validation.
 * Each of these paths carries the recovery flag, but the extra key differs from one target to
 * another.
 */
package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import app.errors.NoSimException;
import app.callback.StateCallback;
import app.listeners3.BaseSessionActivity;
import app.session.ListFetchTask;
import app.session.SessionManager;
import app.locator.ServiceLocator;

public class ValidarTelefonoFBAcountKit extends BaseSessionActivity {

    /**
     * Filled from the "recuperandoPassword" extra in onCreate and forwarded to every validation
     * path, so the next screen knows it is in recovery mode.
     */
    public boolean recuperandoPassword = false;

    public static final int DEFAULT_FLAG = 0;

    //Da estructura a la vista
    public final void initViews() {


        final TextView descEnvio = (TextView) findViewById(R.id.descEnvio);
        final Button btnComenzar = (Button) findViewById(R.id.btnComenzar);
        final Button btnMas = (Button) findViewById(R.id.Mas);

        btnComenzar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent i = new Intent(ValidarTelefonoFBAcountKit.this, ValidarTelefonoFirebase.class);
                // ValidarTelefonoFirebase reads this key with getBooleanExtra and a default of
                // false.
                i.putExtra("recuperarPwd", recuperandoPassword);
                startActivity(i);
            }

        });

        btnComenzar.setEnabled(true);

        btnMas.setEnabled(true);

        final TextView condiciones = (TextView)findViewById(R.id.tvCondiciones);

        condiciones.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The static helpUrl is assigned before startActivity, so the URL is already set
                // when the Ayuda activity starts.
                Ayuda.helpUrl = "https://servicio.example/condiciones-de-servicio/";

                Intent i = new Intent(ValidarTelefonoFBAcountKit.this, Ayuda.class);

                startActivity(i);
            }
        });

        // The terms-of-service row is hidden when checkContactInfo returns true or when a password
        // is being recovered.
        if (((SessionManager) ServiceLocator.authProvider()).checkContactInfo() || recuperandoPassword){

            ((LinearLayout)findViewById(R.id.layCondiciones)).setVisibility(View.GONE);
        }

        btnMas.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ValidarTelefonoFBAcountKit.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                Menu menu = popup.getMenu();
                inflater.inflate(R.menu.mas_validacion, menu);

                // Without a usable SIM card the SMS option is hidden
                boolean simExist = false;
                try {
                    int simState = ((TelephonyManager) ApplicationService.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
                    // Only the absent and unknown states count as having no SIM, so states such as
                    // PIN-required still keep the SMS option. The exception is caught right below,
                    // which leaves simExist false.
                    if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
                        throw new NoSimException();
                    }
                    simExist = true;
                } catch (NoSimException ex) {
                }

                if (!simExist){
                    // This hides the item by position, not by id, so it relies on the SMS item
                    // being second in the mas_validacion menu resource.
                    menu.getItem(1).setVisible(false);
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()){

                            case R.id.action_validarSms: {

                                Intent intent = new Intent(ValidarTelefonoFBAcountKit.this, ValidarTelefono.class);

                                // The flag is attached only when it is true, so in normal mode
                                // ValidarTelefono receives no "recuperandoPassword" key at all.
                                if (recuperandoPassword) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("recuperandoPassword", true);
                                    intent.putExtras(bundle);
                                }

                                startActivity(intent);

                                return true;
                            }

                            case R.id.action_yaSoyUsuario:

                                LoginActivity.startLoginActivity(ValidarTelefonoFBAcountKit.this);

                                return true;
                            case R.id.action_validarEmail:
                                ValidarEmail.start(ValidarTelefonoFBAcountKit.this, recuperandoPassword);
                                return true;
                        }
                        // Items that are not handled return false, which leaves the click
                        // unconsumed.
                        return false;
                    }
                });

                popup.show();
            }



        });
    }
    // Creo y muestro el layout y la vista
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_validar_telefono_fbacount_kit);
        //Recibo parametro que indica si estoy recuperando el pwd
        Bundle b = getIntent().getExtras();

        if (b != null) {
            // getBoolean returns false when the key is absent, which keeps normal mode as the
            // default.
            recuperandoPassword = b.getBoolean("recuperandoPassword");
        }

        // The list is fetched on a plain background thread so the UI thread is not blocked, and
        // the result is delivered through StateCallback.
        new Thread(new ListFetchTask(new StateCallback(this, 7))).start();
    }
}
