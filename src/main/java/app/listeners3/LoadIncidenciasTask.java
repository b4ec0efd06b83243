/*
 * Fetches the user's incident list from the server on the thread that runs this task, but only
 * when the activity has no cached list. It then posts a UI-thread step that wraps the list in an
 * IncidenciaAdapter and attaches it to the list view. All its state lives in the activity's
 * incidentList, adapter, listView and listMode fields.
 */
package app.listeners3;

import com.QuariMex.pulpiandroid.HistoricoIncidencias;

import app.api.ServerClient;
import app.container.AppContainer;
import app.data.DataSource;
import app.ui.IncidenciaAdapter;

// Loads the incident list when it is still empty and shows it in the list view.
public final class LoadIncidenciasTask implements Runnable {

    public final HistoricoIncidencias incidencias;

    public LoadIncidenciasTask(HistoricoIncidencias incidencias) {
        this.incidencias = incidencias;
    }
	@Override
    public final void run() {
        try {

            // A non-empty cached list is reused, so running the task again does not fetch again.
            if(incidencias.incidentList == null || incidencias.incidentList.isEmpty()){
                DataSource dataSource = AppContainer.getDataSource();
                incidencias.incidentList  = ((ServerClient) dataSource).getMyServiceRequests(incidencias.userId);
            }

            incidencias.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the fetch returned null, the list view keeps whatever adapter it already
                    // has.
                    if(incidencias.incidentList != null) {
                        incidencias.adapter = new IncidenciaAdapter(incidencias, incidencias.incidentList, incidencias.listMode);
                        incidencias.listView.setAdapter(incidencias.adapter);
                    }
                }
            });
        }  catch (Exception e) {
            // If the fetch throws, the error is only printed, and no UI step is posted.
            e.printStackTrace();
        }
    }

}
