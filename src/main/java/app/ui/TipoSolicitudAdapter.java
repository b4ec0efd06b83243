/*
 * Shows each ServiceInfo as a row with its name, its description and an indicator that is visible
 * only when allowAnonymous equals 1. A row is inflated from tipo_solicitud_lista only when no view
 * is recycled, and the list is read by position with no copy.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuariMex.ieduca.R;

import model.ServiceInfo;

import java.util.ArrayList;

public final class TipoSolicitudAdapter extends BaseAdapter
{
    public Activity activity;
    public ArrayList<ServiceInfo> tipos;

    public TipoSolicitudAdapter(Activity activity, ArrayList<ServiceInfo> tipos)
    {
        this.activity = activity;
        this.tipos = tipos;
    }

    @Override
    public int getCount()
    {
        return tipos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return tipos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.tipo_solicitud_lista, null);
        }

        TextView tv1 = convertView.findViewById(R.id.tvNombreTipo);
        TextView tv2 = convertView.findViewById(R.id.tvDescripcionTipo);
        TextView bt3 = convertView.findViewById(R.id.anonimatoPermitido);
        ServiceInfo tipo = tipos.get(position);
        tv1.setText(tipo.name);
        tv2.setText(tipo.description);
        // Any value other than 1 hides the indicator with GONE, so the row collapses that space.
        // Both branches are set because a recycled row keeps its last visibility.
        if(tipo.allowAnonymous==1){
            bt3.setVisibility(View.VISIBLE);
        }else{
            bt3.setVisibility(View.GONE);
        }
        return convertView;
    }
}
