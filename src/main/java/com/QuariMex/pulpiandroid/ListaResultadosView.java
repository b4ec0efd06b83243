/*
 * Lists places and companies handed over in the static pendingResults, sorted by ResultComparator,
 * with an image, title, description and distance from the user for each row. onCreate takes the
 * list, reads the user location, builds ResultAdapter, sorts it and attaches the item click
 * listener. getView reuses rows through ResultViewHolder and fetches missing images from
 * PushStorage through ImageLoadCallback, which caches the bitmap on the item and draws it only if
 * the row still shows that item. The "caller" extra picks the label of the single menu entry.
 */
package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.callbacks.Callback;
import app.config.AppConfig;
import app.locator.ServiceLocator;
import app.listeners3.BaseSessionActivity;
import app.listeners3.ListaResultadosItemClickListener;
import app.listeners3.ResultComparator;
import app.logging.ErrorLogger;
import app.model.CompanyItem;
import app.model.Coordinates;
import app.model.GeoPoint;
import app.storage.PushStorage;
import app.ui.LocationHelper;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que nos permite visualizar la lista de resultados.
 */
public class ListaResultadosView extends BaseSessionActivity {
    // Lista compartida de resultados
    public static ArrayList<Coordinates> pendingResults;
    public ActionBar actionBar;
    // Resultados
    public ArrayList<Coordinates> results;
    /**
     * Stays null when the location lookup throws; getView measures every row's distance from it.
     */
    public GeoPoint currentUser;
    /**
     * Set from the "caller" extra; onCreateOptionsMenu calls equals on it, so the opening screen
     * is expected to pass it.
     */
    public String caller;

    /**
     * Metodo que nos permite crear la vista.
     * @param savedInstanceState Bundle
     */
    @Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_resultados_view);

		// Shares the static list rather than copying it, so the sort below also reorders
		// pendingResults.
		this.results = ListaResultadosView.pendingResults;
        this.actionBar = getSupportActionBar();
        if (this.actionBar != null) {
            actionBar.show();
            actionBar.setTitle(
                    R.string.textoBotonSuscripciones);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.caller = this.getIntent().getStringExtra("caller");

        try {
            currentUser = ((LocationHelper) AppConfig.getLocationService()).
                    getLocation();
        } catch(final Exception ex) {
            // A failed location lookup only shows an error dialog; the list is still built below.
            ApplicationService.showGenericErrorDialog(this);
        }

		ListView list = (ListView)findViewById(R.id.listViewResultados);
		ResultAdapter adapter = new ResultAdapter(this, results);
		list.setAdapter(adapter);
		// Sorting after setAdapter works because ArrayAdapter sorts the very list it was given,
		// which is also the adapter's items, and then refreshes the view.
		adapter.sort(new ResultComparator());
		list.setOnItemClickListener(new ListaResultadosItemClickListener(this));
	}

	/**
	 * Metodo que nos permite cargar las opciones en el menu.
	 * @param menu lista de opciones
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

		// Both known callers add an item with id 1 and only the label differs; any other caller
		// gets no extra item.
		if (this.caller.equals("MapaActivity")) {
			menu.add(0, 1, 0, R.string.InicioMenuMapa);
		}
		
		if (this.caller.equals("UbicacionActivity")) {
			menu.add(0, 1, 0, R.string.botonVolver);
		}

	    return true;
	}
    
	/**
	 * Metodo que nos permite atender un item selecionado.
	 * @param item Menu elegido
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		// The caller item and the Up arrow both just close the screen; any other id returns false
		// so other handlers may take it.
		case 1:
			finish();
			break;
            
		case android.R.id.home:
			finish();
			break;
			
		default:
			return false;
		}
		
		return true;
	}
    
	/**
	 * Permite crear el modelo de datos de los resultados.
	 */
	public final class ResultAdapter extends ArrayAdapter<Coordinates> {
		public List<Coordinates> items;
		
		public ResultAdapter(Context context, ArrayList<Coordinates> results) {
			super(context, R.layout.elemento_lista_resultados, results);
			// Holds the same list given to super, so getCount and getItem work on the same data.
			this.items = results;
		}
		
		@Override
		public final int getCount() {
			// Returns 0 for a null list, so an empty screen is drawn instead of a failure.
			return (this.items != null ? this.items.size() : 0);
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
		    View v = convertView;
		    ResultViewHolder holder = null;

            try {
                // A new row gets its holder built below; a recycled row takes its holder from the
                // tag.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)this.getContext().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.elemento_lista_resultados, null);
                }
                else {
                    holder = (ResultViewHolder)v.getTag();
                }

                final Coordinates place = (Coordinates)this.getItem(position);

                if (holder == null) {
                    holder = new ResultViewHolder();
                    holder.image = (ImageView)v.findViewById(R.id.ivImagenResultados);
                    holder.title = (TextView)v.findViewById(R.id.tvTituloResultados);
                    holder.description = (TextView)v.findViewById(R.id.tvDescripcionResultados);
                    holder.distance = (TextView)v.findViewById(R.id.tvDistanciaResultados);
                    v.setTag(holder);
                }
                // Records which place the image view is showing now; ImageLoadCallback checks this
                // tag so a late image does not land in a recycled row.
                holder.image.setTag(place);

                if (place.type == 1) {
                    // Hides the image first so a recycled row does not show the previous place's
                    // picture; it stays hidden for imageId 0 or until the load finishes.
                    holder.image.setVisibility(View.INVISIBLE);
                    if (place.imageId == 0) {
                        holder.image.setVisibility(View.INVISIBLE);
                    } else {
                        if (place.image != null) {
                            holder.image.setVisibility(View.VISIBLE);
                            holder.image.setImageBitmap((Bitmap) place.image);
                        } else {
                            PushStorage storage = (PushStorage) ServiceLocator.getPushStorage();
                            storage.loadPage(place.imageId, 0, new ImageLoadCallback(place, holder));
                        }
                    }
                    holder.title.setText(place.title);
                    holder.description.setText(place.description);
                }

                // Type 2 items are cast to CompanyItem so the row shows their short description
                // instead of the full one.
                if (place.type == 2) {
                    holder.image.setVisibility(View.INVISIBLE);
                    if (place.imageId == 0) {
                        holder.image.setVisibility(View.INVISIBLE);
                    } else {
                        if (place.image != null) {
                            holder.image.setVisibility(View.VISIBLE);
                            holder.image.setImageBitmap((Bitmap) place.image);
                        } else {
                            PushStorage storage = (PushStorage) ServiceLocator.getPushStorage();
                            storage.loadPage(place.imageId, 0, new ImageLoadCallback(place, holder));
                        }
                    }
                    holder.title.setText(place.title);
                    holder.description.setText(((CompanyItem) place).shortDescription);
                }

                // The raw distance is turned into display text by the same LocationHelper that
                // gave the user's position.
                double distanceTo = place.location.
                        distanceTo(ListaResultadosView.this.
                                currentUser);
                String formattedDistance =
                        ((LocationHelper) AppConfig.getLocationService()).
                                formatDistance(distanceTo);

                holder.distance.setText(formattedDistance);
            } catch (final Exception ex) {
                ErrorLogger elog = (ErrorLogger) ServiceLocator.getErrorLogger();
                elog.log(ex);
            }
		    return v;
		}

		/**
		 * Vistas de un elemento de la lista de resultados.
		 */
		public final class ResultViewHolder {
			public ImageView image;
			public TextView title;
			public TextView description;
			public TextView distance;
		}

        /**
         * Clase que nos permite implementar un metodo de
         * un callback.
         */
		public final class ImageLoadCallback implements Callback<Object> {
			public Coordinates item;
			public ResultViewHolder holder;
			
			public ImageLoadCallback(
                    final Coordinates item,
                    final ResultViewHolder holder) {
				this.item = item;
				this.holder = holder;
			}
			
			@Override
			public final void onResult(final Object resource) {
				// The callback may arrive off the main thread, so the cache write and the view
				// changes are posted to the UI thread.
				ListaResultadosView.this.runOnUiThread(
					new Runnable() {
						@Override
						public final void run() {
							// The image is cached even if the row was reused, so the next getView
							// for this place shows it without loading it again.
							item.image = resource;
							// If the row now shows another place, this image is dropped for the
							// view but stays cached on the item.
							if (holder.image.getTag() != item) {
								return;
							}
							holder.image.setVisibility(View.VISIBLE);
							holder.image.setImageBitmap(
                                    (Bitmap)resource);
						}
					}
				);
			}
		}
	}
}
