package f2;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.ValidarTelefonoFBAcountKit;

/**
 * Runnable that performs, on its target, the action chosen by the code passed at construction.
 */
public final class b_2 implements Runnable {
    public final int code;
    public final Object target;
    public final Object value;

    public b_2(int code, Object target, Object value) {
        this.code = code;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (code) {
            case 9:
                // The SMS providers could not be loaded (value is the null list).
                ApplicationService.showGenericErrorDialog((ValidarTelefonoFBAcountKit) target);
                break;
        }
    }
}
