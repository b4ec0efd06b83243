/*
 * Receives the user found for a phone number, which may be null, and posts a PhoneCheckRunnable to
 * the ValidarTelefono UI thread; the runnable reads the validator and phone from this object.
 */
package app.listeners3;

import app.callbacks.Callback;
import app.model.UserData;
import com.QuariMex.pulpiandroid.ValidarTelefono;

public final class ValidarTelefonoLookupCallback implements Callback
{
	public final ValidarTelefono validator;
	public final String phone;
	
	public ValidarTelefonoLookupCallback(ValidarTelefono telefono, String s)
	{
		validator = telefono;
		phone = s;
	}
	
	@Override
	public final void onResult(Object result)
	{
		final UserData user = (UserData) result;
		
		validator.runOnUiThread(new PhoneCheckRunnable(this, user));
	}
}
