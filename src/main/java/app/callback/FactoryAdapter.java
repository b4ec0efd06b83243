package app.callback;

import android.content.Context;
import android.database.Cursor;

import app.components.ComponentContainer;
import app.components.ComponentRegistrar2;
import app.components.ComponentRuntime;
import app.event.Encoding;
import app.function.Listener;
import app.messaging.Ids;
import app.platform.Instance;
import app.platform.Manager;
import app.platform.Publisher;
import app.platform.Registry;
import app.store.Database;
import app.sync.TimeoutException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Only apply and create depend on kind. extract, evaluate and then act the same for every
 * instance.
 */
public final class FactoryAdapter implements Supplier, Listener, Database.Function, TextInputLayout.f_2, Registry.Provider, Continuation, ComponentRegistrar2 {
    /** Selects which of the merged behaviours this instance performs. */
    public final int kind;

    public FactoryAdapter(int i2) {
        this.kind = i2;
    }

    @Override
    public String extract(Context context) {
        return FirebaseCommonRegistrar.a(context);
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 2:
                Throwable th = (Throwable) obj;
                Encoding encoding = Database.encoding;
                // This always throws, with the given cause attached.
                throw new TimeoutException("Timed out while trying to open db.", th);
            default:
                // Advances the cursor and reports whether it landed on a row. It is false once
                // rows run out, or immediately for an empty cursor.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public double evaluate(double d) {
        double d2;
        if (d < 0.0d) {
            d2 = -d;
        } else {
            d2 = d;
        }
        // sRGB-to-linear decoding, the inverse of ProviderAdapter kind 0; copySign keeps negatives
        // symmetric. For example, 0.5 gives about 0.214, and 0.02 gives 0.02 / 12.92, about
        // 0.00155.
        return Math.copySign(d2 >= 0.04045d ? Math.pow(0.9478672985781991d * d2 + 0.05213270142180095d, 2.4d) : d2 * 0.07739938080495357d, d);
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 0:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 1:
                return TransportRegistrar.a((ComponentRuntime) container);
            default:
                ComponentRuntime componentRuntime = (ComponentRuntime) container;
                // Every registered Publisher is collected, and an empty set is passed on
                // unchanged.
                Set set = componentRuntime.getAll(Publisher.class);
                Instance instance = Instance.shared;
                // The shared Instance is created lazily. The check is repeated inside the lock so
                // two racing threads do not both create one.
                if (instance == null) {
                    synchronized (Instance.class) {
                        instance = Instance.shared;
                        if (instance == null) {
                            instance = new Instance();
                            Instance.shared = instance;
                        }
                    }
                }
                return new Manager(set, instance);
        }
    }

    @Override
    public Object then(Task task) {
        Object sharedValue = Ids.sharedValue;
        // Always returns -1, whatever the task's outcome.
        return -1;
    }
}
