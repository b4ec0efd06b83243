/*
 * When the bound view is clicked, opens the teacher-information URL with an ACTION_VIEW intent.
 * The URL comes from ApplicationService. If fetching it fails, the error is logged and the URL
 * stays empty, and an empty URL launches nothing. Any other exception, such as startActivity
 * finding no app for the link, is logged by the outer catch.
 */
package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.SoyProfesor;

import app.session.SessionManager;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;

public final class ProfesorLinkClickListener implements View.OnClickListener {
    public final SoyProfesor profesor;

    public ProfesorLinkClickListener(SoyProfesor profesor) {
        this.profesor = profesor;
    }

    @Override
    public final void onClick(View view) {
        try {
            ((SessionManager) ServiceLocator.getAuthProvider()).getClass();
            String url = "";
            try {
                url = ApplicationService.getProfesorInfoUrl();
            } catch (Exception ex) {
                ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            }
            if (!url.equals("")) {
                Intent infoProfesor = new Intent("android.intent.action.VIEW", Uri.parse(url));
                profesor.startActivity(infoProfesor);
            }
        } catch (Exception ex2) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex2);
        }
    }
}
