package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.lifecycle.u_2;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.InicioActivity;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;

import app.ui.AdaptadorBase;

import compat.ActivityCompat;
import compat.AttachTokenTask;
import compat.ReflectionCache;
import compat.UnregisterCallbacksTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;

import lambdas.DispatchingLambda;

import locator.ServiceLocator;

import model.Contact;

import runtime.ComposeKeys;

import storage.PrefsStringSet;

import util.FormatUtils;

/**
 * A single Runnable that dispatches on the action code. The expected type of b depends on that
 * code, and a mismatch throws ClassCastException.
 */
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
            case 0:
                j_2.a((j_2) this.b);
                return;
            case 1: {
                AndroidComposeView view = (AndroidComposeView) this.b;
                Class<?> viewClass = AndroidComposeView.y;
                FormatUtils.checkParameterNotNull(view, "this$0");
                view.w = false;
                MotionEvent event = view.v;
                FormatUtils.checkNotNull(event);
                // The stored event must be a hover exit (action 10,
                // MotionEvent.ACTION_HOVER_EXIT). Anything else throws.
                if (event.getActionMasked() != 10) {
                    throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.");
                }
                view.y(event);
                return;
            }
            case 2: {
                androidx.compose.ui.platform.e_2 host = (androidx.compose.ui.platform.e_2) this.b;
                int hostStable = androidx.compose.ui.platform.e_2.e;
                FormatUtils.checkParameterNotNull(host, "this$0");
                int keysStable = ComposeKeys.stable;
                throw null;
            }
            case 3: {
                Activity activity = (Activity) this.b;
                int compatStable = ActivityCompat.stable;
                // A finishing activity is never recreated.
                if (activity.isFinishing()) {
                    return;
                }
                int i2 = Build.VERSION.SDK_INT;
                boolean isSuccess = false;
                if (i2 >= 28) {
                    Class<?> recreatorClass = ReflectionCache.reflectedClass;
                    activity.recreate();
                    return;
                }
                Class<?> recreatorClass = ReflectionCache.reflectedClass;
                // By Java precedence, this reads as: on API 26/27 without relaunchMethod, or with
                // neither stop method present, plain recreate is used.
                if ((i2 == 26 || i2 == 27) && ReflectionCache.relaunchMethod == null
                        || ReflectionCache.stopMethod == null && ReflectionCache.legacyStopMethod == null) {
                    activity.recreate();
                    return;
                }
                try {
                    // A null token or null activity thread leaves isSuccess false, which falls
                    // through to plain recreate.
                    Object binderToken = ReflectionCache.tokenField.get(activity);
                    if (binderToken != null) {
                        Object activityThread = ReflectionCache.mainThreadField.get(activity);
                        if (activityThread != null) {
                            Application app = activity.getApplication();
                            ReflectionCache.LifecycleCallbacks callbacks = new ReflectionCache.LifecycleCallbacks(activity);
                            // The callbacks must be registered before the relaunch so they see the
                            // new instance.
                            app.registerActivityLifecycleCallbacks(callbacks);
                            Handler handler = ReflectionCache.mainHandler;
                            handler.post(new AttachTokenTask(callbacks, binderToken));
                            boolean is26or27 = (i2 == 26 || i2 == 27);
                            try {
                                // API 26/27 relaunch the activity through the activity thread.
                                if (is26or27) {
                                    Method relaunch = ReflectionCache.relaunchMethod;
                                    relaunch.invoke(activityThread, binderToken, null, null, Integer.valueOf(0), Boolean.valueOf(false), null, null, Boolean.valueOf(false), Boolean.valueOf(false));
                                } else {
                                    activity.recreate();
                                }
                            } catch (Throwable th) {
                                // On failure, unregistering is still queued before rethrowing. The
                                // outer catch then falls back to recreate.
                                ReflectionCache.mainHandler.post(new UnregisterCallbacksTask(app, callbacks));
                                throw th;
                            }
                            // This is posted to the same handler after AttachTokenTask, so it runs
                            // after that task.
                            handler.post(new UnregisterCallbacksTask(app, callbacks));
                            isSuccess = true;
                        }
                    }
                } catch (Throwable th2) {
                    isSuccess = false;
                }
                if (isSuccess) {
                    return;
                }
                activity.recreate();
                return;
            }
            case 4: {
                u_2 owner = (u_2) this.b;
                u_2 instance = u_2.o;
                FormatUtils.checkParameterNotNull(owner, "this$0");
                // ON_PAUSE is dispatched only when owner.b is 0. ON_STOP follows only when owner.a
                // is 0 and a pause was marked in owner.c, so pause always precedes stop within
                // this run.
                if (owner.b == 0) {
                    owner.c = true;
                    owner.l.f(androidx.lifecycle.h_2.a_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    owner.l.f(androidx.lifecycle.h_2.a_2.ON_STOP);
                    owner.d = true;
                }
                return;
            }
            case 5:
                androidx.profileinstaller.c_2.b((Context) this.b, new DispatchingLambda(2), androidx.profileinstaller.c_2.a, false);
                return;
            case 6:
                f_2.z(this.b);
                FormatUtils.checkParameterNotNull(null, "this$0");
                throw null;
            case 7:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) this.b);
                return;
            case 8: {
                Contactos contactos = (Contactos) this.b;
                ArrayList<Contact> list = Contactos.contactList;
                contactos.refreshList();
                return;
            }
            case 9: {
                Contactos.PollingTimer.PollingTask pollingTask = (Contactos.PollingTimer.PollingTask) this.b;
                int defaultDelay = Contactos.PollingTimer.PollingTask.DEFAULT_DELAY;
                // The branches are exclusive. Only the first stops the shared polling timer and
                // finishes. The next two act only when legalStatus is 0 and the conditions screen
                // is not active.
                if (Contactos.pollingStarted && !CondicionesLegales.active) {
                    Contactos.PollingTimer pollingTimer = Contactos.pollingTimer;
                    Timer timer = pollingTimer.timer;
                    // The shared timer may be null here, so it is only cancelled and purged when
                    // present.
                    if (timer != null) {
                        timer.cancel();
                        pollingTimer.timer.purge();
                    }
                    pollingTask.owner.contacts.finish();
                } else if (pollingTask.owner.contacts.currentUser.legalStatus == 0 && !CondicionesLegales.active
                        && !((AdaptadorBase) ServiceLocator.get()).isAvailable()) {
                    Intent intent = new Intent().setClass(pollingTask.owner.contacts, CondicionesLegales.class);
                    pollingTask.owner.contacts.startActivity(intent);
                    pollingTask.owner.contacts.finish();
                } else if (pollingTask.owner.contacts.currentUser.legalStatus == 0 && !CondicionesLegales.active
                        && ((AdaptadorBase) ServiceLocator.get()).isAvailable()) {
                    new CondicionesLegales.ConditionsTask().execute(new String[0]);
                } else {
                    pollingTask.owner.timer.purge();
                    pollingTask.owner.timer.cancel();
                }
                return;
            }
            case 10: {
                Activity activity = (ContactosEditar) this.b;
                Contact contact = ContactosEditar.contact;
                // The flag is raised before finishing this screen.
                Chat.refreshNeeded = true;
                activity.finish();
                return;
            }
            case 11: {
                InicioActivity activity = (InicioActivity) this.b;
                boolean initialized = InicioActivity.initialized;
                ((AdaptadorBase) ServiceLocator.get()).getClass();
                String buttonName = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0)
                        .getString("nombrebotonserviciosribeira", "");
                // A missing key yields "", so the button keeps its existing text unless a
                // non-empty name is stored.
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
                // 0 is View.VISIBLE. Both views are shown together.
                verification.delayedView.setVisibility(0);
                verification.delayedLabel.setVisibility(0);
                return;
            }
            default: {
                // Any action code outside 0 to 12 lands here and treats b as PrefsStringSet.
                PrefsStringSet prefsSet = (PrefsStringSet) this.b;
                // Locking values keeps the set unchanged while it is joined and written.
                synchronized (prefsSet.values) {
                    SharedPreferences.Editor prefEdit = prefsSet.prefs.edit();
                    String key = prefsSet.key;
                    StringBuilder builder = new StringBuilder();
                    // A separator follows every value, including the last. For example, values a
                    // and b with ";" give "a;b;". An empty set stores "".
                    for (String value : prefsSet.values) {
                        builder.append(value);
                        builder.append(prefsSet.separator);
                    }
                    // commit writes synchronously while the lock is still held.
                    prefEdit.putString(key, builder.toString()).commit();
                    return;
                }
            }
        }
    }
}
