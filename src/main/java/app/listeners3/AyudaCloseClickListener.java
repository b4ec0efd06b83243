/*
 * Closes the help screen when the bound view is clicked, by finishing the Ayuda activity it was
 * given.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Ayuda;

public final class AyudaCloseClickListener implements View.OnClickListener {

    public final Ayuda ayuda;

    public AyudaCloseClickListener(Ayuda ayuda) {
        this.ayuda = ayuda;
    }

    @Override
    public final void onClick(View v) {
        this.ayuda.finish();
    }
}
