/*
 * Opens an email app chooser to send a notification error report to the suggestions address.
 */
package app.listeners3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AdaptadorBase;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SolucionesNotificaciones;

public final class EmailErrorReportListener
	implements View.OnClickListener
{
	
	public final SolucionesNotificaciones notifications;
	public String suggestionEmail;
	public String emailBody;
	
	public EmailErrorReportListener(SolucionesNotificaciones notificaciones)
	{
		notifications = notificaciones;
		
		// The address is read once in the constructor, so later changes to mailSugerencias are not
		// seen; a missing key gives an empty mailto recipient.
		suggestionEmail = ApplicationService.context.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0).getString("mailSugerencias", "");
		emailBody = "";
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri
				.parse("mailto:" + suggestionEmail));
		
		// The subject joins a fixed prefix, the device name and the app name with dashes.
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Error Notif - " + ApplicationService.getDeviceName() + " - " + notifications.getString(R.string.app_name));
		// The body stays empty unless the public emailBody field is set before the click.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		
		notifications.startActivity(Intent
				.createChooser(emailIntent, "Email:"));
	}
}
