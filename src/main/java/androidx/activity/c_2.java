package androidx.activity;

import functions.ValueSupplier;

/**
 * Each get() call runs ComponentActivity.f on the held activity again; nothing is cached.
 */
public final class c_2 implements ValueSupplier {
    public final ComponentActivity a;

    public c_2(ComponentActivity componentActivity) {
        this.a = componentActivity;
    }

    @Override
    public final Object get() {
        return ComponentActivity.f(this.a);
    }
}
