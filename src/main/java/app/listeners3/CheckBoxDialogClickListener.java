/*
 * Dialog button handler that reports the contact held in ContactosEditar.contact to the server. If
 * that report succeeds and the given checkbox is ticked, it starts a RunnableTask thread and sets
 * the contact's group. The server call runs on a new thread, and the result comes back through
 * runOnUiThread because the checkbox and activity are UI objects.
 */
package app.listeners3;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.QuariMex.pulpiandroid.ContactosEditar;

import app.api.ServerClient;
import app.container.AppContainer;
import app.session.ContactRepository;
import app.registry.AppRegistry;
import app.locator.ServiceLocator;
import app.session.MessageSyncManager;
import tasks.RunnableTask;

public final class CheckBoxDialogClickListener implements DialogInterface.OnClickListener {
	public final ContactosEditar activity;
	public final CheckBox checkBox;

	public CheckBoxDialogClickListener(ContactosEditar contactosEditar, CheckBox checkBox) {
		this.activity = contactosEditar;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean reportado = ((ServerClient) AppContainer.getDataSource()).reportUser(ContactosEditar.contact.id);
				CheckBoxDialogClickListener.this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The checkbox is read when this runnable runs, after the server answers,
						// so a change made while the request is in flight still counts.
						if (reportado && CheckBoxDialogClickListener.this.checkBox.isChecked()) {
							CheckBoxDialogClickListener.this.activity.getClass();
							new Thread(new RunnableTask(6, CheckBoxDialogClickListener.this.activity, CheckBoxDialogClickListener.this.activity)).start();
							((MessageSyncManager) ServiceLocator.getTimerProvider()).getClass();
							((ContactRepository) AppRegistry.getContactRepository()).getClass();
							AppRegistry.getContactService().setGroup(ContactosEditar.contact.id, ContactosEditar.contact.type);
						}
					}
				});
			}
		}).start();
	}
}
