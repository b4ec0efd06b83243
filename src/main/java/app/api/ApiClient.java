/*
 * Sends form requests to the geoposition server, geocodes through Google Maps and loads images.
 * requestWithFallback resolves and caches the server base URL in ApplicationService, then calls
 * postRequest with a route pair. findNearby builds on that and turns the reply into offer and
 * company items. loadImage fills an image URL template and hands it to a BitmapLoader thread,
 * which reuses or saves the file through the image cache before decoding it scaled down.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.ui.ImageStore;
import app.ui.AdaptadorBase;
import app.errors.ApiException;
import app.callbacks.Callback;
import app.http.HttpRequest;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.model.CompanyItem;
import app.model.Coordinates;
import app.model.GeoPoint;
import model.Offer;
import services.ApiService;

public final class ApiClient implements ApiService
{
	/**
	 * Each route is a controller and action pair: postRequest sends element 0 as c and element 1
	 * as a, and reads the reply object stored under element 1.
	 */
	public static final String[] searchRoute = { "Search", "searchNearby" };
	public static final String[] commentCompanyRoute = { "Tokapp", "comentarEmpresa" };
	public static final String[] commentOfferRoute = { "Tokapp", "comentarOferta" };
	public static final String[] companyByIdRoute = { "Empresas", "getEmpresaById" };
	public static final String[] offersByCompanyRoute = { "Ofertas", "getOfertasByEmpresaId" };
	public static final String[] offerByIdRoute = { "Ofertas", "getOfertaById" };
	public static final String[] commentsByCompanyRoute = { "Comentarios", "getComentariosByEmpresaId" };
	public static final String[] commentsByOfferRoute = { "Comentarios", "getComentariosByOfertaId" };
	
	public static AsyncTask<Void, Coordinates, Void> currentTask;
	
	/**
	 * Throws at once when offline. The resolved base URL is stored in
	 * ApplicationService.geoServerUrl, so later calls skip the lookup unless the stored value is
	 * still null.
	 */
	@SuppressLint("DefaultLocale")
	public static JSONObject requestWithFallback(String[] route, ContentValues params, String fileName) throws Exception
	{
		if(ApplicationService.isOffline()) throw new Exception("No hay acceso a la red");
		
		// Resolve the geoposition server, falling back to the manifest metadata
		String serverUrl = ApplicationService.geoServerUrl;
		if(serverUrl == null)
		{
			String baseUrl = ((AdaptadorBase)ServiceLocator.getSettings()).getServerUrl();
			// An empty setting becomes null, which is stored and makes the next call read the
			// settings again; a nonempty base X becomes X/Ajax/?, ready for the query string.
			serverUrl = baseUrl.equals("") ? null : baseUrl + "/Ajax/?";
			ApplicationService.geoServerUrl = serverUrl;
			if(serverUrl == null)
			{
				Context context = ApplicationService.context;
				if(context == null) throw new Exception("Contexto no instanciado.");
				try
				{
					// The manifest value serves this call only and is not stored; the test-server
					// flag picks which metadata key is read.
					serverUrl = context.getPackageManager()
						.getApplicationInfo(ApplicationService.context.getPackageName(), PackageManager.GET_META_DATA).metaData
						.getString(ApplicationService.isTestServer() ? "ServerUrlGeopositionTest" : "ServerUrlGeoposition");
				}
				catch(PackageManager.NameNotFoundException e)
				{
					// Storing a non-null value here means later calls skip resolution entirely.
					ApplicationService.geoServerUrl = "";
					serverUrl = "";
					((ErrorLogger)ServiceLocator.getLogger()).log(e);
				}
			}
		}
		
		// Servers are tried in order: the first successful reply is returned, each failure is
		// logged, and the method throws only after all have failed.
		String[] servers = new String[] { serverUrl };
		
		for(String server : servers)
		{
			try
			{
				return ApiClient.postRequest(server, route, params, fileName);
			}
			catch(Exception e)
			{
				((ErrorLogger)ServiceLocator.getLogger()).log(e);
			}
		}
		throw new Exception("Ningún servidor activo.");
	}
	
	/**
	 * Sends the form values with a fixed APPNAME header and an optional file under the field
	 * uploadedfile, and returns the reply object keyed by the action name.
	 */
	public static JSONObject postRequest(String server, String[] route, ContentValues params, String fileName) throws Exception
	{
		// The server string must already end where a query string starts; for example, X/Ajax/?
		// with the search route gives X/Ajax/?c=Search&a=searchNearby.
		String matchUrl = new StringBuilder(server).append("c=").append(route[0]).append("&a=").append(route[1]).toString();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("APPNAME", "TokApp");
		
		HashMap<String, String> parameters = null;
		// With no values the parameter map stays null rather than empty, and null values are sent
		// as empty strings.
		if(params.size() > 0)
		{
			parameters = new HashMap<String, String>();
			for(Map.Entry<String, Object> entry: params.valueSet())
			{
				String value = entry.getValue() == null ? "" : entry.getValue().toString();
				parameters.put(entry.getKey(), value);
			}
		}
		
		try
		{
			HttpRequest req = new HttpRequest(matchUrl, parameters, map, fileName, "uploadedfile");
			req.execute();
			
			JSONObject result = (JSONObject)req.result;
			if(req.status != 1) throw new Exception("Respuesta inválida del servidor");
			
			return result.getJSONObject(route[1]);
		}
		catch(UnsupportedEncodingException e)
		{
			// Encoding and I/O failures are rewrapped with the server and the route; other
			// exceptions, such as JSON errors, pass through unchanged.
			throw new ApiException("UnsupportedEncodingException ejecutando petición a " + server + "/" +
					Arrays.toString(route));
		}
		catch(IOException e)
		{
			throw new ApiException("IOException ejecutando petición a " + server + "/" +
					Arrays.toString(route));
		}
		catch(ApiException e)
		{
			throw e;
		}
	}
	
	/**
	 * Returns a raw list of Offer items (type 1) followed by CompanyItem items (type 2); a sector
	 * of -1 leaves out the sector filter.
	 */
	public static ArrayList findNearby(GeoPoint point, int distance, int sector, String query, int page) throws Exception
	{
		android.content.ContentValues params = new android.content.ContentValues(4);
		params.put("latitude", point.latitude + "");
		params.put("longitude", point.longitude + "");
		params.put("text", query);
		params.put("distance", distance + "");
		if(sector != -1) params.put("sector", sector + "");
		params.put("page", page + "");
		try
		{
			JSONObject json = requestWithFallback(searchRoute, params, null);
			
			// A missing or null error field counts as success, and any nonzero code aborts.
			if(json.isNull("error") == false && json.getInt("error") != 0)
				throw new ApiException("Obteniendo ubicaciones cercanas: " + json.getInt("error"));
			
			ArrayList list = new ArrayList();
			JSONArray offers = json.getJSONArray("ofertas");
			JSONArray positions = json.getJSONArray("posiciones");
			JSONArray companies = json.getJSONArray("empresas");
			
			JSONObject pos;
			// Each offer is joined to the first position whose id equals its geo_id; offers
			// without a match are dropped.
			for(int i = 0; i < offers.length(); i++)
			{
				JSONObject row = offers.getJSONObject(i);
				pos = null;
				for(int j = 0; j < positions.length(); j++)
				{
					pos = positions.getJSONObject(j);
					if(pos.getInt("id") == row.getInt("geo_id")) break;
					pos = null;
				}
				if(pos != null)
				{
					Offer offer = new Offer();
					offer.id = row.getInt("id");
					offer.title = row.getString("titulo");
					if(row.isNull("descripcion") == false)
					{ offer.description = row.getString("descripcion"); }
					offer.companyId = row.getInt("empresa_id");
					// A missing image becomes 0, while a missing description, sector or score
					// leaves the Offer default in place.
					if(row.isNull("imagen_id") == false)
					{ offer.imageId = row.getInt("imagen_id"); } else offer.imageId = 0;
					if(row.isNull("sector_id") == false)
					{offer.sectorId = row.getInt("sector_id");}
					if(row.isNull("score") == false)
					{offer.score = (float)row.getDouble("score");}
					offer.location = new GeoPoint(pos.getDouble("latitude"), pos.getDouble("longitude"));
					offer.type = 1;
					list.add(offer);
				}
			}
			// Companies use the same join, but a null geo_id is tested first, so such a company
			// never matches and is left out.
			for(int i = 0; i < companies.length(); i++)
			{
				JSONObject row = companies.getJSONObject(i);
				pos = null;
				for(int j = 0; j < positions.length(); j++)
				{
					pos = positions.getJSONObject(j);
					if(row.isNull("geo_id") == false && pos.getInt("id") == row.getInt("geo_id"))
					{break;}
					pos = null;
				}
				if(pos != null)
				{
					CompanyItem business = new CompanyItem();
					business.id = row.getInt("id");
					business.companyId = row.getInt("id");
					if(row.isNull("logo_id") == false)
					{ business.imageId = row.getInt("logo_id"); } else business.imageId = 0;
					business.title = row.getString("nombre");
					if(row.isNull("shortDescription") == false)
					{ business.shortDescription = row.getString("shortDescription"); }
					if(row.isNull("sector_id") == false)
					{business.sectorId = row.getInt("sector_id");}
					business.location = new GeoPoint(pos.getDouble("latitude"), pos.getDouble("longitude"));
					business.hasOffers = (row.isNull("hasOfertas") == false && row.getInt("hasOfertas") == 1);
					if(row.isNull("score") == false)
					{business.score = (float)row.getDouble("score");}
					business.type = 2;
					list.add(business);
				}
			}
			return list;
		}
		catch(JSONException e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			// JSON errors are logged and replaced by an ApiException without details; anything
			// else is logged and rethrown unchanged.
			throw new ApiException();
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			throw e;
		}
	}
	
	/**
	 * typeId 0 selects the thumbnail URL template and any other value the full image template;
	 * every # becomes the image id. The callback runs on the new thread, not the caller's.
	 */
	public final void loadImage(int imageId, int typeId, Callback<Object> callback)
	{
		String urlmain = "";
		try
		{
			urlmain = typeId == 0 ? ApplicationService.getThumbGeopositionUrl() :
				ApplicationService.getGeopositionImagesUrl();
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
		}
		// If the template lookup failed, the URL is empty and the loader reports null without
		// making a request.
		String tmpurl = urlmain.replace("#", "" + imageId);
		BitmapLoader loader = new BitmapLoader(callback, tmpurl);
		Thread t = new Thread(loader);
		t.start();
	}
	
	/**
	 * Returns the first result's formatted_address, or an empty string when there are no results,
	 * the status is not 1 or anything fails; only the failure cases are logged.
	 */
	@SuppressLint("DefaultLocale")
	public final String reverseGeocode(GeoPoint point)
	{
		try
		{
			String url = ApplicationService.getGoogleMapsApiKey() + "json?latlng=" + point.toString() + "&sensor=true";
			HttpRequest req = new HttpRequest(url);
			req.execute();
			
			if(req.status != 1) throw new Exception("El servicio de Google Maps ha devuelto un resultado inesperado.");
			JSONObject json = (JSONObject)req.result;
			try
			{
				JSONArray arr = json.getJSONArray("results");
				if(arr.length() > 0)
				{
					JSONObject result = arr.getJSONObject(0);
					if(result.isNull("formatted_address") == false)
					{
						return result.getString("formatted_address");
					}
				}
				return "";
			}
			catch(Exception e)
			{
				throw new Exception("Respuesta inválida del servidor");
			}
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			return "";
		}
	}
	
	@SuppressLint("DefaultLocale")
	public final GeoPoint geocode(String address)
	{
		try
		{
			String url = ApplicationService.getGoogleMapsApiKey() + "json?address=" +
					URLEncoder.encode(address, "UTF-8") + "&sensor=true";
			HttpRequest req = new HttpRequest(url);
			req.execute();
			
			if(req.status != 1)
			{ throw new ApiException("Google Maps ha devuelto un resultado inesperado"); }
			JSONObject json = (JSONObject)req.result;
			try
			{
				JSONObject result = json.getJSONArray("results").getJSONObject(0);
				JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
				return new GeoPoint(location.getDouble("lat"), location.getDouble("lng"));
			}
			catch(Exception e)
			{
				throw new Exception("Respuesta inválida del servidor.");
			}
		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.getLogger()).log(e);
			return null;
		}
	}
	
	public final class BitmapLoader implements Runnable
	{
		public Callback<Object> callback;
		public String url;
		
		public BitmapLoader(Callback<Object> callback, String url)
		{
			this.callback = callback;
			this.url = url;
		}
		
		/**
		 * First reads only the image size, then decodes with a sample size; returns null after
		 * logging any exception or out-of-memory error.
		 */
		public final synchronized Bitmap decodeScaled(String filePath) throws Exception
		{
			try
			{
				int scale = 0;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				options.inJustDecodeBounds = false;
				
				// Images wider or taller than 800 px are sampled by the larger rounded ratio: 2000
				// by 1200 gives round(2.5)=3 and round(1.5)=2, so the scale is 3.
				if(options.outWidth > 800 || options.outHeight > 800)
				{
					options.inJustDecodeBounds = false;
					final float maxSize = 800;
					int w = Math.round(((float)options.outWidth) / maxSize);
					int h = Math.round(((float)options.outHeight) / maxSize);
					scale = h < w ? w : h;
				}
				
				// URLs ending in /220 always use scale 2, which overrides the computed value even
				// for small images.
				if(url.endsWith("/220"))
				{
					scale = 2;
				}
				
				if(scale != 0)
				{
					options.inSampleSize = scale;
					return BitmapFactory.decodeFile(filePath, options);
				}
				else
				{
					return BitmapFactory.decodeFile(filePath);
				}
			}
			catch(Exception e)
			{
				Log.e("pulpi.UbicacionModel", "Recuperando bitmap-------------", e);
				System.gc();
			}
			catch(OutOfMemoryError e)
			{
				Log.e("pulpi.UbicacionModel", "Recuperando bitmap-------------OutOfMemory", e);
				System.gc();
			}
			return null;
		}
		
		@Override
		public final void run()
		{
			// The callback at the end is always reached, receiving null for an empty URL or any
			// failure.
			Bitmap bitmap = null;
			String[] tempurl = new String[] { url };
			if(tempurl[0] != null && tempurl[0].equals("") == false)
			{
				InputStream is = null;
				try
				{
					Bitmap loaded;
					try
					{
						URL newurl = new URL(tempurl[0]);
						// The cache key is the third path segment: /a/b/c/220 splits into an empty
						// string, a, b, c and 220, so index 3 gives c. Shorter paths throw and end
						// in a null result.
						String hash = newurl.getFile().split("/")[3];
						String imageName = ((ImageStore)AppConfig.getImageCache()).findTmpImage(hash);
						if(imageName != null && url.endsWith("/220"))
						{
							// Cached thumbnails are decoded without downloading them again
							loaded = decodeScaled(imageName);
						}
						else
						{
							// Any other case downloads the image again, stores the stream in the
							// image cache under the same key and decodes the saved file.
							HttpURLConnection conn = (HttpURLConnection)newurl.openConnection();
							conn.setDoInput(true);
							conn.connect();
							is = conn.getInputStream();
							
							hash = newurl.getFile().split("/")[3];
							imageName = ((ImageStore)AppConfig.getImageCache()).saveTmpStream(is, hash);
							
							loaded = decodeScaled(imageName);
						}
					}
					finally
					{
						if(is != null) is.close();
					}
					bitmap = loaded;
				}
				catch(Exception e)
				{
					Log.e("pulpi.UbicacionModel", "Recuperando bitmap", e);
				}
			}
			callback.onResult(bitmap);
		}
	}
}
