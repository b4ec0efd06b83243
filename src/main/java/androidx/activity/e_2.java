package androidx.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.r_2;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class e_2 implements OnContextAvailableListener {
    public final int a;
    public final ComponentActivity b;

    public e_2(ComponentActivity componentActivity, int i) {
        this.a = i;
        this.b = componentActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Code 0 restores the activity's result registry from the saved state. Any other code casts
        // the activity to FragmentActivity, which fails for other activities.
        switch (this.a) {
            case 0:
                Bundle savedState = this.b.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
                if (savedState != null) {
                    this.b.getActivityResultRegistry().onRestoreInstanceState(savedState);
                }
                return;
            default:
                r_2.i((androidx.fragment.app.FragmentActivity) this.b, context);
                return;
        }
    }
}
