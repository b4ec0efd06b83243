/*
 * Runs one of several actions, chosen by the code in a_5, and casts b to the type that action
 * needs. The actions recreate an activity, write a profile, refresh or close contact screens,
 * drive the legal-conditions flow from a polling task, update a button label from shared
 * preferences, reveal verification views, or save a string set. The constructor takes the target
 * first and the code second, and the two must match, since a wrongly typed b fails with
 * ClassCastException when run.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.profileinstaller.ProfileInstaller;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;
import com.QuariMex.pulpiandroid.SplashScreen;

import app.ui.AdaptadorBase;

import java.util.ArrayList;
import java.util.Timer;

import app.locator.ServiceLocator;

import model.Contact;

import storage.PrefsStringSet;

public final class i_2 implements Runnable {
    public final int a_5;
    public final Object b;

    public i_2(Object target, int action) {
        a_5 = action;
        b = target;
    }

    @Override
    public final void run() {
        switch (this.a_5) {
            case 3: {
                Activity activity = (Activity) this.b;
                // A finishing activity is left alone rather than recreated.
                if (activity.isFinishing()) {
                    return;
                }
                ActivityCompat.recreate(activity);
                return;
            }
            case 5:
                ProfileInstaller.writeProfile((Context) this.b);
                return;
            case 8: {
                Contactos contactos = (Contactos) this.b;
                ArrayList<Contact> list = Contactos.preselectedContacts;
                contactos.refreshList();
                return;
            }
            case 9: {
                Contactos.PollingTimer.PollingTask pollingTask = (Contactos.PollingTimer.PollingTask) this.b;
                int defaultDelay = Contactos.PollingTimer.PollingTask.DEFAULT_DELAY;
                // Checks run in order. With notificationRefresh set and the conditions screen
                // inactive, the shared polling timer stops and the screen closes. Otherwise, if
                // conditions are unaccepted (0) and the screen is inactive, the adapter's
                // availability picks between opening CondicionesLegales and starting
                // ConditionsTask. In every remaining case the owner's timer stops.
                if (Contactos.notificationRefresh && !CondicionesLegales.active) {
                    Contactos.PollingTimer pollingTimer = Contactos.pollingTimer;
                    Timer timer = pollingTimer.timer;
                    // The shared timer may not exist, so it is cancelled and purged only when
                    // present.
                    if (timer != null) {
                        timer.cancel();
                        pollingTimer.timer.purge();
                    }
                    pollingTask.owner.contacts.finish();
                } else if (pollingTask.owner.contacts.userData.conditionsAccepted == 0 && !CondicionesLegales.active
                        && !((AdaptadorBase) ServiceLocator.get()).isAvailable()) {
                    Intent intent = new Intent().setClass(pollingTask.owner.contacts, CondicionesLegales.class);
                    pollingTask.owner.contacts.startActivity(intent);
                    pollingTask.owner.contacts.finish();
                } else if (pollingTask.owner.contacts.userData.conditionsAccepted == 0 && !CondicionesLegales.active
                        && ((AdaptadorBase) ServiceLocator.get()).isAvailable()) {
                    new SplashScreen.ConditionsTask().execute();
                } else {
                    pollingTask.owner.timer.purge();
                    pollingTask.owner.timer.cancel();
                }
                return;
            }
            case 10: {
                Activity activity = (ContactosEditar) this.b;
                Contact contact = ContactosEditar.contact;
                Chat.reloadContact = true;
                activity.finish();
                return;
            }
            case 11: {
                InicioActivity activity = (InicioActivity) this.b;
                boolean initialized = InicioActivity.initialized;
                ((AdaptadorBase) ServiceLocator.get()).getClass();
                String buttonName = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0)
                        .getString("nombrebotonserviciosribeira", "");
                // An empty or missing stored name leaves the button's current text in place; the
                // preference is read a second time when setting the text.
                if (buttonName != null && !buttonName.isEmpty()) {
                    TextView button = (Button) activity.findViewById(R.id.botonAdministrar);
                    ((AdaptadorBase) ServiceLocator.get()).getClass();
                    button.setText(ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0)
                            .getString("nombrebotonserviciosribeira", ""));
                }
                return;
            }
            case 12: {
                VerificarTelefonoFirebase verification = (VerificarTelefonoFirebase) this.b;
                // Both views become VISIBLE (0).
                verification.resendText.setVisibility(0);
                verification.infoText.setVisibility(0);
                return;
            }
            default: {
                // Any action code without its own branch lands here and treats b as PrefsStringSet.
                PrefsStringSet prefsSet = (PrefsStringSet) this.b;
                // Locking values holds the set still while it is joined, as long as other writers
                // lock the same set.
                synchronized (prefsSet.values) {
                    SharedPreferences.Editor prefEdit = prefsSet.prefs.edit();
                    String key = prefsSet.key;
                    // Every value is followed by separator, including the last, e.g. values a and
                    // b with "," give "a,b,"; the order is the set's iteration order, and an empty
                    // set stores an empty string.
                    StringBuilder builder = new StringBuilder();
                    for (String value : prefsSet.values) {
                        builder.append(value);
                        builder.append(prefsSet.separator);
                    }
                    // commit writes synchronously on the thread running this action.
                    prefEdit.putString(key, builder.toString()).commit();
                    return;
                }
            }
        }
    }
}
