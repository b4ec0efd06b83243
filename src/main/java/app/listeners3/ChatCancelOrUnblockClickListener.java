/*
 * Click handler for a Chat screen: action 0 dismisses the chat's current dialog, and any other
 * action unblocks the conversation and reports through a ChatResultCallback with code 1.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.Chat;

public final class ChatCancelOrUnblockClickListener
	implements View.OnClickListener
{
	public final int action;
	public final Chat chat;
		
	public ChatCancelOrUnblockClickListener(Chat chat, int action)
	{
		this.action = action;
		this.chat = chat;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(action)
		{
		case 0:
			chat.dialog.dismiss();
			break;
			
		default:
			Chat.setBlocked(chat, false, new ChatResultCallback(chat, 1));
			break;
		}
	}
}
