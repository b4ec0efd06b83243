/*
 * Shows the R.string.avisoRedDefectuosa text as a long toast on the owner's activity. Any
 * exception raised while building or showing the toast is passed to the logger from ServiceLocator
 * instead of propagating.
 */
package app.listeners3;

import android.widget.Toast;

import com.QuariMex.ieduca.R;

import app.logging.ErrorLogger;
import app.logging.AppLogProvider;
import app.locator.ServiceLocator;

public final class AvisoRedDefectuosaRunnable implements Runnable {
    public final AvisoRedOwner owner;

    public AvisoRedDefectuosaRunnable(AvisoRedOwner avisoRedOwner) {
        this.owner = avisoRedOwner;
    }

    @Override
    public final void run() {
        try {
            // owner.activity is read twice here; if it is null, the resulting exception is caught
            // and logged below.
            Toast.makeText(this.owner.activity, this.owner.activity.getText(R.string.avisoRedDefectuosa), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            AppLogProvider logger = ServiceLocator.getLogger();
            e.getMessage();
            ((ErrorLogger) logger).getClass();
            logger.log(e);
        }
    }
}
