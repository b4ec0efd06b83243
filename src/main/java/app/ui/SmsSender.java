package app.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;

import app.callback.StateCallback;
import app.callbacks.Callback;
import app.exceptions.SimAbsentException;
import app.exceptions.SimNetworkLockedException;
import app.errors.SimPinRequiredException;
import app.errors.SimPukRequiredException;
import app.exceptions.SimUnknownException;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.session.DispatchRunnable;

/**
 * Class responsible for sending SMS messages through the messaging app.
 */
public final class SmsSender
{
	//region Static members
	/**
	 * Checks the state of the SIM
	 * @throws Exception Thrown if the SIM has an error
	 */
	public static void checkSimState() throws Exception
	{
		TelephonyManager manager = (TelephonyManager) ApplicationService.context.
				getSystemService(Context.TELEPHONY_SERVICE);
		
		// SIM states other than the five checked below, such as SIM_STATE_READY, return without
		// throwing.
		int response = manager.getSimState();
		
		if(response == TelephonyManager.SIM_STATE_ABSENT)
			throw new SimAbsentException();
		else if(response == TelephonyManager.SIM_STATE_PIN_REQUIRED)
			throw new SimPinRequiredException();
		else if(response == TelephonyManager.SIM_STATE_PUK_REQUIRED)
			throw new SimPukRequiredException();
		else if(response == TelephonyManager.SIM_STATE_NETWORK_LOCKED)
			throw new SimNetworkLockedException();
		else if(response == TelephonyManager.SIM_STATE_UNKNOWN)
			throw new SimUnknownException();
	}
	//endregion
	
	//region Members
	public SmsSentReceiver receiver;
	public int state;
	public Exception exception;
	//endregion
	
	/**
	 * Sends an SMS message.
	 * @param message SMS message body
	 * @param destination Target phone number
	 * @param activity {@link Activity} that invoked the method
	 * @param callback Method called with the error, or null, after the SMS is sent.
	 */
	public synchronized void sendSms(String message, String destination, Activity activity,
			Callback<Exception> callback)
	{
		// A null or empty message returns at once and the callback is never called.
		if (message == null || message.equals(""))
			return;

		try
		{
			checkSimState();

			// Leading zeros are stripped and "+" is prefixed, e.g. "0049123" becomes "+49123". An
			// empty or all-zero destination throws in substring; the catch below logs it and
			// reports it to the callback.
			while (destination.substring(0, 1).compareTo("0") == 0)
				destination = destination.substring(1);

			destination = "+" + destination;


			// State is reset before each send, so a result from an earlier send is not kept.
			state = 1;
			exception = null;
			
			startSend(activity, destination, message,
					new DispatchRunnable(this, activity,callback, 1),
					new StateCallback(this, 2));
		} catch(Exception e)
		{
			((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
			// Any failure, including a bad SIM state, is logged and passed to the callback. In
			// that case the send is not started.
			callback.onResult(e);
		}
	}

	public void send(String message, String destination, Activity activity, Callback<Exception> callback)
	{
		sendSms(message, destination, activity, callback);
	}

	public void startSend(Context context, String destination, String body,
			final DispatchRunnable callback, final StateCallback stater)
	{
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent("SMS_SENT"), 0);
		
		BroadcastReceiver smsSentReceiver = new SmsSentReceiver(this, context,
				stater);
		
		if (receiver != null)
		{
			try
			{
				receiver.context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e)
			{
				// Already unregistered.
			}
		}
		receiver=(SmsSentReceiver)smsSentReceiver;
		// The receiver is registered before the dispatch thread and the messaging app start, so an
		// early SMS_SENT broadcast is not missed.
		context.registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));
		
		Thread dispatchThread = new Thread(callback);
		dispatchThread.start();
		// The message is handed to the messaging app as an sms: URI with an sms_body extra, and is
		// sent from there.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("sms:" + destination));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);

				
	}
}
