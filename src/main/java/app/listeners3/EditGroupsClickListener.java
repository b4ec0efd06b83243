package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import app.locator.ServiceLocator;
import model.Contact;
import services.ConnectionManager;

import com.QuariMex.pulpiandroid.EditarGrupos;


import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Makes the member checked in the list the group's administrator (leaving the group in mode 1),
 * then reloads the group in mode 1 or closes the screen otherwise.
 */
public final class EditGroupsClickListener
	implements View.OnClickListener
{
	public final EditarGrupos activity;
	public final ArrayList groups;
	public final int mode;
	public final AlertDialog dialog;
	
	public EditGroupsClickListener(EditarGrupos activity, ArrayList groups, int mode, AlertDialog dialog)
	{
		this.activity = activity;
		this.groups = groups;
		this.mode = mode;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		// A checked item is required; with none the position is -1 and get throws
		// IndexOutOfBoundsException.
		Contact selected = (Contact) groups.get(activity.memAdapter.selectedIndex);
		Contact contact = activity.group;
		int contactId = contact.id;
		int groupId = selected.id;
		contact.selected = false;
		
		// Se espera a que termine el cambio de grupo
		try
		{
			new EditarGrupos.LeaveGroupTask(contactId, groupId, mode).execute(new String[0]).get();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
			return;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			return;
		}
		
		// These steps run only once the group change has completed without error.
		activity.group.selected = false;
		selected.selected = true;
		((ConnectionManager) ServiceLocator.getGroupService()).fetchContactDetails(activity.group, null);
		dialog.dismiss();
		
		// Mode 1 keeps the screen open and reloads the contact's groups; any other mode closes the
		// screen.
		if (mode == 1)
		{
			Contact current = activity.group;
			EditarGrupos.selectedGroup = current;
			activity.recreate();
		}
		else
		{
			activity.finish();
		}
	}
}
