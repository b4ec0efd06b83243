/*
 * Feeds a list view with one row per ServiceRequest, and every row uses the same Contact for its
 * photo and name. getView fills a row from the request, reverse-geocodes its coordinates to an
 * address line and converts its UTC date string to the device time zone. It also attaches a click
 * listener that opens DetalleIncidencia with the request as an extra. The address for the detail
 * screen is geocoded again on click and handed over through the static DetalleIncidencia.direccion
 * before the activity starts.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.DetalleIncidencia;
import com.QuariMex.pulpiandroid.HistoricoIncidencias;

import model.Contact;
import model.ServiceRequest;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class IncidenciaAdapter extends BaseAdapter
{
    public ArrayList<ServiceRequest> incidencias;
    public Activity activity;
    public Contact entidad;

    public IncidenciaAdapter(HistoricoIncidencias activity, ArrayList incidencias, Contact entidad)
    {
        this.activity = activity;
        // The list is kept by reference, so later changes to it appear once the view is refreshed.
        this.incidencias = incidencias;
        this.entidad = entidad;
    }

    @Override
    public int getCount()
    {
        return incidencias.size();
    }

    @Override
    public Object getItem(int position)
    {
        return incidencias.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Recycled rows are reused as they are, which is why the visibility and text below are set
        // on every branch; otherwise a row could show values left from another position.
        if (convertView == null)
        {
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.incidencia_lista, null);
        }

        final ServiceRequest incidencia = incidencias.get(position);


        ImageView imageView = convertView.findViewById(R.id.ivFotoContacto);
        if (entidad.photoPath != null) {
            ImageUtils.showProcessedImage(entidad.photoPath,imageView);
        }

        TextView tvNombreContacto = convertView.findViewById(R.id.tvNombreEntidad);
        tvNombreContacto.setText(entidad.name);

        TextView tv = convertView.findViewById(R.id.tvMensaje);
        tv.setText(incidencia.message);

        tv = convertView.findViewById(R.id.tvTipoIncidencia);
        tv.setText(incidencia.type);

        ImageView ivadjunto = convertView.findViewById(R.id.ivIncidenciaAdjunto);
        // Only the presence of an attachment is shown; INVISIBLE keeps the icon's space, so every
        // row keeps the same layout.
        if(incidencia.attachment==null){
            ivadjunto.setVisibility(View.INVISIBLE);
        }else{
            ivadjunto.setVisibility(View.VISIBLE);
        }

        //direccion
        final TextView tvDireccion=convertView.findViewById(R.id.tvDireccion);
        final Double lat = incidencia.latitude;
        final Double lng = incidencia.longitude;

        // A missing coordinate, or a geocoder that yields no address, hides the address line.
        if(lat == null || lng == null){
            tvDireccion.setVisibility(View.INVISIBLE);
        }else{
            // reverseGeocode runs on the calling thread here, while the row is being bound.
            String direccion = reverseGeocode(lat,lng);

            if(direccion!=null){
                tvDireccion.setText(direccion);
                tvDireccion.setVisibility(View.VISIBLE);
            }else{
                tvDireccion.setVisibility(View.INVISIBLE);
            }
        }

        //fecha
        final TextView tvFecha=convertView.findViewById(R.id.tvFecha);
        // The stored date is parsed as UTC with the pattern yyyy-MM-dd HH:mm:ss, and the same
        // formatter is then switched to the device zone to print it. For example, 12:00:00 UTC
        // prints as 14:00:00 on a device two hours ahead.
        SimpleDateFormat sdfNoite=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdfNoite.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date myDate= null;
        try {
            myDate = sdfNoite.parse(incidencia.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdfNoite.setTimeZone(TimeZone.getDefault());
        // When parsing fails, myDate stays null and the raw stored string is shown unchanged.
        String dateToStr = myDate != null ? sdfNoite.format(myDate) : incidencia.date;
        tvFecha.setText(dateToStr);

        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent muestraDetalleIncidencia = new Intent(activity, DetalleIncidencia.class);
                muestraDetalleIncidencia.putExtra("miIncidencia",incidencia);
                Double latitud = incidencia.latitude;
                Double longitud = incidencia.longitude;
                if(latitud != null && longitud != null){
                    String calle = reverseGeocode(latitud,longitud);
                    // The address goes through a static field rather than the intent, so it must
                    // be set before startActivity; null clears any value left from an earlier
                    // click.
                    DetalleIncidencia.direccion = calle;
                }else{
                    DetalleIncidencia.direccion = null;
                }
                activity.startActivity(muestraDetalleIncidencia);
            }
        });



        return convertView;
    }

    /**
     * Asks the geocoder for at most one match and returns its first address line, or null when
     * nothing is found or an IOException is thrown.
     */
    public String reverseGeocode(Double lat, Double lng) {
        //Reverse-geocode
        Geocoder reverse = new Geocoder(activity, Locale.getDefault());

        String calle = null;
        try {
            List<Address> addresses = reverse.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0)
            {
                calle = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return calle;
    }

}
