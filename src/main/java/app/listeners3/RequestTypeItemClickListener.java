/*
 * Item click handler that opens EnviarSolicitud for the request type at the clicked position,
 * passing that type and the activity's entidad. When the type's extraData holds a JSON object
 * whose campo is integrante, that object's url and empresa values go to FormPostTask, and the
 * returned text is forwarded with the intent.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.QuariMex.pulpiandroid.ElegirTipoSolicitud;
import com.QuariMex.pulpiandroid.EnviarSolicitud;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ServiceInfo;

/**
 * Listener para la lista de tipos de solicitud de ElegirTipoSolicitud
 */
public final class RequestTypeItemClickListener implements AdapterView.OnItemClickListener {

    public final ElegirTipoSolicitud activity;

    public RequestTypeItemClickListener(ElegirTipoSolicitud elegirTipoSolicitud) {
        this.activity = elegirTipoSolicitud;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ServiceInfo requestType = this.activity.tiposSolicitud.get(i);
        Intent intent = new Intent(this.activity, EnviarSolicitud.class);
        intent.putExtra("solicitudElegida", requestType);
        intent.putExtra("entidad", this.activity.entidad);
        ElegirTipoSolicitud elegirTipoSolicitud = this.activity;
        elegirTipoSolicitud.getClass();
        String str = null;
        if (requestType.extraData != null) {
            // A parse or task failure is only printed and leaves str null, so the form still
            // opens, just without the integrantes, rotulo and obligatorio extras.
            try {
                JSONArray jSONArray = new JSONArray(requestType.extraData);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    // Only the first object whose campo matches integrante, ignoring case, is
                    // used; its rotulo and obligatorio values are stored on the activity's label
                    // and status before the task runs.
                    if (!jSONObject.isNull("campo") && jSONObject.getString("campo").equalsIgnoreCase("integrante")) {
                        elegirTipoSolicitud.label = jSONObject.getString("rotulo");
                        elegirTipoSolicitud.status = jSONObject.getInt("obligatorio");
                        str = (String) new ElegirTipoSolicitud.FormPostTask(jSONObject.getString("url"), jSONObject.getString("empresa")).execute(new String[0]).get();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ExecutionException e2) {
                e2.printStackTrace();
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }
        }
        // label is read back from the activity here; because it is assigned before str, a
        // non-empty str means it came from this click.
        if (str != null && !str.isEmpty()) {
            intent.putExtra("integrantes", str);
            String str2 = this.activity.label;
            if (str2 != null) {
                intent.putExtra("rotulo", str2);
            }
            intent.putExtra("obligatorio", this.activity.status);
        }
        this.activity.startActivity(intent);
    }
}
