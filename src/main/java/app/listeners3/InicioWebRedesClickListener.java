package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.InicioActivity;

public class InicioWebRedesClickListener implements View.OnClickListener {

    public final InicioActivity activity;

    public InicioWebRedesClickListener(InicioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same as InicioWebCursosClickListener, except for the last argument passed to openSite.
        ElegirWebActivity.openSite(this.activity, 0, 5);
    }
}
