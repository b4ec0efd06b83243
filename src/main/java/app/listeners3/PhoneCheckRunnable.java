/*
 * Runs on the UI thread after a phone lookup and decides where the phone validation flow goes
 * next. It reads the current session user's id. When the id is 0, a null lookup result opens
 * new-user registration with the phone, and a found user opens the found-user screen; both paths
 * close the validator. Any other id shows a toast and logs in with the phone, closing the
 * validator on success.
 */
package app.listeners3;

import android.widget.Toast;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

public final class PhoneCheckRunnable implements Runnable
{
	public final ValidarTelefonoLookupCallback owner;
	public final UserData user;
	
	public PhoneCheckRunnable(ValidarTelefonoLookupCallback owner, UserData user)
	{
		this.owner = owner;
		this.user = user;
	}
	
	@Override
	public final void run()
	{
		// This holds the current session user's id; only whether it equals 0 matters below.
		int error = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser().id;
				
				if(error == 0 && user == null)
				{
					// Lanzar la activity para registrar nuevo usuario
					// con nº telefono
					RegistrarNuevoUsuarioActivity.launch(owner.validator, owner.phone, null);
					owner.validator.finish();
				}
				else if(error == 0)
				{
					MostrarUsuarioEncontradoActivity.launch(owner.validator, user, owner.phone);
					owner.validator.finish();
				}
				else
				{
					Toast.makeText(owner.validator, owner.validator.getString(R.string.textoValidamosTelefono), Toast.LENGTH_SHORT).show();
					((SessionManager)ServiceLocator.getAuthProvider()).login(owner.phone, new Callback()
						{
							@Override
							public final void onResult(Object arg0)
							{
								// A failed login shows its error and keeps the validator open.
								// Otherwise the session is marked as logged out and the validator
								// closes.
								if (arg0 != null)
								{
									owner.validator.runOnUiThread(new Runnable()
										{
											@Override
											public final void run()
											{
												// This is the exception's localized message; a
												// message of null shows the text null.
												Toast.makeText(owner.validator, String.valueOf(((Exception) arg0).getLocalizedMessage()), Toast.LENGTH_SHORT).show();
											}
										});
									return;
								}
								SessionManager.loggedIn = false;
								owner.validator.finish();
							}
						});
				}
	}
}
