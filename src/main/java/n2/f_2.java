package n2;

import android.app.Activity;
import android.content.Context;

/**
 * Runnable that performs, on its context, the action chosen by the code passed at construction.
 */
public final class f_2 implements Runnable {
    public final Context context;
    public final int code;

    public f_2(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1:
                // Reloads the screen that started the backup so it shows the current state. A
                // context that is not an activity (a scheduled backup) has no screen to reload.
                if (context instanceof Activity) {
                    new androidx.activity.i_2(context, 3).run();
                }
                break;
        }
    }
}
