package androidx.activity;

import android.content.Context;

import androidx.fragment.app.r_2;

import contextaware.ContextAvailableListener;

public final class e_2 implements ContextAvailableListener {
    public final int a;
    public final ComponentActivity b;

    public e_2(ComponentActivity componentActivity, int i) {
        this.a = i;
        this.b = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Code 0 passes the context to ComponentActivity.e. Any other code casts the activity to
        // r_2, which fails for other activities.
        switch (this.a) {
            case 0:
                ComponentActivity.e(this.b, context);
                return;
            default:
                r_2.i((r_2) this.b, context);
                return;
        }
    }
}
