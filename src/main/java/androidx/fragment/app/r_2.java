package androidx.fragment.app;

import android.content.Context;

/**
 * FragmentActivity's context-available step, reached from androidx.activity.e_2: once the
 * activity has a context, its fragment controller is attached to the activity's host.
 */
public final class r_2 {

    public static void i(FragmentActivity activity, Context context) {
        activity.mFragments.attachHost(null);
    }
}
