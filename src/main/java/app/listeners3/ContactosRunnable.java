/*
 * Toggles a contact's blocked state in two hops. Action 0 re-posts itself with action 1 onto the
 * Contactos UI thread, and that run flips the state through Chat.setBlocked, reporting to a
 * ContactChatCallback.
 */
package app.listeners3;

import android.app.Activity;

import model.Contact;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.Contactos;

public final class ContactosRunnable implements Runnable
{
	public final int action;
	public final Contactos contactos;
	public final Contact contact;
	public final Activity activity;
	
	public ContactosRunnable(Contactos contactos, Contact contact, Activity activity, int action)
	{
		this.action = action;
		this.contactos = contactos;
		this.contact = contact;
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		switch(action)
		{
		case 0:
			contactos.runOnUiThread(new ContactosRunnable(contactos, contact, activity, 1));
			break;
			
		default:
			if (contact != null)
			{
				// A null contact is skipped; the new state is the inverse of the current one, so a
				// blocked contact becomes unblocked and the reverse.
				Chat.setBlocked(activity, !contact.blocked, new ContactChatCallback(0, contactos, contact));
			}
			break;
		}
	}
}
