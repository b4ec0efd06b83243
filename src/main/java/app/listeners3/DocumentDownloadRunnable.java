/*
 * Downloads the document attached to an incident shown on a DetalleIncidencia screen and then
 * shows it there. run fetches the file from the server by incident id and saves it under the
 * attachment name. It then posts an AttachmentViewRunnable to the UI thread with the saved path,
 * or with null if any step threw. That runnable fills in the name label and the preview image and
 * attaches a click listener: PDFs open in an external viewer, and anything else opens in the photo
 * gallery screen.
 */
package app.listeners3;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ServerClient;
import app.config.AppConfig;
import app.data.DataSource;
import app.container.AppContainer;
import app.ui.ImageStore;
import app.ui.ImageUtils;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.DetalleIncidencia;
import com.QuariMex.pulpiandroid.GaleriaFotos;

import java.io.File;
import java.io.InputStream;

public final class DocumentDownloadRunnable implements Runnable
{
	public final DetalleIncidencia detail;
	
	public DocumentDownloadRunnable(DetalleIncidencia detail)
	{
		this.detail = detail;
	}
	
	@Override
	public final void run()
	{
		InputStream stream;
		String filePath;
		
		DataSource dataSource = AppContainer.getDataSource();
		int id = this.detail.incidencia.id;
		String docName = this.detail.incidencia.attachment;
		ServerClient client = (ServerClient) dataSource;
		
		ContentValues values = new ContentValues();
		// The server request identifies the document only by the incident id, sent as the id
		// parameter.
		values.put("id", Integer.valueOf(id));
		
		try
		{
			stream = client.downloadFile("c=Solicitudes&a=getMyServiceRequestDocument", values).getInputStream();
			
			filePath = ((ImageStore) AppConfig.getFileStore()).saveIncidentFile(stream, docName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, whether in the download or the save, leaves the path null; the UI step
			// still runs, so the name is shown anyway.
			filePath = null;
		}
		
		// All view updates go through runOnUiThread; this method touches no views itself.
		this.detail.runOnUiThread(new AttachmentViewRunnable(this, filePath));
	}
	
	public final class AttachmentViewRunnable implements Runnable
	{
		public final DocumentDownloadRunnable downloader;
		public final String path;
		
		public AttachmentViewRunnable(DocumentDownloadRunnable downloader, String path)
		{
			this.downloader = downloader;
			this.path = path;
		}
		
		@Override
		public final void run()
		{
			// Rellenamos el adjunto
			TextView tvNombreAdjunto = (TextView) downloader.detail
					.findViewById(IdResources.tvNombreAdjunto);
			tvNombreAdjunto.setText(this.downloader.detail.incidencia.attachment);
			
			ImageView ivAdjunto = (ImageView) downloader.detail
					.findViewById(IdResources.ivAdjunto);
			
			// This is a plain substring match on the name, case-sensitive. For example,
			// informe.pdf and pdfscan.jpg both take the PDF branch, while Informe.PDF does not.
			if (this.downloader.detail.incidencia.attachment.contains("pdf"))
			{
				ivAdjunto.setImageResource(R.drawable.ic_pdf);
				
				ivAdjunto.setOnClickListener(new PdfOpenClickListener(this));
			}
			else
			{
				// The path here is null when the download or the save failed.
				ImageUtils.showProcessedImage(path, ivAdjunto);
				ivAdjunto.setOnClickListener(new GalleryOpenClickListener(this));
			}
		}
		
		public final class PdfOpenClickListener
			implements View.OnClickListener
		{
			public final AttachmentViewRunnable attachment;
			
			public PdfOpenClickListener(AttachmentViewRunnable attachment)
			{
				this.attachment = attachment;
			}
			
			@Override
			public final void onClick(View v)
			{
				// La descarga pudo fallar y no haber fichero
				if (attachment.path == null)
				{
					return;
				}
				
				// A path that no longer points to an existing file makes the click do nothing.
				File pdfFile = new File(attachment.path);
				
				if (pdfFile.exists())
				{
					try
					{
						// The file is exposed through a URI from ApplicationService, and the
						// read-permission flag lets the chosen viewer open it.
						Uri path = ApplicationService.getFileUri(pdfFile);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(path, "application/pdf");
						intent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						attachment.downloader.detail.startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						// When no app handles PDFs, a short toast is shown instead.
						e.printStackTrace();
						Toast
								.makeText(
										attachment.downloader.detail,
										"No se ha encontrado un lector de PDF en tu dispositivo. Instala uno para poder leer el documento.",
										Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
		
		public final class GalleryOpenClickListener
			implements View.OnClickListener
		{
			public final AttachmentViewRunnable attachment;
			
			public GalleryOpenClickListener(AttachmentViewRunnable attachment)
			{
				this.attachment = attachment;
			}
			
			@Override
			public final void onClick(View v)
			{
				// Cargar la adjunto en la galería
				Intent galeriaIntent = new Intent();
				// The path travels through a static field on GaleriaFotos instead of an intent
				// extra, so the next gallery launch overwrites it; only the incidencias flag goes
				// in the intent.
				GaleriaFotos.imagePath = attachment.path;
				galeriaIntent.setClass(attachment.downloader.detail, GaleriaFotos.class);
				galeriaIntent.putExtra("incidencias", true);
				attachment.downloader.detail.startActivity(galeriaIntent);
			}
		}
	}
}
