package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import app.locator.ServiceLocator;
import model.Contact;
import app.session.ActivityHelper;
import app.session.GroupManager;
import com.QuariMex.pulpiandroid.EditarGrupos;
import com.QuariMex.pulpiandroid.EditarGrupos$GroupsCallback;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Moves the contact to the group checked in the list, then reloads the groups in mode 1 or closes
 * the screen otherwise.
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
		Contact selected = (Contact) groups.get(activity.groupsList.getCheckedItemPosition());
		Contact contact = activity.contact;
		int contactId = contact.id;
		int groupId = selected.id;
		contact.selected = false;
		
		// Se espera a que termine el cambio de grupo
		try
		{
			new EditarGrupos.ChangeGroupTask(contactId, groupId, mode).execute(new String[0]).get();
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		// These steps run even if the group change failed, since the failures are only logged
		// above.
		activity.contact.selected = false;
		selected.selected = true;
		((GroupManager) ServiceLocator.getGroupService()).update(activity.contact, null);
		dialog.dismiss();
		
		// Mode 1 keeps the screen open and reloads the contact's groups; any other mode closes the
		// screen.
		if (mode == 1)
		{
			Contact current = activity.contact;
			((GroupManager) ServiceLocator.getGroupService()).loadGroups(current.id, current.type, new EditarGrupos$GroupsCallback(activity));
			((ActivityHelper) ServiceLocator.getActivityHelper()).refresh(activity);
		}
		else
		{
			activity.finish();
		}
	}
}
