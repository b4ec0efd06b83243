/*
 * Click handler on the notification-solutions screen that opens help for the text supplied at
 * construction, via Ayuda.openHelp.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class HelpClickListener implements View.OnClickListener {

    public final SolucionesNotificaciones screen;
    public final String text;

    public HelpClickListener(SolucionesNotificaciones solucionesNotificaciones, String str) {
        this.screen = solucionesNotificaciones;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        String str = Ayuda.helpUrl;
        // The same text is used on every click, and the screen serves as the context.
        Ayuda.openHelp(screen, text);
    }
}
