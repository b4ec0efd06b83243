/*
 * Closes the Ayuda screen on click, setting result code 1 first so the launching activity receives
 * it once the screen finishes.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Ayuda;

public final class AyudaCloseListener implements View.OnClickListener {

    public final Ayuda ayuda;

    public AyudaCloseListener(Ayuda ayuda) {
        this.ayuda = ayuda;
    }

    @Override
    public final void onClick(View v) {
        this.ayuda.setResult(1);
        this.ayuda.finish();
    }
}
