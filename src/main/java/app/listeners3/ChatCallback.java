/*
 * Callback for a Chat screen. Action 0 starts loading earlier messages from the chat's oldest
 * loaded id. Any other action posts a UiTask with code 6 that carries the Boolean result to the UI
 * thread.
 */
package app.listeners3;

import app.callbacks.Callback;
import app.model.ContactStub;
import app.registry.AppRegistry;
import app.store.MessageStore;
import app.tasks.UiTask;
import com.QuariMex.pulpiandroid.Chat;

public final class ChatCallback
	implements Callback
{
	public final int action;
	public final Chat chat;
	
	public ChatCallback(Chat chat, int action)
	{
		this.action = action;
		this.chat = chat;
	}
	
	@Override
	public final void onResult(Object arg)
	{
		switch(action)
		{
		case 0:
			// Los mensajes solo se piden una vez
			if (!chat.loadPending)
			{
				// The flag is set before the request starts and is not cleared in this class.
				chat.loadPending = true;
				MessageStore loader = AppRegistry.chatLoader();
				ContactStub conversation = chat.getContactStub();
				int offset = chat.oldestId;
				Callback callback = chat.loadCallback;
				((MessageStore) loader).loadMessages(chat, conversation, offset, callback);
			}
			break;
			
		default:
			Boolean result = (Boolean) arg;
			chat.runOnUiThread(new UiTask(6, chat, result));
			break;
		}
	}
}
