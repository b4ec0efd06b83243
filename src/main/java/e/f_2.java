package e;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.ChatSearchListener;
import com.QuariMex.pulpiandroid.Notificaciones;

/**
 * Runnable that performs, on its target, the action chosen by the code passed at construction.
 */
public final class f_2 implements Runnable {
    public final Object target;
    public final int code;

    public f_2(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 7:
                // A submitted search redraws the chat list with the filtered messages.
                ((ChatSearchListener) target).chat.adapter.notifyDataSetChanged();
                break;
            case 8:
                // The notification settings could not be saved on the server.
                ApplicationService.showGenericErrorDialog((Notificaciones) target);
                break;
        }
    }
}
