/*
 * Click handler on the Contactos screen: action 0 opens the web chooser, and any other action
 * checks that the user has a usable phone and email before going on.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.ValidarEmail;

public final class ContactosClickListener
	implements View.OnClickListener
{
	public final int action;
	public final Contactos contactos;
	
	public ContactosClickListener(Contactos contactos, int action)
	{
		this.action = action;
		this.contactos = contactos;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(action)
		{
		case 0:
			ElegirWebActivity.start(contactos, 0, 2);
			break;
			
		default:
			// A phone counts as missing when it is null, empty or the marker novalido in any case.
			// A missing phone is handled first, and the email is checked only once the phone is
			// usable; if both are usable, nothing happens.
			if (contactos.userData.phone != null && !contactos.userData.phone.equalsIgnoreCase("") && !contactos.userData.phone.equalsIgnoreCase("novalido"))
			{
				if (contactos.userData.email == null || contactos.userData.email.equalsIgnoreCase("") || contactos.userData.email.equalsIgnoreCase("novalido"))
				{
					Intent emailIntent = new Intent(contactos, ValidarEmail.class);
					// These flags are static, so they are shared by every Contactos instance and
					// are set before the screen starts.
					Contactos.awaitingEmail = true;
					
					contactos.startActivity(emailIntent);
				}
			}
			else
			{
				Intent telefonoIntent = new Intent(contactos, ElegirComoValidarTelefono.class);
				Contactos.awaitingPhone = true;
				
				contactos.startActivity(telefonoIntent);
			}
			break;
		}
	}
}
