package app.ui;

import android.content.DialogInterface;

import app.locator.ServiceLocator;
import app.session.DialogHelper;

/**
 * A generic {@link DialogInterface.OnClickListener} meant to perform simple
 * actions for basic tasks.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
	private final int which;

	/**
	 * Semantic indices:
	 * 	0- Operation: Close Dialog
	 *  other- Operation: Cancel Dialog
	 */
	public DialogClickListener(int action)
	{
		which = action;
	}

	@Override
	public void onClick(DialogInterface v, int id)
	{
		// 0 dismisses the dialog held by DialogHelper, not v. Other values cancel v, which also
		// fires its cancel listener.
		switch (which)
		{
			case 0:
				((DialogHelper)ServiceLocator.getDialogService()).dismiss();
				break;
			default:
				v.cancel();
		}
	}
}
