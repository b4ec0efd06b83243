package app.callback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * evaluate and then act the same for every instance.
 */
public final class FactoryAdapter implements ScalarFunction, Continuation {
    /** Selects which of the merged behaviours this instance performs. */
    public final int kind;

    public FactoryAdapter(int i2) {
        this.kind = i2;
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
    public Object then(Task task) {
        // Always returns -1, whatever the task's outcome.
        return -1;
    }
}
