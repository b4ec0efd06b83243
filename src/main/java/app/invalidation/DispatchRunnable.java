package app.invalidation;

import android.content.Intent;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Contactos;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.listeners3.PwdChangeWrapper;
import app.session.SessionManager;

import badge.BadgeView;

import com.google.firebase.messaging.EnhancedIntentService;

/**
 * Runs one of several deferred actions picked by kind. The receiver, payload and holder fields are
 * cast to different types in each branch, so the objects passed in must match the kind or the cast
 * throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object payload;
    public final Object holder;

    public DispatchRunnable(Object receiver, Object payload, Object holder, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
        this.holder = holder;
    }

    
    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                PwdChangeWrapper wrapper = (PwdChangeWrapper) this.receiver;
                Boolean passwordChanged = (Boolean) this.payload;
                Button button = (Button) this.holder;
                wrapper.getClass();
                try {
                    ApplicationService.dismissDialog(wrapper.activity.progressDialog);
                    if (passwordChanged.booleanValue()) {
                        CambiarPwd activity = wrapper.activity;
                        // When opened from contacts, the activity either closes or starts the main
                        // screen first, depending on whether an email is registered. The activity
                        // is finished further down in both cases.
                        if (activity.fromContacts) {
                            if (Contactos.awaitingEmail) {
                                activity.finish();
                            } else {
                                ApplicationService.startMainActivity(activity);
                            }
                        }
                        if (!wrapper.activity.sessionValid) {
                            CambiarPwd activity2 = wrapper.activity;
                            int pwdDefault = CambiarPwd.DEFAULT_VALUE;
                            activity2.getClass();
                            SessionManager.loggedIn = false;
                        }
                        wrapper.activity.finish();
                        return;
                    }
                    button.setEnabled(true);
                    // A false result is sent through the same catch as a real failure, so the user
                    // gets the recovery error dialog and the button is enabled again.
                    throw new Exception(wrapper.activity.getString(R.string.codigoIncorrecto));
                } catch (Exception e) {
                    ApplicationService.dismissDialog(wrapper.activity.progressDialog);
                    button.setEnabled(true);
                    ApplicationService.showErrorDialog(wrapper.activity.getBaseContext(), wrapper.activity.getString(R.string.textoErrorRecuperarPwd));
                    return;
                }
            case 2:
                Contactos.ContactosAdapter adapter = (Contactos.ContactosAdapter) this.receiver;
                Integer unreadCount = (Integer) this.payload;
                Contactos.ContactosAdapter.ViewHolder holder = (Contactos.ContactosAdapter.ViewHolder) this.holder;
                int adapterFlags = Contactos.ContactosAdapter.DEFAULT_FLAGS;
                adapter.getClass();
                // Counts above 99 are capped for display. For example, 150 shows "+99" and 7 shows
                // "7".
                String badgeText = unreadCount.intValue() > 99 ? "+99" : unreadCount.toString();
                // The badge is built only once per view holder and reused each time the row is
                // bound again.
                if (holder.i == null) {
                    holder.i = new BadgeView(adapter.context, holder.h);
                    holder.i.setBadgeBackgroundColor(ContextCompat.getColor(adapter.context, R.color.rojoAlertaMensaje));
                    holder.i.setBadgePosition(5);
                }
                // A count of zero or less hides the badge, so a reused row does not keep an old
                // count.
                if (unreadCount.intValue() > 0) {
                    holder.i.setText(badgeText);
                    holder.i.show();
                    return;
                }
                holder.i.hide();
                return;
            default:
                EnhancedIntentService handler = (EnhancedIntentService) this.receiver;
                Intent intent = (Intent) this.payload;
                TaskCompletionSource tcs = (TaskCompletionSource) this.holder;
                handler.getClass();
                try {
                    handler.handleIntent(intent);
                    return;
                } finally {
                    tcs.setResult(null);
                }
        }
    }
}
