/*
 * Hands a synchronous result for one request code back through the registry held in c. The code is
 * resolved to a key, and the value either goes straight to that key's callback or is kept in the
 * registry for later.
 */
package androidx.activity;

import contract.ResultContract;

public final class g_2 implements Runnable {
    public final ComponentActivity$b c;
    public final int a;
    public final ResultContract.SynchronousResult b;

    public g_2(ComponentActivity$b registry, int requestCode, ResultContract.SynchronousResult result) {
        c = registry;
        a = requestCode;
        b = result;
    }

    @Override
    public final void run() {
        androidx.activity.result.f_2 registry = c;
        int requestCode = a;
        Object value = b.value;
        String key = (String) registry.b.get(requestCode);
        // A request code with no key in b is ignored, and the value is dropped.
        if (key != null) {
            androidx.activity.result.f_2.a_2 holder = (androidx.activity.result.f_2.a_2) registry.f.get(key);
            if (holder != null) {
                androidx.activity.result.b_2 callback = holder.a;
                if (callback != null) {
                    // Removing the key from e both checks and consumes it, so the callback gets
                    // the value at most once for each time the key is in e; if the key was absent,
                    // the value is dropped.
                    if (registry.e.remove(key)) {
                        callback.b(value);
                    }
                    return;
                }
            }
            // No active callback: keep the result until one is registered.
            registry.h.remove(key);
            registry.g.put(key, value);
        }
    }
}
