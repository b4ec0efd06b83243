package androidx.activity;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

/**
 * Each saveState() call writes the activity's result registry into a new Bundle; nothing is cached.
 */
public final class c_2 implements SavedStateRegistry.SavedStateProvider {
    public final ComponentActivity a;

    public c_2(ComponentActivity componentActivity) {
        this.a = componentActivity;
    }

    @Override
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        this.a.getActivityResultRegistry().onSaveInstanceState(outState);
        return outState;
    }
}
