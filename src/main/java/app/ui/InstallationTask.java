package app.ui;

import android.content.Context;
import android.text.TextUtils;

import app.api.ServerClient;
import app.database.ProfileStore;
import app.container.AppContainer;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.registry.AppRegistry;
import app.session.SessionManager;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;

/**
 * A nonzero mode treats owner as a za.c_2 and refreshes its installation entry; mode 0 treats
 * owner as a PushNotifier and syncs push registration. The meaning of force differs between the
 * two.
 */
public final class InstallationTask implements Runnable
{
    public final Object owner;
    public final boolean force;
    public final int mode;
    
    public InstallationTask(final int mode, final Object owner, final boolean force) {
        this.mode = mode;
        this.owner = owner;
        this.force = force;
    }
    
    @Override
    public void run() {
        final int mode = this.mode;
        if (mode != 0) {
            final za.c_2 installationsImpl = (za.c_2)this.owner;
            final boolean force = this.force;
            final Object lock = za.c_2.m;
            installationsImpl.getClass();
            bb.a_2 readPersistedInstallationEntryValue;
            // The entry is read under the static lock and, when s4.e_2.a returns one, a file lock
            // that is released in finally even if the read throws. The write below uses the same
            // pairing.
            synchronized (lock) {
                final ea.f_2 app = installationsImpl.a;
                app.a();
                final s4.e_2 fileLock = s4.e_2.a(app.a);
                try {
                    readPersistedInstallationEntryValue = installationsImpl.c.c();
                }
                finally {
                    if (fileLock != null) {
                        fileLock.i();
                    }
                }
            }
            bb.a_2 generateAuthToken;
            try {
                // States 5 and 3 always go through f. Other states go through c only when forced
                // or when d_3 accepts the entry; otherwise nothing is written or reported.
                if (readPersistedInstallationEntryValue.f() != 5 && readPersistedInstallationEntryValue.f() != 3) {
                    if (!force && !installationsImpl.d_3.a(readPersistedInstallationEntryValue)) {
                        return;
                    }
                    generateAuthToken = installationsImpl.c(readPersistedInstallationEntryValue);
                }
                else {
                    generateAuthToken = installationsImpl.f(readPersistedInstallationEntryValue);
                }
            }
            catch (final za.e_2 ex) {
                installationsImpl.g(ex);
                return;
            }
            synchronized (lock) {
                final ea.f_2 app = installationsImpl.a;
                app.a();
                final s4.e_2 fileLock = s4.e_2.a(app.a);
                try {
                    installationsImpl.c.b(generateAuthToken);
                }
                finally {
                    if (fileLock != null) {
                        fileLock.i();
                    }
                }
            }
            synchronized (installationsImpl) {
                // Listeners run only when the b value differs between the read entry and the new
                // one.
                if (installationsImpl.k.size() != 0 && !TextUtils.equals((CharSequence)readPersistedInstallationEntryValue.b, (CharSequence)generateAuthToken.b)) {
                    for (final ab.a_2 listener : (HashSet<ab.a_2>)installationsImpl.k) {
                        listener.a();
                    }
                }
            }
            if (generateAuthToken.f() == 4) {
                final String authToken = generateAuthToken.b;
                synchronized (installationsImpl) {
                    installationsImpl.j = authToken;
                }
            }
            // State 5 is persisted first, then reported as an error.
            if (generateAuthToken.f() == 5) {
                installationsImpl.g(new za.e_2());
                return;
            }
            // A c value of 1 or 2 is reported as an IOException; anything else is passed to h.
            if (generateAuthToken.c != 2 && generateAuthToken.c != 1) {
                installationsImpl.h(generateAuthToken);
                return;
            }
            installationsImpl.g(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
            return;
        }
        final PushNotifier pushNotifier = (PushNotifier)this.owner;
        final boolean force2 = this.force;
        pushNotifier.getClass();
        try {
            final UserData currentUser = ((SessionManager)y8.d.z()).currentUser();
            // With no session user, or a userId of 0, there is no push work.
            if (currentUser == null || currentUser.id == 0) {
                return;
            }
            if (force2) {
                currentUser.token = null;
            }
            PushNotifier.refreshToken(currentUser);
            final int status = currentUser.pushState;
            // Status 1 registers and status 2 unregisters; any other status makes no server call.
            // Status is reset only after the server call returns, so a call that throws leaves it
            // set for the next run.
            if (status == 1) {
                ((ServerClient)AppContainer.getDataSource()).registerPush(currentUser.token);
                currentUser.pushState = 0;
                // Expiry is one day ahead in epoch seconds, e.g. 1,700,000,000 becomes
                // 1,700,086,400.
                currentUser.pushExpires = (int)(Calendar.getInstance().getTimeInMillis() / 1000L) + 86400;
                ((ProfileStore)AppRegistry.getProfileStore()).updatePush();
                ((ErrorLogger)y8.d.u()).getClass();
                final Context context = ApplicationService.context;
            }
            else if (status == 2) {
                ((ServerClient)AppContainer.getDataSource()).unregisterPush(currentUser.token);
                currentUser.pushState = 0;
                currentUser.pushExpires = 0;
                currentUser.token = null;
                ((ProfileStore)AppRegistry.getProfileStore()).updatePush();
                ((ErrorLogger)y8.d.u()).getClass();
                final Context context = ApplicationService.context;
            }
        }
        catch (final Exception ex2) {
            ((ErrorLogger)y8.d.u()).log(ex2);
        }
    }
}
