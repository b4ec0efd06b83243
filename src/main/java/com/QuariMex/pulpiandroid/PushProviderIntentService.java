package com.QuariMex.pulpiandroid;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.config.AppConfig;
import app.logging.ErrorLogger;
import app.ui.PushNotifier;
import app.locator.ServiceLocator;
import app.session.MarkReadTask;
import app.session.MessageSyncManager;
import app.session.PushQueue;

import java.util.Map;
import java.util.Objects;

/**
 * Servicio de red para recibir notificaciones PUSH desde el servidor.
 * 
 * Tipos:
 * 
 * 0 - El mensaje push recibido es simple texto utilizado para mostrar una notificación.
 * 1 - El mensaje push se encola para su procesamiento.
 * 2 - El mensaje push indica que una determinada entrante ha sido leida.
 */
public class PushProviderIntentService extends FirebaseMessagingService
{
	public static final int DEFAULT_VALUE;
	
	static
	{
		DEFAULT_VALUE = 0;
	}
	
	/**
	 * Se ejecuta automáticamente al desencadenarse una recepción de notificación Push por parte del servidor.
	 * 
	 * Esta función obtiene el tipo de notificacion y en caso de ser reconocido válido se procede a enviar
	 * el mensaje contenido a los otros niveles software.
	 */
	@Override
	public final void onMessageReceived(RemoteMessage message)
	{
		try
		{
			Map<String, String> data = message.getData();
		
			int operationID;
			
			String type = data.getOrDefault("tipo", null);
			operationID = Integer.parseInt((type == null || type.equals("null")) ? "0" : type);
			
			switch (operationID)
			{
				case 0:
				{
					PushNotifier.onMessageReceived(this, data.getOrDefault("mensaje", null));
					break;
				}
				case 1:
				{
					if (ServiceLocator.pushQueue == null)
						ServiceLocator.pushQueue = new PushQueue();
					
					ServiceLocator.pushQueue.enqueue(operationID, data.getOrDefault("mensaje", null));
					break;
				}
				case 2:
				{
					MessageSyncManager msm;
					MarkReadTask markReadTask;
					
					msm = (MessageSyncManager) ServiceLocator.getMessageSync();
					
					markReadTask = new MarkReadTask(Integer.parseInt(Objects.requireNonNull(data.getOrDefault("mensaje", null))));
					
					Thread thread = new Thread(markReadTask);
					thread.start();
					break;
				}
			}	
		}
		catch (Exception e)
		{
			ErrorLogger el = ServiceLocator.getErrorLogger();
			el.logError(e);
		}
	}
	
	/**
	 * Pide el refresco del token Push.
	 */
	@Override
	public final void onDeletedMessages()
	{
		PushNotifier refreshPushTask;
		
		refreshPushTask = (PushNotifier) AppConfig.getPushService();
		refreshPushTask.refreshTokenAsync(false);
	}
}
