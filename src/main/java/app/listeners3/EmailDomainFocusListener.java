/*
 * When the email field loses focus, asks the session manager whether an account exists for the
 * typed text with .portal.example appended. The answer goes to a CallbackDispatcher with code 6 on
 * the registration screen. Any exception from preparing or checking is logged instead of thrown.
 */
package app.listeners3;

import android.view.View;
import android.widget.EditText;

import app.callback.CallbackDispatcher;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.session.SessionManager;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;

public final class EmailDomainFocusListener implements View.OnFocusChangeListener
{

	public final RegistrarNuevoUsuarioActivity registrationActivity;
	public final EditText emailField;
	
	public EmailDomainFocusListener(RegistrarNuevoUsuarioActivity registrationActivity, EditText emailField)
	{
		this.registrationActivity = registrationActivity;
		this.emailField = emailField;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			// Typing user1, for example, checks user1.portal.example; the text is not trimmed or
			// validated first.
			final String email = emailField.getText().toString() + ".portal.example";
			
			try
			{
				((SessionManager) ServiceLocator.getAuthProvider())
						.prepare();

				((SessionManager) ServiceLocator.getAuthProvider()).checkAccountExists(email,
					new CallbackDispatcher(registrationActivity, 6));
			}
			catch (Exception e)
			{
				((ErrorLogger)ServiceLocator.getErrorLogger()).log(e);
			}
		}
	}
	
}
