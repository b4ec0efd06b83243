package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import app.callback.StateCallback;
import app.callbacks.Callback;
import app.errors.GenericFailureException;
import app.errors.NoServiceException;
import app.errors.NullPduException;
import app.exceptions.RadioOffException;

/**
 * A broadcast listener for the SMS_SENT result of {@link SmsSender}.
 */
public final class SmsSentReceiver extends BroadcastReceiver
{
	public final Callback callback;
	public final SmsSender sender;
	public final Context context;
	
	public SmsSentReceiver(SmsSender sender, Context context,
			StateCallback callback)
	{
		super();
		this.sender = sender;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1)
	{
		// This receiver is the one registered by startSend. It is unregistered on the first
		// result, so one registration reports one send.
		context.unregisterReceiver(this);
		int currentState = getResultCode();
		// RESULT_OK reports null. The four listed SmsManager errors map to their exceptions. Any
		// other result code calls no callback.
		if (currentState != Activity.RESULT_OK)
			switch (currentState)
			{
				case SmsManager.RESULT_ERROR_NULL_PDU:
					callback.onResult(new NullPduException());
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					callback.onResult(new NoServiceException());
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					callback.onResult(new RadioOffException());
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					callback.onResult(new GenericFailureException());
					break;
			}
		else
			callback.onResult(null);
	}
}
