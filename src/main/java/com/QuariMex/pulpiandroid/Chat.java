/*
 * Runs one conversation screen. It resolves the contact from a link, from saved state, from the
 * static selectedContact or from the tagged-message list, and builds a ChatAdapter of date
 * separators, message rows and marker rows, which it then keeps current. Message pages reach the
 * adapter through loadCallback, fed by MessageStore, the tag filter and MessagePoller, while
 * NewMessageListener appends live messages. sendText adds the user's own rows, which
 * SentMessageListener later updates by timestamp and ReadReceiptListener by id. Public static
 * fields carry values between this activity and the screens it opens, and onResume consumes the
 * boolean ones once. onStart registers listeners and starts the poller and ListHeightWatcher;
 * onStop undoes that, and onDestroy cancels the connectivity timer started in onCreate.
 */
package com.QuariMex.pulpiandroid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.text.Html;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.compose.ui.platform.x_2;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import analytics.AnalyticsTracker;
import api.PollingTask;
import api.ServerAsyncTask;
import app.api.ServerClient;
import app.config.AppConfig;
import app.container.AppContainer;
import app.registry.AppRegistry;
import app.callbacks.Callback;
import app.database.AppDatabaseHelper;
import database.ChatFilterTask;
import app.store.MessageStore;
import app.database.ContactStore;
import database.ContactSyncTask;
import app.database.EmoticonLoader;
import app.database.ProfileStore;
import app.chat.ChatItem;
import app.chat.ChatMyMessageHolder;
import app.chat.ChatSentMessageItem;
import app.chat.DateChatItem;
import app.chat.EventChatItem;
import app.chat.ChatItemBase;
import app.chat.MessageModel;
import app.chat.PreviousChatsItem;
import app.chat.TypingChatItem;
import app.chat.UnreadChatsItem;
import app.listeners.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.media.ImageFiles;
import model.AudioContent;
import model.Contact;
import app.model.ContactStub;
import model.EventMessage;
import model.FileContent;
import model.GroupContactStub;
import model.ItemList;
import model.LocationContent;
import model.Message;
import model.Contact;
import model.PaymentDetails;
import model.PendingMessage;
import model.ServiceRequest;
import model.ServiceInfo;
import model.SingleContactStub;
import app.model.UserData;
import app.ui.ImageUtils;
import app.ui.ImageStore;
import app.session.ContactRepository;
import app.session.MessageSyncManager;
import app.session.MessageSyncTask;
import app.session.ReadMarker;
import app.session.SessionManager;
import app.session.UserExtraDataLoader;
import tasks.ChatFetchTask;
import ui.AsyncImageAdapter;
import app.listeners3.BaseSessionActivity;
import app.listeners3.ChatCallback;
import ui.ChatCancelClickListener;
import app.listeners3.ChatOption4ClickListener;
import app.listeners3.ChatEditorActionListener;
import app.listeners3.ChatLabelsRunnable;
import app.listeners3.ChatNavigationClickListener;
import app.listeners3.ChatResultCallback;
import app.listeners3.DialogClickListener;
import app.listeners3.DialogOptionClickListener;
import app.listeners3.ChatOption5ClickListener;
import app.listeners3.ChatCancelOrUnblockClickListener;
import app.listeners3.ChatDismissListener;
import app.listeners3.ChatInfoClickListener;
import app.listeners3.ChatOption1ClickListener;
import app.listeners3.ChatOption2ClickListener;
import app.listeners3.ChatOption3ClickListener;
import app.listeners3.ChatStoragePermissionListener;
import app.listeners3.MultiActionDialogClickListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Many public static fields below are read here and reset after use (for example the flags
 * consumed in onResume and the ids reset in onStop), so their values outlive any single instance
 * of the activity.
 */
public class Chat extends BaseSessionActivity 
{
	/**
	 * Contact to open next. onCreate copies it into contact and sets it back to null, onResume
	 * sets it before restarting the activity, and in tagged mode getContactStub reads it on every
	 * call.
	 */
	public static Contact selectedContact;

	/** Constante para identificar que se debe mostrar el selector de contactos */
	public static final int CONTACT_PICKER = 1;

	/** Constante para identificar que se debe mostrar el selector de vídeos */
	public static final int VIDEO_PICKER = 7;

	/** Constante para identificar que se debe mostrar la cámara */
	public static final int CAMERA_REQUEST = 5;

	/** Constante para identificar la vuelta de un pago */
	public static final int PAYMENT_REQUEST = 23;

	/** Constante para identificar que se debe actualizar el estado de un pago */
	public static final int PAYMENT_STATUS_REQUEST = 26;

	/** Constante para identificar que se debe mostrar la vista previa de una nueva imagen */
	public static final int IMAGE_VIEW = 6;

	/** Constante para identificar que se debe mostrar la vista previa de un nuevo video */
	public static final int VIDEO_REQUEST = 8;

	/** constante para identificar cuando se debe actualizar el contacto */
	public static final int UPDATE_CONTACT = 9;

	/**
	 * Request code for the AquiEstoy picker; onActivityResult sends a LocationContent built from
	 * AquiEstoy.selectedLocation only when that screen returns result code 1.
	 */
	private static final int REQUEST_LOCATION = 0;

	/**
	 * Both permission request codes are routed in onRequestPermissionsResult: a location grant
	 * opens AquiEstoy, and an attachment grant reopens the attach button's context menu.
	 */
	private static final int LOCATION_PERMISSION_REQUEST = 100;
	private static final int ATTACH_PERMISSION_REQUEST = 101;

	/**
	 * The MESSAGE_MENU and ATTACH_MENU values are stored as the order of each context-menu item,
	 * and onContextItemSelected switches on getOrder(), so all of them must stay distinct. For
	 * message rows the item id carries the list position, except for the delete entry, whose group
	 * id is the position and whose item id is the message id.
	 */
	private static final int MESSAGE_MENU_COPIAR = 0;
	private static final int MESSAGE_MENU_REENVIAR = 1;
	private static final int MESSAGE_MENU_REENVIAR_MISMO_CONTACTO = 2;
	private static final int MESSAGE_MENU_OTRAS_APLICACIONES = 3;
	private static final int MESSAGE_MENU_ELIMINAR = 10;
	private static final int MESSAGE_MENU_RECORDATORIO = 11;
	private static final int MESSAGE_MENU_ETIQUETAS = 12;

	/**
	 * These share the same switch as the message codes above; 4, 5, 7, 27, 28 and 29 do not
	 * collide with 0 to 3 or 10 to 12.
	 */
	private static final int ATTACH_MENU_UBICACION = 4;
	private static final int ATTACH_MENU_IMAGEN = 5;
	private static final int ATTACH_MENU_VIDEO = 7;
	private static final int ATTACH_MENU_HISTORICO_PAGOS = 27;
	private static final int ATTACH_MENU_HISTORICO_INCIDENCIAS = 28;
	private static final int ATTACH_MENU_EXPORTAR_TXT = 29;

	/** ID del contacto de la conversación abierta */
	public static int savedStubId;

	/** Tipo de contacto de la conversación abierta */
	public static int savedStubType;

	/**
	 * Set before the camera is launched. In IMAGE_VIEW its path is compared with the returned file
	 * name, so that a cancelled preview deletes only the file this app created.
	 */
	public static File cameraFile;

	/**
	 * When true, onResume clears it and opens NuevaTarjetaActivity with
	 * ChatItemBase.defaultHelpTopic as "urlPago". The PAYMENT_STATUS_REQUEST block also reads it
	 * and then treats the current payment as status 24.
	 */
	public static boolean openCardPayment;

	/**
	 * When true, onResume clears it, finishes this instance and restarts the same intent with the
	 * contact looked up again by id.
	 */
	public static boolean reloadContact;

	/**
	 * Consumed once by onResume, which shows a success toast.
	 */
	public static boolean paymentSucceeded;

	/** Set by NuevaTarjetaActivity when the gateway gave no token for the new card. */
	public static boolean tarjetaFallida;

	/**
	 * Consumed by onResume, which then calls recreate().
	 */
	public static boolean recreateActivity;

	/**
	 * Consumed by onResume, which reloads the first page through MessageStore into loadCallback.
	 */
	public static boolean refreshStub;

	/**
	 * Reset to an empty string in each onCreate. openContactDetails passes it to ContactosEditar
	 * only when it is non-empty and passes null otherwise.
	 */
	public static String tagFilter;

	/** Título con el que se mostrará el histórico de solicitudes */
	public static String historyTitle;

	/** Indica que no se debe vaciar la lista al cargar mensajes */
	public static boolean keepItems;

	/** Mensaje a partir del cual se marcan los mensajes no leídos */
	public static int unreadMessageId;

	/**
	 * Indica si el modo de sincronización está en progreso
	 */
	public static boolean syncInProgress;

	/** Solicitudes que ya se han realizado */
	public static ArrayList<ServiceRequest> requestHistory;

	/**
	 * Only read by openContactDetails, which tells ContactosEditar whether the list is non-empty.
	 */
	public ArrayList<Contact> participants;
	/**
	 * Created once per instance in onStart with the contact stub and started there. It is stopped
	 * in onStop and whenever a tag chip changes the filter; the chip path does not start it again.
	 */
	public MessagePoller messagePoller;
	public ConnectionChecker connectionChecker;
	/**
	 * Filled lazily by views(). ConnectionChecker reads this field directly instead of calling
	 * views(); that works because onCreate calls views() before it starts the checker.
	 */
	public ChatViews views;
	public ContactStub contactStub;
	public NewMessageListener newMessageListener;
	/**
	 * Id of the first message of the latest page. A value of 0 means nothing has been loaded yet:
	 * loadCallback then treats the load as the first one (append and scroll to the end), and
	 * onStart empties the adapter before polling.
	 */
	public int oldestId;

	// Mensaje seleccionado del menú contextual
	public MessageModel selectedMessage;

	/**
	 * Set once, from the list height, the first time ListHeightWatcher reports a change; later
	 * heights do not overwrite it.
	 */
	public int listHeight;
	/**
	 * Compared in MessagePoller.poll against an 8 second threshold before a ChatStateUpdater is
	 * queued.
	 */
	public long lastStateCheck;
	public boolean initialized = false;
	public Chat activity;
	public Contact contact;
	public ChatAdapter adapter;

	// Fecha del último separador añadido
	public Date lastDate;

	// Indica si ha habido nuevos mensajes en el chat
	public boolean hasNewMessage;

	public AnalyticsTracker tracker;
	public AlertDialog dialog;
	public ListHeightWatcher listHeightWatcher;
	/**
	 * Taken from the session's notification setting in onCreate. MessagePoller uses 30 seconds
	 * when this is true and 2 seconds when it is false.
	 */
	public boolean fastPolling = true;
	/**
	 * Stays true until loadCallback finishes a load. An image or video confirmed while it is true
	 * is not sent at once but parked in pendingCallback. onStop also clears it.
	 */
	public boolean loadPending = true;
	/**
	 * Holds a single deferred send. A second attachment confirmed before loading finishes replaces
	 * the first, and loadCallback runs the stored one once and then sets it back to null.
	 */
	public Callback<Void> pendingCallback = null;

	/** Almaceno el momento cuando ha sido la ultima vez que se ha refrescado la lista */
	public long lastRefreshTime;

	public boolean isSending = false;
	/**
	 * Set only by the result-code-25 branch of PAYMENT_REQUEST. It is read by the
	 * PAYMENT_STATUS_REQUEST block that runs right after it, where it forces the rejected display
	 * whatever the stored status says. It is cleared at the start of every PAYMENT_REQUEST or
	 * UPDATE_CONTACT result.
	 */
	public boolean paymentRejected = false;
	/**
	 * Besides marking an in-list search, it makes ListHeightWatcher skip one automatic
	 * scrollToLast: the watcher clears the flag instead of scrolling. showTagDialog and
	 * onSaveInstanceState also set it, so the next height change keeps the current position.
	 */
	public boolean searchActive = false;
	/**
	 * List positions of the rows that matched the last search, in list order. searchIndex indexes
	 * into this list, and the counter shows searchIndex+1 out of its size.
	 */
	public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	public int searchIndex = 0;

	/** Set when the search is closed, cleared by the next query */
	public boolean searchClosed = false;

	/** Tipos de solicitud que ofrece el contacto */
	public ArrayList<ServiceInfo> requestOptions = new ArrayList<ServiceInfo>();

	/** Nombre del botón de solicitudes que da el servidor */
	public static String serviceButtonName;

	/** Indica que la carga de mensajes ha terminado */
	public boolean loaded = false;

	/**
	 * Passed to each PreviousChatsItem that loadCallback places at the top.
	 */
	public ChatCallback chatCallback = new ChatCallback(this, 0);

	/**
	 * Rebuilds or extends the adapter from one page of messages. Result items are treated as
	 * oldest first: the first item's id becomes oldestId, and the last item's date is compared
	 * with the top separator. On the first load the rows are appended; on later loads they are
	 * inserted from index 0 upward, so the page lands above the rows already shown.
	 */
	public Callback<ItemList> loadCallback = new Callback<ItemList>()
	{
		@Override
		public final void onResult(ItemList result)
		{
			// Cleared for the whole rebuild, so NewMessageListener and ChatRefreshListener ignore
			// events until the list is consistent again at the end.
			loaded = false;
			// The list becomes visible again only inside the runnable that scrollToDelayed posts,
			// after the selection has been set.
			views().list.setVisibility(View.INVISIBLE);

			// Read before oldestId is overwritten below; after that assignment every call would
			// look like a follow-up load.
			boolean isFirstLoad = oldestId == 0;

			int position;

			if (result.items.size() > 0) 
				oldestId = result.items.get(0).id;

			// A position of -1 makes addItem append. A position of 0 starts inserting at the top,
			// and the counter is bumped after each inserted row so the page keeps its order.
			// Example: an older page of two messages from one day puts its separator at 0 and the
			// messages at 1 and 2, leaving position at 3.
			if (isFirstLoad)
				position = -1;
			else
				position = 0;

			// The "previous messages" row is always removed here and added back at index 0 only
			// when result.hasMore is set. It therefore stays the first row and disappears once no
			// more pages exist.
			if (adapter.getCount() > 0 && adapter.getItem(0) instanceof PreviousChatsItem)
			{
				adapter.remove(adapter.getItem(0));
			}

			DateChatItem firstDateItem = null;
			// Only examined when prepending, because only then does the new page sit directly
			// above this separator.
			if (position != -1 && adapter.getCount() > 0 && adapter.getItem(0) instanceof DateChatItem)
				firstDateItem = (DateChatItem)adapter.getItem(0);

			if (result.items.size() > 0 && firstDateItem != null)
			{
				// If the newest message of the older page is on the same day as the separator now
				// at the top, that separator is dropped. The loop below emits a separator for that
				// day ahead of the page's messages, so the day is not shown twice.
				if (ApplicationService.isSameDay(firstDateItem.date, result.items.get(result.items.size()-1).date))
				{
					adapter.remove(adapter.getItem(0));
				}
			}

			// Unless a caller set keepItems, the adapter is emptied even on a follow-up page, and
			// that page then starts from an empty list at position 0. keepItems is reset below, so
			// it affects only one load.
			if (!keepItems) adapter.clear();

			Date lastDate = null;
			for (Message m : result.items)
			{
				// A separator is emitted for the page's first message and at each change of day;
				// the local lastDate starts as null on every call.
				if (lastDate == null || !ApplicationService.isSameDay(lastDate, m.date))
				{
					DateChatItem di = new DateChatItem(m.date);
					addItem(di, position);

					lastDate = m.date;

					// The field copy is what NewMessageListener compares against when it decides
					// whether a live message needs a new day separator.
					Chat.this.lastDate = lastDate;

					if (position != -1) position++;
				}

				MessageModel msg = new MessageModel(m);
				// A payment message tells that the contact has payments to show in its history.
				if (m.content instanceof PaymentDetails && contact != null) contact.hasPayments = true;

				ChatItem item;
				// PendingMessage rows are the user's own and get a ChatMyMessageHolder.
				// EventMessage rows get an event item, and every other message becomes an incoming
				// row.
				if (m instanceof PendingMessage) item = new ChatMyMessageHolder(msg, activity, Chat.this);
				else if (m instanceof EventMessage) item = new EventChatItem(m);
				else
				{
					item = new ChatSentMessageItem(msg, activity, Chat.this);

					// Marca el mensaje como leído y lo confirma
					if (m.read == 0)
						new Thread(new ReadMarker((MessageSyncManager)ServiceLocator.messages(), m, m.id)).start();

					// Each incoming message starts a MessageSyncTask on a new thread, read or not.
					// A page of N incoming messages therefore starts N threads, plus one
					// ReadMarker thread for each unread message. The manager local is not used
					// further.
					MessageSyncManager manager = (MessageSyncManager)ServiceLocator.messages();
					new Thread(new MessageSyncTask(m)).start();
				}

				addItem(item, position);

				if (position != -1) position++;
			}

			keepItems = false;

			if (result.hasMore)
			{
				// addItem with position 0 inserts at the top, or appends when the adapter is
				// empty, which places the row first either way.
				addItem(new PreviousChatsItem(chatCallback), 0);
			}
			adapter.notifyDataSetChanged();

			// position now equals the number of rows inserted above the old content, and one less
			// is passed to scrollTo. Example: a prepended page that produced 6 rows scrolls the
			// list to index 5. On the first load the list goes to the end through scrollToLast
			// instead, which also places the unread marker.
			if (result.items.size() > 0 && !isFirstLoad)
			{
				int pos = position;
				if (pos > 0) pos--;
				scrollTo(pos);
			}
			else if (result.items.size() > 0)
			{
				scrollToLast();
			}

			// x is an index into result.items and is passed straight to scrollTo as a list
			// position. A message id of 0 never matches.
			if (searchActive)
			{
				for (int x = 0; x < result.items.size(); x ++)
				{
					int mId = result.items.get(x).id;
					if (selectedMessage != null && mId != 0 && mId == selectedMessage.id)
					{
						scrollTo(x);
						break;
					}
				}
			}

			// From here on, attachments are sent immediately. One deferred during loading runs
			// exactly once, and its slot is emptied.
			loadPending = false;

			if (pendingCallback != null)
				pendingCallback.onResult(null);

			pendingCallback = null;

			// Set last, so live messages are only added once the rebuilt list is complete.
			loaded = true;
		}
	};

	public TypingChatItem typingItem = null;

	/** Crea la notificación informando que el chat ha empezado a exportarse */
	public static void notifyExportStarted() throws Exception
	{
		// Builds an indeterminate progress notification in the application context. On Android O
		// and later it is posted on a low-importance "novedades" channel, created on each call, in
		// place of the "exportando" id given to the builder. It uses notification id 0, as
		// notifyExportFinished does, so the finished notification replaces this one.
		Context context = ApplicationService.context;
		NotificationCompat.Builder b = new NotificationCompat.Builder(context, "exportando");

		b.setSmallIcon(R.drawable.ic_launcher_white);
		b.setContentTitle("Exportando chat...");
		b.setPriority(NotificationCompat.PRIORITY_HIGH);
		b.setColor(context.getResources().getColor(R.color.colorPrincipal));
		b.setProgress(0, 0, true);

		NotificationManager m = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String CHANNEL_ID = "novedades";
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Novedades", NotificationManager.IMPORTANCE_LOW);

			context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
			b.setChannelId(CHANNEL_ID);
		}

		m.notify(0, b.build());
	}

	/** Muestra el error de pago */
	public static void showPaymentError(final Context context, int errorNumber)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialogs);
		builder.setTitle(context.getResources().getString(R.string.tituloError));
		// Errors 24 and 25 pick different message texts. Any other number shows a dialog with only
		// the title and the accept button.
		if (errorNumber == 24)
			builder.setMessage(context.getResources().getString(R.string.pagoPagadoAnteriormente));
		else if (errorNumber == 25)
			builder.setMessage(context.getResources().getString(R.string.pagoRechazadoAnteriormente));
		builder.setPositiveButton(context.getResources().getString(R.string.aceptar), null);
		builder.show();
	}

	public static String formatDateTime(Date d)
	{
		// The date and time formats follow the device locale and its 12/24-hour setting, and are
		// joined by a single space.
		DateFormat df=android.text.format.DateFormat.getDateFormat(ApplicationService.context);
		DateFormat tf=android.text.format.DateFormat.getTimeFormat(ApplicationService.context);

		return df.format(d)+" "+tf.format(d);
	}

	/** Muestra el diálogo para bloquear (con contraseña) o desbloquear el contacto */
	public static void showBlockDialog(Activity activity, boolean block, Callback<Boolean> callback)
	{
		// Blocking uses a custom layout with a password field. Its accept view gets a
		// DialogOptionClickListener holding the dialog, the field, the callback and the activity,
		// and its cancel view gets a ChatCancelClickListener. Unblocking uses a plain confirm
		// dialog instead.
		if (block)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogoUserEncontrado);
			View view = activity.getLayoutInflater().inflate(R.layout.dialogo_bloquear, null);
			builder.setView(view);
			TextView accept = (TextView)view.findViewById(R.id.tvAceptar);
			TextView cancel = (TextView)view.findViewById(R.id.tvCancelar);
			EditText password = (EditText)view.findViewById(R.id.etPassword);
			builder.setOnCancelListener(null);
			AlertDialog dialog = builder.create();
			accept.setOnClickListener(new DialogOptionClickListener(dialog, password, callback, activity));
			cancel.setOnClickListener(new ChatCancelClickListener(0, dialog, callback));
			if (dialog.getWindow() != null)
			{
				// A transparent window background lets the inflated layout supply its own shape
				// and colour.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			}
			dialog.show();
		}
		else
		{
			androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
			dialog.setMessage(activity.getString(R.string.textoDialogoDesbloquear));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new ChatDismissListener(dialog, callback));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new MultiActionDialogClickListener(2, dialog, callback));
			dialog.show();
		}
	}

	/** Crea la notificación informando que el chat se ha exportado */
	public static void notifyExportFinished(Context context, File exportFile) throws Exception
	{
		// Posted with id 0, so it replaces the progress notification. Tapping it opens a chooser
		// for ACTION_SEND with the file's FileProvider URI, whose authority is the package name of
		// the passed context. The PendingIntent combines FLAG_UPDATE_CURRENT with FLAG_IMMUTABLE,
		// and setAutoCancel removes the notification after the tap.
		Context appContext = ApplicationService.context;
		NotificationCompat.Builder b = new NotificationCompat.Builder(appContext, "exportando");

		b.setSmallIcon(R.drawable.ic_launcher_white);
		b.setContentTitle("Chat exportado con éxito");
		b.setContentText("Haz click para abrir o compartir el archivo");
		b.setPriority(NotificationCompat.PRIORITY_HIGH);
		b.setColor(appContext.getResources().getColor(R.color.colorPrincipal));
		b.setProgress(0, 0, false);

		Intent notificationIntent = new Intent(Intent.ACTION_SEND);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.setType("text/*");
		notificationIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName(), exportFile));
		Intent chooserIntent = Intent.createChooser(notificationIntent, "Abrir con");
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, chooserIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		b.setContentIntent(contentIntent);

		b.setAutoCancel(true);

		NotificationManager m = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String CHANNEL_ID = "exportando";
			// Unlike the start notification, this one uses the "exportando" channel with high
			// importance, which matches the builder's channel id.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Chat descargado", NotificationManager.IMPORTANCE_HIGH);

			appContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
			b.setChannelId(CHANNEL_ID);
		}

		m.notify(0, b.build());
	}

	/**
	 * Returns true without adding any items; the screen's menus are context menus registered in
	 * onCreate.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Three views share this method: the options button, the attach button and the message
		// list. For the options button, each item's order equals its own id constant, and
		// onContextItemSelected switches on that order.
		if(v.getId() == R.id.botonMenu)
		{
			// hasPayments becomes true in loadCallback once a loaded page contains payment
			// content, and only then does the payment history entry appear.
			if (contact.hasPayments)
			{
				menu.add(0, ATTACH_MENU_HISTORICO_PAGOS, ATTACH_MENU_HISTORICO_PAGOS, getString(R.string.menuHistorialPagos));
			}

			if(requestHistory!=null && !requestHistory.isEmpty()) 
				menu.add(0, ATTACH_MENU_HISTORICO_INCIDENCIAS, ATTACH_MENU_HISTORICO_INCIDENCIAS, historyTitle);

			menu.add(0, ATTACH_MENU_EXPORTAR_TXT, ATTACH_MENU_EXPORTAR_TXT, "Exportar chat a txt");
		}
		else if(v.getId() == R.id.chatBotonAdjuntar)
		{
			menu.setHeaderTitle(R.string.chatMenuAdjuntar);
			menu.add(0, ATTACH_MENU_UBICACION, ATTACH_MENU_UBICACION, getString(R.string.mensajePorDefectoAdjuntoUbicacion));
			menu.add(0, ATTACH_MENU_IMAGEN, ATTACH_MENU_IMAGEN, getString(R.string.textoPorDefectoAdjuntarImagen));
		}
		else if(v.getId() == R.id.chatLista)
		{
			// Long-pressing a row that is not a ChatItemBase throws on the cast before any entry is
			// added, so no menu appears.
			try
			{
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

				// The delete entry alone stores the position as group id and the message id as
				// item id; deleteMessage receives them in that order.
				menu.add(info.position, ((ChatItemBase)(views().list.getItemAtPosition(info.position))).model.id, MESSAGE_MENU_ELIMINAR, getString(R.string.menuEliminar));
				menu.add(0, info.position, MESSAGE_MENU_COPIAR, getString(R.string.menuCopiar));
				menu.add(0, info.position, MESSAGE_MENU_REENVIAR, getString(R.string.menuReenviar));
				menu.add(0, info.position, MESSAGE_MENU_OTRAS_APLICACIONES, getString(R.string.Compartir));

				// Monologue contacts do not offer resending to the same contact, and
				// CONTACT_PICKER also refuses them as forward targets.
				if (contact != null && !contact.monologue)
				{
					menu.add(0, info.position, MESSAGE_MENU_REENVIAR_MISMO_CONTACTO, getString(R.string.menuReenviarMismo));
				}

				menu.add(0, info.position, MESSAGE_MENU_RECORDATORIO, getString(R.string.crearRecordatorio));
				menu.add(0, info.position, MESSAGE_MENU_ETIQUETAS, getString(R.string.organizarMensajes));
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		try
		{
			final Intent i;
			MessageModel msg;
			// Dispatch is on the order value rather than the id, because for message items the id
			// carries the list position.
			switch (item.getOrder())
			{
				case MESSAGE_MENU_COPIAR:
					msg = ((ChatItemBase)(views().list.getItemAtPosition(item.getItemId()))).model;

					// Newlines and <p> become <br/> before Html.fromHtml, because the HTML parser
					// treats plain newlines as whitespace. The resulting plain text is used as
					// both the clip's label and its content.
					String s = Html.fromHtml(msg.text.replace("\n", "<br/>").replace("<p>","<br/><br/>")).toString();
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(s, s));
					return true;
				case MESSAGE_MENU_ETIQUETAS:
					// The model is kept in selectedMessage, so the dialog's accept handler can
					// update its tags afterwards.
					selectedMessage = ((ChatItemBase)(views().list.getItemAtPosition(item.getItemId()))).model;

					ChatItemBase x = (ChatItemBase)(views().list.getItemAtPosition(item.getItemId()));
					MessageModel item2 = selectedMessage;

					showTagDialog(item2.id, item2.message.tags, x);

					return true;
				case MESSAGE_MENU_REENVIAR:
					i = new Intent(Chat.this, Contactos.class);
					i.putExtra("elegir", true);

					// The model is remembered before the picker opens, and CONTACT_PICKER reads
					// selectedMessage when the chosen contact comes back.
					selectedMessage = ((ChatItemBase)(views().list.getItemAtPosition(item.getItemId()))).model;
					startActivityForResult(i, CONTACT_PICKER);

					return true;
				case MESSAGE_MENU_OTRAS_APLICACIONES:
					i = new Intent();
					i.setAction(Intent.ACTION_SEND);

					String shareText = Html.fromHtml(((ChatItemBase)(views().list.getItemAtPosition(item.getItemId()))).model.text
							.replace("\n", "<br/>")
							.replace("<p>","<br/><br/>")).toString();
					i.putExtra(Intent.EXTRA_TEXT, shareText);
					i.setType("text/plain");
					Intent ii = Intent.createChooser(i, null);
					startActivity(ii);
					return true;
				case ATTACH_MENU_EXPORTAR_TXT:
					exportChatToTxt();
					return true;
				case ATTACH_MENU_HISTORICO_PAGOS:
					Intent ip = new Intent(Chat.this, HistoricoPagos.class);
					startActivity(ip);
					return true;
				case ATTACH_MENU_HISTORICO_INCIDENCIAS:
					Intent iif = new Intent(Chat.this, HistoricoIncidencias.class);
					HistoricoIncidencias.contact = contact;
					iif.putExtra("providerId", contact.id);
					if(requestHistory!=null && !requestHistory.isEmpty()) iif.putParcelableArrayListExtra("historialSolicitudes", requestHistory);
					startActivity(iif);
					return true;
				case MESSAGE_MENU_REENVIAR_MISMO_CONTACTO:
					selectedMessage = ((ChatItemBase)(views().list.getItemAtPosition(item.getItemId()))).model;
					msg = selectedMessage;
					// Resending to the same conversation goes through sendText, so the copy
					// appears as a new own row, with today's separator added if needed.
					sendText(msg.text, msg.content);
					return true;
				case MESSAGE_MENU_ELIMINAR:
					// The group id holds the list position and the item id the message id, as set
					// up in onCreateContextMenu.
					deleteMessage(item.getGroupId(), item.getItemId());
					return true;
				case MESSAGE_MENU_RECORDATORIO:
					msg = ((ChatItemBase)(views().list.getItemAtPosition(item.getItemId()))).model;
					addToCalendar(msg);
					return true;
				case ATTACH_MENU_IMAGEN:
					try
					{
						// Stored in the static cameraFile, so CAMERA_REQUEST and IMAGE_VIEW can
						// find the file after the camera returns.
						cameraFile = ImageFiles.createImageFile();
						
						Intent intent = ImageFiles.getCameraIntent(this, cameraFile, false);
						
						startActivityForResult(intent, CAMERA_REQUEST);
					}
					catch (IOException e)
					{
						((ErrorLogger)ServiceLocator.errors()).log(e);
						Toast.makeText(this, R.string.textoErrorAlEnviarImagen, Toast.LENGTH_LONG).show();
					}
					
					return true;
				case ATTACH_MENU_UBICACION:
					requestLocation();
			
					return true;
				case ATTACH_MENU_VIDEO:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					startActivityForResult(intent, VIDEO_PICKER);
					return true;
			}
			// An unhandled order returns false, leaving the item to the framework.
			return false;

		}
		catch(Exception e)
		{
			((ErrorLogger)ServiceLocator.errors()).log(e);
			// Any exception, including a failed cast on a row that is not a message, is logged and
			// the item is reported as unhandled.
			return false;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case REQUEST_LOCATION:
				// AquiEstoy signals a chosen location with result code 1, not RESULT_OK.
				if(resultCode == 1)
				{
					sendContent(new LocationContent(AquiEstoy.selectedLocation));
				}
				return;
			// Estamos cerrando la lista de contactos
			case CONTACT_PICKER:
				if(resultCode == RESULT_OK)
				{
					// data is used without a null check, so a RESULT_OK reply must carry the
					// "idContacto" extra.
					int contactId = data.getExtras().getInt("idContacto");
					if (((ContactRepository)ServiceLocator.contacts()).find(contactId).monologue)
					{
						Toast.makeText(this, "Este contacto no permite el reenvío de mensajes", Toast.LENGTH_LONG).show();
						return;
					}
					// Forwarding to the open conversation goes through sendText, so the row shows
					// up in this list. Other targets are sent in the background and only a toast
					// confirms them.
					if(contactId == this.contactStub.id)
					{
						MessageModel msg = selectedMessage;
						sendText(msg.text, msg.content);
						return;
					}

					// contactId 0 marks the message as the user's own, the same rule
					// exportChatToTxt uses for "Yo".
					PendingMessage pm = new PendingMessage();
					pm.content = selectedMessage.content;
					pm.contactId = 0;
					pm.recipients.add(contactId);
					pm.text = selectedMessage.text;
					pm.timeStamp = new Date().getTime();

					// Content whose c() is 23, 24 or 25 is forwarded with attachmentType 0. All other
					// content keeps its type.
					if (pm.content != null)
					{
						if (selectedMessage.content.c() != 24 
							&& selectedMessage.content.c() != 23
							&& selectedMessage.content.c() != 25)
							pm.attachmentType = pm.content.c(); // Guardo el tipo de contenido para mostrar preview
						else
							pm.attachmentType = 0;
					}

					// Only the id of the target stub is filled in; its type is left at its
					// default.
					ContactStub stub = new ContactStub();
					stub.id = contactId;

					((MessageSyncManager)ServiceLocator.messages()).send(pm, stub);

					Toast.makeText(this, R.string.chatMensajeReenviado, Toast.LENGTH_SHORT).show();
				}
				return;
			case CAMERA_REQUEST:
				if(resultCode == RESULT_OK)
				{
					try
					{
						// Calculo el path completo de la imagen
						String fileFullPath = ImageFiles.getImagePath(this, cameraFile, data);
						// The preview screen gets the path through the static
						// SeleccionaImagen.imageFileName rather than an intent extra, and its
						// reply comes back as IMAGE_VIEW.
						Intent intent = new Intent(this, SeleccionaImagen.class);
						SeleccionaImagen.imageFileName = fileFullPath;

						startActivityForResult(intent, IMAGE_VIEW);
					}
					catch (Exception e)
					{
						((ErrorLogger)ServiceLocator.errors()).log(e);
						Toast.makeText(this, R.string.noSePudoAdjuntar, Toast.LENGTH_SHORT).show();
					}
				}
				return;
			case IMAGE_VIEW:
				// SeleccionaImagen confirms with result code 1. Any other result deletes the
				// camera's file, the app's own; a picked original stays.
				if(resultCode == 1)
				{
					final FileContent ic = new FileContent(data.getStringExtra("fileName"));
					// While the first page is still loading the send is deferred, so the new row
					// is not wiped by the adapter.clear() in loadCallback.
					if (loadPending)
					{
						this.pendingCallback = new Callback<Void>()
						{
							@Override
							public final void onResult(Void res)
							{
								sendContent(ic);
							}
						};
					}
					else
					{
						sendContent(ic);
					}
				}
				else
				{
					String fileName = data.getStringExtra("fileName");
					if (cameraFile != null && cameraFile.getAbsolutePath().equals(fileName))
						((ImageStore)AppConfig.fileStore()).deleteFile(fileName);
				}
				return;
			case VIDEO_PICKER:
			{
				// Only RESULT_OK continues. The queried columns are MediaStore video columns, read
				// through the content resolver.
				if (resultCode != RESULT_OK) return;

				Uri vi = data.getData();

				String[] filePathColumn = {"_data", "_size", "duration"};
				Cursor cursor = getContentResolver().query(vi, filePathColumn, null, null, null);
				String selectedVideoPath;

				if (cursor != null && cursor.moveToFirst())
				{
					// "_data" holds a file path. If the cursor has no row the path is "", and the
					// thumbnail call receives that empty path.
					selectedVideoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

					int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
					// The duration is read as milliseconds and converted to seconds. Size, path
					// and duration are only printed.
					long videoLengthSeconds = TimeUnit.MILLISECONDS.toSeconds(cursor.getInt(cursor.getColumnIndexOrThrow("duration")));

					System.out.println("size: " + fileSize);
					System.out.println("path: " + selectedVideoPath);
					System.out.println("duration: " + videoLengthSeconds);

					cursor.close();
				}
				else
				{
					selectedVideoPath = "";
				}

				Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MICRO_KIND);

				// The thumbnail is saved as a temporary bitmap named with the current time in
				// milliseconds. Both the thumbnail path and the video path go to SeleccionaImagen
				// through its static fields.
				String fileName = "" + new Date().getTime();

				String fileFullPath = ((ImageStore)AppConfig.fileStore()).saveTmpBitmap(thumbnail, fileName);

				Intent intent = new Intent(this, SeleccionaImagen.class);
				SeleccionaImagen.imageFileName = fileFullPath;
				SeleccionaImagen.videoFilePath = selectedVideoPath;

				startActivityForResult(intent, VIDEO_REQUEST);
				return;
			}
			case VIDEO_REQUEST:
				if(resultCode == 1)
				{
					// A confirmed video comes back in the "rutaVideo" extra and is wrapped in
					// AudioContent. Like an image, it waits in pendingCallback while the first
					// load is pending.
					final AudioContent vc = new AudioContent(data.getStringExtra("rutaVideo"));
					if (loadPending)
					{
						this.pendingCallback = new Callback<Void>()
						{
							@Override
							public final void onResult(Void res)
							{
								sendContent(vc);
							}
						};
					}
					else
					{
						sendContent(vc);
					}
				}
				else
				{
					// On any other result, the file named in the "fileName" extra is deleted.
					String fileName = data.getStringExtra("fileName");
					((ImageStore)AppConfig.fileStore()).deleteFile(fileName);
				}
				return;
			case UPDATE_CONTACT:
				// Result code 1 finishes the chat. In every case control continues into the
				// payment handling below.
				if(resultCode == 1)
				{
					finish();
				}
				// Sin break: continúa con la actualización del pago
			case PAYMENT_REQUEST:
			{
				// Reset first, so a rejection from an earlier result does not carry into this one.
				paymentRejected = false;
				try
				{
					// Code 24 is handled as accepted: the matching row's payment is updated in
					// memory, in the database through markPaymentAccepted, and on screen. This
					// loop does not break, so every row with that id is processed.
					if (resultCode == 24)
					{
						int paymentId = ChatItemBase.currentMessageKey;
						ListView chatList = views().list;

						for (int p = 0; p < chatList.getCount(); p ++)
						{
							if (!(chatList.getItemAtPosition(p) instanceof ChatItemBase)) continue;

							int id = ((ChatItemBase)(chatList.getItemAtPosition(p))).model.id;

							ChatItemBase m2 = (ChatItemBase)(chatList.getItemAtPosition(p));

							if (id == paymentId)
							{
								// The cast expects the row with that id to carry PaymentDetails. A
								// ClassCastException is swallowed by the catch below, and the
								// remaining rows are then not visited.
								PaymentDetails pd = (PaymentDetails)m2.model.content;
								pd.status = 24;

								AppRegistry.database().markPaymentAccepted(paymentId);
								// These views belong to the static ChatItemBase.currentHolder, the row
								// holder that class last stored, not necessarily the row of m2.
								ChatItemBase.currentHolder.acceptedText.setText(activity.getString(R.string.paymentAcceptedMessage, pd.reference, pd.amount));
								// The "Ver pagos" button appears only when the payment has a
								// non-empty reference; otherwise the acceptance text is hidden as
								// well.
								if (pd.reference != null && !pd.reference.isEmpty())
								{
									ChatItemBase.currentHolder.acceptedText.setVisibility(View.VISIBLE);
									ChatItemBase.currentHolder.actionButton.setText("Ver pagos");
									ChatItemBase.currentHolder.actionButton.setOnClickListener(new OpenPaymentsListener());
									ChatItemBase.currentHolder.actionButton.setVisibility(View.VISIBLE);
								}
								else ChatItemBase.currentHolder.acceptedText.setVisibility(View.GONE);

								ChatItemBase.currentHolder.pendingView.setVisibility(View.GONE);
								ChatItemBase.currentHolder.rejectedView.setVisibility(View.GONE);
							}
						}
					}
					else if (resultCode == 25)
					{
						// Recorded so that the PAYMENT_STATUS_REQUEST block, which this case runs
						// into next, shows the rejection and not the stored status.
						paymentRejected = true;

						// The rejected branch takes the id from the "messageId" extra. The other
						// branches use ChatItemBase.currentMessageKey.
						int paymentId = data.getIntExtra("messageId", 0);

						ListView chatList = views().list;

						for (int p = 0; p < chatList.getCount(); p ++)
						{
							if (!(chatList.getItemAtPosition(p) instanceof ChatItemBase)) continue;

							int id = ((ChatItemBase)(chatList.getItemAtPosition(p))).model.id;

							ChatItemBase m2 = (ChatItemBase)(chatList.getItemAtPosition(p));

							if (id == paymentId)
							{
								PaymentDetails pd = (PaymentDetails)m2.model.content;
								pd.status = 25;

								AppRegistry.database().markPaymentRejected(paymentId);

								ChatItemBase.currentHolder.actionButton.setVisibility(View.GONE);
								ChatItemBase.currentHolder.acceptedText.setVisibility(View.GONE);
								ChatItemBase.currentHolder.pendingView.setVisibility(View.GONE);
								ChatItemBase.currentHolder.rejectedView.setVisibility(View.VISIBLE);
								// Stops at the first matching row.
								break;
							}
						}
					}
				}
				catch (Exception e)
				{
					String eMessage = e.getMessage();
				}
			}
			case PAYMENT_STATUS_REQUEST:
			{
				try
				{
					// Runs for PAYMENT_STATUS_REQUEST and also after every PAYMENT_REQUEST and
					// UPDATE_CONTACT result, since those cases continue into it. It decides the
					// display from the stored status and the two flags.
					int paymentId = ChatItemBase.currentMessageKey;
					ListView chatList = views().list;

					for (int p = 0; p < chatList.getCount(); p ++)
					{
						if (!(chatList.getItemAtPosition(p) instanceof ChatItemBase)) continue;

						int id = ((ChatItemBase)(chatList.getItemAtPosition(p))).model.id;

						ChatItemBase m2 = (ChatItemBase)(chatList.getItemAtPosition(p));

						if (id == paymentId)
						{
							PaymentDetails pd = (PaymentDetails)m2.model.content;
							// With openCardPayment set, the status is forced to 24 before the
							// check, but a rejection recorded just above still wins. Example:
							// status 24 with paymentRejected true fails the first test, passes the
							// second, and shows the rejected view.
							if (openCardPayment) pd.status = 24;
							int status = pd.status;
							if (status == 24 && !paymentRejected)
							{
								AppRegistry.database().markPaymentAccepted(paymentId);
								ChatItemBase.currentHolder.acceptedText.setText(activity.getString(R.string.paymentAcceptedMessage, pd.reference, pd.amount));
								if (pd.reference != null && !pd.reference.isEmpty())
								{
									ChatItemBase.currentHolder.acceptedText.setVisibility(View.VISIBLE);
									ChatItemBase.currentHolder.actionButton.setText("Ver pagos");
									ChatItemBase.currentHolder.actionButton.setOnClickListener(new OpenPaymentsListener());
									ChatItemBase.currentHolder.actionButton.setVisibility(View.VISIBLE);
								}
								else
									ChatItemBase.currentHolder.acceptedText.setVisibility(View.GONE);

								ChatItemBase.currentHolder.pendingView.setVisibility(View.GONE);
								ChatItemBase.currentHolder.rejectedView.setVisibility(View.GONE);
							}
							else if (status == 25 || paymentRejected)
							{
								AppRegistry.database().markPaymentRejected(paymentId);
								ChatItemBase.currentHolder.acceptedText.setVisibility(View.GONE);
								ChatItemBase.currentHolder.actionButton.setVisibility(View.GONE);
								ChatItemBase.currentHolder.pendingView.setVisibility(View.GONE);
								ChatItemBase.currentHolder.rejectedView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				catch (Exception e)
				{
					String eMessage = e.getMessage();
				}
				return;
			}
			default:
				return;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, which comes two steps
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getSupportActionBar().hide();

		setContentView(R.layout.chat);

		tagFilter = "";

		this.activity = this;

		tracker = new AnalyticsTracker(this);

		// With notifications switched on, the poller uses the 30 second interval.
		fastPolling = ((SessionManager)ServiceLocator.session()).getSettings().notifications;

		AppCompatImageView goBack = (AppCompatImageView)findViewById(R.id.botonVolver);
		goBack.setImageResource(R.drawable.ic_arrow_back_white);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Chat.this.finish();
			}
		});

		// Si se abre desde un enlace de chat, el id del contacto viene en la ruta
		Uri linkUri = getIntent().getData();

		// In tagged mode no contact is resolved here. The list is filled from
		// GestionEtiquetas.result further down, and getContactStub takes the contact from
		// selectedContact.
		if (!MensajesEtiquetados.taggedMode)
		{
			if (linkUri != null)
			{
				String path = linkUri.toString();
				String[] parts = path.split("/");
				selectedContact = ((ContactRepository)ServiceLocator.contacts()).find(Integer.parseInt(parts[3]));
			}
			else if (selectedContact == null && savedInstanceState != null)
			{
				// Saved state is used only when no contact was handed over statically;
				// onSaveInstanceState stores the contact id under "id".
				int id = savedInstanceState.getInt("id");
				selectedContact = ((ContactRepository)ServiceLocator.contacts()).find(id);
			}

			contact = selectedContact;
			// Cleared straight away, so a later Chat opened without a selection does not reuse
			// this contact.
			selectedContact = null;

			// finish() does not stop the rest of onCreate, which is why the steps that follow test
			// contact != null.
			if (contact == null) finish();
		}

		ChatViews views = views();

		if (contact != null)
		{
			if (contact.photoPath != null && !contact.photoPath.equals(""))
			{
				File imageFile = new File(contact.photoPath);
				// A stored photo path whose file is gone triggers a photo reload and shows the
				// default picture. A type above 0 picks the group placeholder.
				if (!imageFile.exists())
				{
					((ContactRepository)ServiceLocator.contacts()).invalidatePhotos();
					((ContactStore)AppRegistry.contactStore()).loadPhotos(this);

					views.photo.setImageDrawable(ApplicationService.loadDrawable(contact.type > 0 ? R.drawable.foto_grupo : R.drawable.foto));
				}
				else
				{
					views.photo.setImageURI(Uri.parse(contact.photoPath));
				}
			}
			else
			{
				views.photo.setImageDrawable(ApplicationService.loadDrawable(contact.type > 0 ? R.drawable.foto_grupo : R.drawable.foto));
			}
			views.name.setText(contact.name);
		}

		ListView listView = views().list;

		// A fresh instance always starts as a first load from loadCallback's point of view.
		oldestId = 0;

		if (adapter == null)
			adapter = new ChatAdapter(this, new ArrayList<ChatItem>());
		else
			adapter.clear();
		listView.setAdapter(adapter);

		views().scrollBottomButton.setVisibility(View.INVISIBLE);

		views().scrollBottomButton.setOnClickListener(new ActionClickListener(this, 4));

		views().list.setOnScrollListener(new ChatScrollListener(this));
		views().input.addTextChangedListener(new ChatTextWatcher(this));
		views().input.setOnClickListener(new ChatTextClickListener(this));
		views().input.setOnEditorActionListener(new ChatEditorActionListener(this));

		// The blocked overlay covers the screen, and tapping it runs
		// ChatCancelOrUnblockClickListener with code 1.
		if (!MensajesEtiquetados.taggedMode && contact != null && contact.blocked)
		{
			views().blockedOverlay.setVisibility(View.VISIBLE);
			views().blockedOverlay.setOnClickListener(new ChatCancelOrUnblockClickListener(this, 1));
		}
		else
			views.blockedOverlay.setVisibility(View.GONE);

		// Monologue contacts get no input bar. The notice view receives the same kind of listener
		// that the send button receives in the other branch.
		if (contact != null && contact.monologue)
		{
			views().sendLayout.setVisibility(View.GONE);
			views().sendButton.setVisibility(View.GONE);
			views().monologueNotice.setOnClickListener(new ChatNavigationClickListener(this, 0));
		}
		else
		{
			views().sendLayout.setVisibility(View.VISIBLE);
			views().sendButton.setVisibility(View.VISIBLE);
			views().monologueNotice.setVisibility(View.GONE);
			views().sendButton.setOnClickListener(new ChatNavigationClickListener(this, 0));
		}

		if(MensajesEtiquetados.taggedMode)
		{
			views().sendLayout.setVisibility(View.GONE);
			views().photo.setVisibility(View.GONE);

			String tag = "Mensajes etiquetados";

			if (getIntent().hasExtra("tag"))
			{
				tag = getIntent().getStringExtra("tag");
			}

			views().name.setText(tag);
		}

		// For type 2 contacts, the user's id is looked up in contact.members. If it is absent and
		// the contact is not inactive, the input is hidden and the out-of-group overlay is shown.
		// Any exception here, such as a null member list, is only printed.
		if(!MensajesEtiquetados.taggedMode && contact != null && contact.type == 2)
		{
			// comprobamos si el usuario actual pertenece al grupo o no
			ArrayList<Contact> miembros = contact.members;
			try
			{
				UserData user = ((ProfileStore)AppRegistry.profileStore()).getUser();
				boolean found = false;

				for(Contact c : miembros)
				{
					if(user.id==c.id)
					{
						found=true;
						break;
					}
				}

				// Si no somos miembros del grupo oculto el envío y muestro el aviso de que ya no pertenezco al grupo
				if(!found && !contact.inactive)
				{
					views().sendLayout.setVisibility(View.GONE);
					views().outOfGroupOverlay.setVisibility(View.VISIBLE);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// The attach button is registered for a context menu, and its click goes to
		// ChatStoragePermissionListener. Once storage access is granted,
		// onRequestPermissionsResult opens that menu.
		registerForContextMenu(views().attachButton);
		views().attachButton.setOnClickListener(new ChatStoragePermissionListener(this));

		views.input.setOnFocusChangeListener(new ChatFocusListener(this));

		this.initialized = false;
		views().emoticonButton.setOnClickListener(new ChatEmoticonToggleListener(this));

		views().emoticonTab1.setOnClickListener(new ChatOption1ClickListener(this));
		views().emoticonTab2.setOnClickListener(new ChatOption2ClickListener(this));
		views().emoticonTab3.setOnClickListener(new ChatOption3ClickListener(this));
		views().emoticonTab4.setOnClickListener(new ChatOption4ClickListener(this));
		views().emoticonTab5.setOnClickListener(new ChatOption5ClickListener(this));
		views().deleteButton.setOnClickListener(new ChatDeleteClickListener(this));

		// A long press on a list row builds the message menu in onCreateContextMenu.
		registerForContextMenu(views.list);

		if (!MensajesEtiquetados.taggedMode)
			views().header.setOnClickListener(new ChatInfoClickListener(this));

		// Comprobación periódica de la conectividad
		connectionChecker = new ConnectionChecker();
		// Polls connectivity every 5 s for the life of the activity; onDestroy cancels it.
		connectionChecker.start();

		if (!MensajesEtiquetados.taggedMode && contact != null)
		{
			int id = contact.id;
			// Fetches the conversation for this contact id on a new thread. A second thread loads
			// extra user data and reports to a ChatResultCallback.
			new Thread(new ChatFetchTask(id, 1, this)).start();

			int contactId = contact.id;
			new Thread(new UserExtraDataLoader(contactId, new ChatResultCallback(this, 0))).start();
		}

		final AppCompatImageView botonMenu = (AppCompatImageView)findViewById(R.id.botonMenu);
		botonMenu.setImageResource(R.drawable.ic_menu_opciones);
		registerForContextMenu(botonMenu);
		botonMenu.setOnClickListener(new MenuButtonClickListener(botonMenu));

		// Tagged mode swaps in a new adapter and fills it straight from GestionEtiquetas.result,
		// in stored order and without date separators.
		if (MensajesEtiquetados.taggedMode)
		{
			adapter = new ChatAdapter(this, new ArrayList<ChatItem>());
			views().list.setAdapter(adapter);

			ArrayList<Message> messages = GestionEtiquetas.result.items;
			for (int x = 0; x < messages.size(); x++)
			{
				Message m = messages.get(x);

				MessageModel msg = new MessageModel(m);

				ChatItem item;
				if (m instanceof EventMessage) item = new EventChatItem(m);
				else if(m instanceof PendingMessage) item = new ChatMyMessageHolder(msg, this, this);
				else item = new ChatSentMessageItem(msg, this, this);

				addItem(item, -1);
			}
		}

		if (!MensajesEtiquetados.taggedMode && contact != null)
		{
			// Starts ChatLabelsRunnable with code 1 on a new thread, as showTagDialog also does
			// after saving tags.
			new Thread(new ChatLabelsRunnable(this, 1)).start();
		}

		SearchView search = (SearchView)findViewById(R.id.buscadorChat);

		TextView searchTextView = (EditText)search.findViewById(R.id.search_src_text);
		searchTextView.setTextColor(getResources().getColor(R.color.white));
		searchTextView.setHintTextColor(getResources().getColor(R.color.blancoSecundario));
		search.setOnSearchClickListener(new ChatHideClickListener(this));

		// Query changes go to ChatSearchListener; the close button and the close event each get
		// their own listener.
		search.setOnQueryTextListener(new ChatSearchListener(this));
		View closeButton = search.findViewById(R.id.search_close_btn);
		closeButton.setOnClickListener(new ChatSearchCloseListener(this, search));

		search.setOnCloseListener(new ChatSearchViewListener(this));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
		switch (requestCode) 
		{
			case LOCATION_PERMISSION_REQUEST: 
			{
				// A grant result of 0 is PackageManager.PERMISSION_GRANTED. On a denial for which
				// the system no longer shows a rationale, a dialog offers to open the app
				// settings.
				if (grantResults.length > 0 && grantResults[0] == 0)
				{
					Intent i = new Intent();
					i.setClass(this, AquiEstoy.class);
					startActivityForResult(i, REQUEST_LOCATION);
				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) 
				{
					new AlertDialog.Builder(this)
						.setTitle(R.string.aviso)
						.setMessage(R.string.avisoPermisoUbicacion)
						.setPositiveButton(R.string.botonAvisoPermisos, new DialogClickListener(this, 1))
						.create()
						.show();
				}
				break;
			}
			case ATTACH_PERMISSION_REQUEST:
			{
				if (grantResults.length > 0 && grantResults[0] == 0) 
				{
					// Reopens the attach menu now that the permission request has finished.
					views().attachButton.showContextMenu();
				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) 
				{
					new AlertDialog.Builder(this)
						.setTitle(R.string.aviso)
						.setMessage(R.string.avisoPermisos)
						.setPositiveButton(R.string.botonAvisoPermisos, new DialogInterface.OnClickListener()
						{
							@Override
							public final void onClick(DialogInterface dialogInterface, int which)
							{
								// Abre los ajustes de la aplicación para conceder el permiso
								Intent intent = new Intent();
								// Opens this app's details page in the system settings, then
								// finishes the chat.
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setData(Uri.parse("package:" + Chat.this.getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								Chat.this.startActivity(intent);
								Chat.this.finish();
							}
						})
						.create()
						.show();
				}
				break;
			}
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		// Cleared on every resume, so ConnectionChecker may start one group sync again.
		syncInProgress = false;

		// Each flag is reset before it is acted on, so it fires once even when the action leaves
		// or recreates the activity.
		if (openCardPayment)
		{
			openCardPayment = false;
			Intent intent = new Intent(activity, NuevaTarjetaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("urlPago", ChatItemBase.defaultHelpTopic);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		if (reloadContact)
		{
			reloadContact = false;
			finish();
			// The contact is looked up again by id and stored in selectedContact, where the
			// restarted activity's onCreate picks it up.
			selectedContact = ((ContactRepository)ServiceLocator.contacts()).find(contact.id);
			startActivity(getIntent());
		}

		if (paymentSucceeded)
		{
			paymentSucceeded = false;
			Toast.makeText(this, "Pago realizado correctamente", Toast.LENGTH_SHORT).show();
		}

		if (recreateActivity)
		{
			recreateActivity = false;
			recreate();
		}

		if (refreshStub)
		{
			refreshStub = false;
			((MessageStore)AppRegistry.chatLoader()).load(this, getContactStub(), 0, loadCallback);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Tagged-mode screens register no live listeners and start no poller.
		if (!MensajesEtiquetados.taggedMode)
		{
			newMessageListener = new NewMessageListener();
			MessageSyncManager manager = (MessageSyncManager)ServiceLocator.messages();
			// The manager holds a single message listener; queued messages are delivered as soon
			// as this instance is registered.
			manager.messageListener = newMessageListener;
			if (newMessageListener != null && manager.queuedMessages != null)
				manager.deliverQueued();

			// The static callbacks on PendingMessage route send confirmations and read receipts to
			// this instance until onStop clears them.
			PendingMessage.sentCallback = new SentMessageListener();
			PendingMessage.readCallback = new ReadReceiptListener();

			((MessageSyncManager)ServiceLocator.messages()).unreadListener = new ChatRefreshListener();
			NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 

			// From Android O on, only notifications on the "mensajes" channel are cancelled;
			// before O, all of the app's notifications are.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				StatusBarNotification[] activeNotifications = mNotificationManager.getActiveNotifications();

				for (StatusBarNotification item : activeNotifications)
				{
					if (item.getNotification().getChannelId().equalsIgnoreCase("mensajes"))
						mNotificationManager.cancel(item.getId());
				}
			}
			else
				mNotificationManager.cancelAll();

			// Records which conversation is on screen; onStop sets both values back to 0.
			savedStubId = getContactStub().id;
			savedStubType = getContactStub().type;

			// The poller is kept across stop and start, so it keeps the stub it was first created
			// with.
			if (messagePoller == null)
			{
				messagePoller = new MessagePoller(getContactStub());
			}

			views().name.setText(contact.name);
			if (contact.photoPath != null && !contact.photoPath.equals(""))
			{
				File imageFile = new File(contact.photoPath);
				if (!imageFile.exists())
				{
					((ContactRepository)ServiceLocator.contacts()).invalidatePhotos();
					((ContactStore)AppRegistry.contactStore()).loadPhotos(this);

					views().photo.setImageDrawable(ApplicationService.loadDrawable(contact.type > 0 ? R.drawable.foto_grupo : R.drawable.foto));
				}
				else
				{
					ImageUtils.loadInto(contact.photoPath, views().photo);
				}
			}
			else 
			{
				views().photo.setImageDrawable(ApplicationService.loadDrawable(contact.type > 0 ? R.drawable.foto_grupo : R.drawable.foto));
			}

			// When no page has been loaded yet, the adapter is emptied before polling fills it.
			if (oldestId == 0)
				adapter.clear();
			messagePoller.start();

			// A new watcher is made on each start, and the previous one ends through the stopped
			// flag that onStop sets.
			listHeightWatcher = new ListHeightWatcher(views().list);
			listHeightWatcher.callback = new Callback<Void>()
			{
				@Override
				public final void onResult(Void res)
				{
					if (listHeight == 0) listHeight = views().list.getHeight();
				}
			};
			listHeightWatcher.stopped = false;

			new Thread(listHeightWatcher).start();
		}
	}

	@Override
	public final void onStop()
	{
		super.onStop();

		// Cleared only if it is still this instance's listener, so a listener registered later by
		// another owner stays in place.
		if(newMessageListener == ((MessageSyncManager)ServiceLocator.messages()).messageListener)
		{
			((MessageSyncManager)ServiceLocator.messages()).messageListener = null;
		}

		PendingMessage.sentCallback = null;
		PendingMessage.readCallback = null;
		((MessageSyncManager)ServiceLocator.messages()).unreadListener = null;

		if (listHeightWatcher != null)
			listHeightWatcher.stopped = true;
		// After a stop, attachments confirmed later are sent at once instead of being deferred.
		loadPending = false;

		if (messagePoller != null)
		{
			messagePoller.stop();
		}

		// unreadMessageId is reset too, so the next chat shows no unread marker unless the value
		// is set again.
		savedStubId = 0;
		savedStubType = 0;
		unreadMessageId = 0;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		// Cancelling the timer ends ConnectionChecker's 5-second checks. connectionChecker is
		// always set, because onCreate creates it.
		connectionChecker.timer.cancel();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) 
	{
		if(!MensajesEtiquetados.taggedMode)
		{
			// In tagged mode nothing is saved, so after a restore onCreate resolves the contact
			// only through the static fields.
			if (selectedContact != null)
				outState.putInt("id", selectedContact.id);
			else outState.putInt("id", contact.id);
		}
		// Set so that ListHeightWatcher skips its next automatic scroll to the end after the state
		// is saved.
		this.searchActive = true;

		super.onSaveInstanceState(outState);
	}

	/**
	 * Rows are recycled by item class. getItemViewType returns 0 to 6, and getViewTypeCount must
	 * stay at 7 to cover all of them. An unlisted item class also maps to 0 and shares the
	 * separator's recycled views.
	 */
	public final class ChatAdapter extends ArrayAdapter<ChatItem>
	{
		public ChatAdapter(Context context, ArrayList<ChatItem> data)
		{
			super(context, 0, data);
		}

		@Override
		public final int getItemViewType(int position)
		{
			int type = 0;

			ChatItem item = getItem(position);

			if (item instanceof DateChatItem)
				type = 0;
			else if (item instanceof ChatMyMessageHolder)
				type = 1;
			else if (item instanceof ChatSentMessageItem)
				type = 2;
			else if (item instanceof PreviousChatsItem)
				type = 3;
			else if (item instanceof EventChatItem)
				type = 4;
			else if (item instanceof TypingChatItem)
				type = 5;
			else if (item instanceof UnreadChatsItem)
				type = 6;

			return type;
		}

		@Override
		public final int getViewTypeCount()
		{
			return 7;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			try
			{
				ChatItem item = getItem(position);
				
				// A view is inflated only when none is recycled. Recycling is per view type, so a
				// recycled view already has this item class's layout, and bind fills it in.
				if (convertView == null)
				{
					LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(item.getLayoutId(), null);
				}
				
				item.bind(convertView);
			}
			catch (Exception e) { ((ErrorLogger)ServiceLocator.errors()).log(e); }

			// If bind or inflation throws, the error is logged and the view is returned as it is,
			// which may be null.
			return convertView;
		}
	}

	public final ChatViews views()
	{
		// Looks up every widget once and caches the holder; later calls return the same object.
		if (views == null)
		{
			this.views = new ChatViews();

			views.photo = (ImageView)findViewById(R.id.chatFoto);
			// Both images are looked up: the square one is hidden, and chatFoto, which is also
			// photo, is shown.
			ImageView ivSquare = (ImageView)findViewById(R.id.chatFotoRedonda);
			ImageView ivRound = (ImageView)findViewById(R.id.chatFoto);

			ivSquare.setVisibility(View.GONE);
			ivRound.setVisibility(View.VISIBLE);

			views.name = (TextView)findViewById(R.id.chatNombre);
			views.list = (ListView)findViewById(R.id.chatLista);
			views.attachButton = (ImageButton)findViewById(R.id.chatBotonAdjuntar);
			views.input = (EditText)findViewById(R.id.chatTextoBuscar);
			views.sendButton = (ImageButton)findViewById(R.id.chatBotonEnviar);
			views.emoticonButton = (ImageButton)findViewById(R.id.chatBotonEmot);

			views.emoticonGrid = (GridView)findViewById(R.id.gridViewEmoticonos);
			views.emoticonLayout = (LinearLayout)findViewById(R.id.layoutEmoticonos);

			views.emoticonTab1 = (ImageButton)findViewById(R.id.botonEmoticono1);
			views.emoticonTab2 = (ImageButton)findViewById(R.id.botonEmoticono2);
			views.emoticonTab3 = (ImageButton)findViewById(R.id.botonEmoticono3);
			views.emoticonTab4 = (ImageButton)findViewById(R.id.botonEmoticono4);
			views.emoticonTab5 = (ImageButton)findViewById(R.id.botonEmoticono5);
			views.deleteButton = (ImageButton)findViewById(R.id.botonBorrar);

			views.sendLayout = (LinearLayout)findViewById(R.id.chatEnviar);
			views.monologueNotice = (TextView)findViewById(R.id.tvAvisoMonologo);
			views.header = (LinearLayout)findViewById(R.id.layoutCabecera);
			views.offlineNotice = (TextView)findViewById(R.id.sinConexion);
			views.scrollBottomButton = (FloatingActionButton)findViewById(R.id.goto_bottom);
			views.blockedOverlay = (FrameLayout)findViewById(R.id.contacto_bloqueado);
			views.outOfGroupOverlay = (FrameLayout)findViewById(R.id.fueraDelGrupo);

			views.requestButton = (Button)findViewById(R.id.btnEnviarSolicitud);
			views.tagsGroup = (ChipGroup)findViewById(R.id.tagsGroup);

			views.searchNavigation = (LinearLayout)findViewById(R.id.btnsSubirBajarMensajes);
			views.searchResult = (TextView)findViewById(R.id.tvResultado);

			views.absencesButton = (Button)findViewById(R.id.btnFaltasAsistencia);

			// The second set of names points at the same widget objects, so changing a view
			// through either name changes the same widget.
			views.bottomBar = views.sendLayout;
			views.messageBar = views.monologueNotice;
			views.searchResultsBar = views.searchNavigation;
			views.searchCounter = views.searchResult;
			views.layoutFijados = views.absencesButton;
			views.tokenErrorView = views.blockedOverlay;
			views.errorView = views.offlineNotice;
			views.messagesLayout = views.tagsGroup;
		}
		return views;
	}

	/**
	 * Holds the widget references that views() fills. The trailing fields repeat earlier ones
	 * under the names other classes use.
	 */
	public final class ChatViews
	{
		public Button absencesButton;
		public ImageView photo;
		public TextView name;
		public ListView list;
		public ImageButton attachButton;
		public ImageButton sendButton;
		public ImageButton emoticonButton;
		public EditText input;
		public GridView emoticonGrid;
		public LinearLayout emoticonLayout;
		public ImageButton emoticonTab1;
		public ImageButton emoticonTab2;
		public ImageButton emoticonTab3;
		public ImageButton emoticonTab4;
		public ImageButton emoticonTab5;
		public ImageButton deleteButton;
		public LinearLayout sendLayout;
		public TextView monologueNotice;
		public LinearLayout header;
		public TextView offlineNotice;
		public Button requestButton;

		/** Botón para bajar al final de la lista de mensajes */
		public FloatingActionButton scrollBottomButton;

		/** Máscara para cuando el contacto está bloqueado */
		public FrameLayout blockedOverlay;

		/** Máscara para cuando el usuario ya no pertenece al grupo */
		public FrameLayout outOfGroupOverlay;

		public ChipGroup tagsGroup;

		public LinearLayout searchNavigation;

		public TextView searchResult;

		// The same views under the names other classes use for them
		public LinearLayout bottomBar;
		public TextView messageBar;
		public LinearLayout searchResultsBar;
		public TextView searchCounter;
		public Button layoutFijados;
		public FrameLayout tokenErrorView;
		public TextView errorView;
		public ChipGroup messagesLayout;
	}

	public final synchronized void addItem(ChatItem item, int position)
	{
		// Every call queues a ChatStateUpdater on the UI thread, so a bulk load queues one update
		// per row.
		runOnUiThread(new ChatStateUpdater(this, false));

		// Incoming message rows are deduplicated by message id with a linear scan, so a message
		// that arrives both through a page and live is shown once. Own rows, separators and events
		// are not checked.
		if(item instanceof ChatSentMessageItem)
		{
			ChatItemBase item2 = (ChatSentMessageItem)item;

			for (int x = 0; x < adapter.getCount(); x++)
			{
				ChatItem temp = adapter.getItem(x);
				if (temp instanceof ChatSentMessageItem && ((ChatSentMessageItem)temp).model.id == item2.model.id)
				{
					return;
				}
			}
		}

		// A position of -1, or an index past the end, appends. Otherwise the row is inserted and
		// the rows after it shift down.
		if (position == -1 || position >= adapter.getCount())
			adapter.add(item);
		else
			adapter.insert(item, position);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Finds the own row by the millisecond timestamp that sendText put on both the PendingMessage
	 * and the row. It then copies the server id and date into the row's model, so later read
	 * receipts can find the row by id.
	 */
	public final class SentMessageListener implements Callback<PendingMessage>
	{
		public final Chat activity = Chat.this;

		@Override
		public final void onResult(PendingMessage pendingMessage)
		{
			if (adapter != null)
			{
				for (int x = 0; x < adapter.getCount(); x++)
				{
					if (adapter.getItem(x) instanceof ChatMyMessageHolder)
					{
						ChatMyMessageHolder it = (ChatMyMessageHolder)adapter.getItem(x);

						if (it.timestamp == pendingMessage.timeStamp)
						{
							it.model.id = pendingMessage.id;
							it.model.date = pendingMessage.date;

							runOnUiThread(new ChatAdapterRefresher(this));
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the first row whose model id equals the receipt id. Only if that row is an own message
	 * is it marked read and the list refreshed on the UI thread.
	 */
	public final class ReadReceiptListener implements Callback<Integer>
	{
		public final Chat activity = Chat.this;

		@Override
		public final void onResult(Integer idMessage)
		{
			ChatItemBase item = null;
			for (int x = 0; x < adapter.getCount(); x++)
			{
				if (adapter.getItem(x) instanceof ChatItemBase)
				{
					ChatItemBase candidate = ((ChatItemBase)adapter.getItem(x));
					if (candidate.model.id == idMessage)
					{
						item = candidate;
						break;
					}
				}
			}

			ChatMyMessageHolder it = null;
			if (item instanceof ChatMyMessageHolder)
				it = (ChatMyMessageHolder)item;

			if (it != null)
			{
				it.outgoing = true;
				it.model.isRead = true;

				runOnUiThread(new ChatAdapterNotifier(this));
			}
		}
	}

	public final class NewMessageListener implements Callback<Message>
	{
		@Override
		public final void onResult(final Message msg)
		{
			// Messages that arrive while loadCallback is rebuilding are dropped here, and so are
			// the user's own pending messages.
			if (!loaded) return;
			boolean pending = msg instanceof PendingMessage;
			if (pending)
				return;

			// For a single contact, only direct messages from that contact pass (groupId 0 and a
			// matching contactId). For a group, only messages whose groupId equals the stub id
			// pass.
			if (getContactStub().type == 0 && (msg.groupId != 0 || msg.contactId != getContactStub().id))
			{
				return;
			}

			if (getContactStub().type != 0 && msg.groupId != getContactStub().id)
			{
				return;
			}

			runOnUiThread(new Runnable()
			{
				@Override
				public final void run()
				{
					// Uses the lastDate field kept by loadCallback and sendText, so a live message
					// arriving after midnight gets a new separator.
					if (lastDate == null || !ApplicationService.isSameDay(lastDate, msg.date))
					{
						DateChatItem di = new DateChatItem(msg.date);
						addItem(di, -1);

						lastDate = msg.date;
					}

					MessageModel msgItem = new MessageModel(msg);

					ChatItem item;
					if (msg instanceof EventMessage) item = new EventChatItem(msg);
					else item = new ChatSentMessageItem(msgItem, activity, Chat.this);

					addItem(item, -1);

					hasNewMessage = true;
				}
			});

			// Marca el mensaje como leído y lo confirma
			if (!pending && msg.read == 0)
				new Thread(new ReadMarker((MessageSyncManager)ServiceLocator.messages(), msg, msg.id)).start();

			// As in loadCallback, each accepted message starts a MessageSyncTask thread; the
			// manager local is not used further.
			MessageSyncManager manager = (MessageSyncManager)ServiceLocator.messages();
			new Thread(new MessageSyncTask(msg)).start();
		}
	}

	public final void scrollTo(int position)
	{
		// The 100 ms delay gives the adapter time to lay out new rows before setSelection runs.
		this.scrollToDelayed(position, 100);
	}

	public final void scrollToDelayed(final int position, int delay)
	{
		views().list.clearFocus();
		Runnable r = new Runnable()
		{
			@Override
			public final void run()
			{
				views().list.setVisibility(View.VISIBLE);
				views().list.setSelection(position);
			}
		};

		// post and postDelayed return false when the runnable cannot be queued, and the loop
		// repeats the call until it is accepted.
		if(delay != 0)
		{
			while (!views().list.postDelayed(r, delay));
		}
		else
		{
			while (!views().list.post(r));
		}
	}

	/**
	 * Picks where to land, by default the last row. After the user sent or received a message, the
	 * unread divider is removed. Otherwise the first unread incoming message, when unreadMessageId
	 * is set, gets an UnreadChatsItem inserted before it and becomes the target. Example: with
	 * rows 0 to 9, the first unread message at 6 and no divider yet, the divider goes to 6, the
	 * message moves to 7, and the list scrolls to 6, the divider.
	 */
	public final void scrollToLast()
	{
		int position = adapter.getCount() - 1;

		if(hasNewMessage)
		{
			for (int x = 0; x < adapter.getCount(); x ++)
			{
				ChatItem item = adapter.getItem(x);
				if (item instanceof UnreadChatsItem)
				{
					adapter.remove(item);
					break;
				}
			}
		}
		else
		{
			for (int x = 0; x < adapter.getCount(); x ++)
			{
				ChatItem item = adapter.getItem(x);
				if (item instanceof ChatSentMessageItem)
				{
					MessageModel msg = ((ChatSentMessageItem)item).model;

					// While an unread id is known, any still-unread incoming row qualifies. A read
					// row whose id equals unreadMessageId also ends the search at that row.
					if (msg.message.read == 0 && unreadMessageId != 0)
					{
						boolean mustInsert = true;

						for (int y = 0; y < adapter.getCount(); y ++)
						{
							ChatItem it = adapter.getItem(y);
							if (it instanceof UnreadChatsItem)
								{ mustInsert = false; break; }
						}

						if (mustInsert) 
							addItem(new UnreadChatsItem(), x);
					}
					else if (unreadMessageId == 0 || msg.id != unreadMessageId)
					{
						continue;
					}

					position = x;
					break;
				}
			}
		}

		scrollTo(position);
	}

	/**
	 * Deletes the message from the local database, rebuilds the contact's stored last message,
	 * deletes any attached file and removes the row. position must be the adapter index of a
	 * ChatItemBase row.
	 */
	public final void deleteMessage(int position, int msgId)
	{
		int contactId = contact.id;
		int contactType = contact.type;

		AppDatabaseHelper db = AppRegistry.database();
		synchronized (db)
		{
			SQLiteDatabase database = null;
			try
			{
				database = db.getWritableDatabase();
				// The database is closed after the delete; the later calls go through the helper
				// again.
				database.delete("mensajes", "id_mensaje=?", new String[]{"" + msgId});
				database.close();
			}
			catch (Exception e)
			{
				if (database != null) database.close();
				((ErrorLogger)ServiceLocator.errors()).log(e);
			}

			ArrayList<Message> recentMessages = new ArrayList<Message>();

			ItemList unreadMessages;
			// Nests on the same helper lock that is already held, which Java allows because
			// monitors are reentrant.
			synchronized (db)
			{
				unreadMessages = db.loadMessages(true, contactId, contactType, 0, 0);
			}
			Message lastMessage = null;

			// The last item of this load becomes the saved last message. With no items,
			// clearLastMessage still runs and an empty list is saved.
			if (unreadMessages.items.size() > 0)
				lastMessage = unreadMessages.items.get(unreadMessages.items.size() - 1);

			if (lastMessage != null) recentMessages.add(lastMessage);

			db.clearLastMessage(contactId, contactType);
			db.saveLastMessages(recentMessages);
		}

		// The model is read before the row is removed, and a FileContent attachment is deleted
		// from the store by its path.
		MessageModel m = ((ChatItemBase)(views().list.getItemAtPosition(position))).model;
		if (m.content instanceof FileContent)
		{
			FileContent fc = (FileContent)m.content;
			((ImageStore)AppConfig.fileStore()).deleteFile(fc.path);
		}

		adapter.remove(adapter.getItem(position));
	}

	public final void addToCalendar(MessageModel message) 
	{
		// The event title is the contact name followed by the app name, and the message text
		// becomes the description; no time is set in the intent.
		String eventName = contact.name + " - " + getString(R.string.app_name);
		String eventDescription = message.text;
		String eventLoc = "";

		Intent calIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, eventName)
				.putExtra(CalendarContract.Events.DESCRIPTION, eventDescription)
				.putExtra(CalendarContract.Events.EVENT_LOCATION, eventLoc)
				.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

		startActivity(calIntent);
	}

	public final void sendContent(x_2 content)
	{
		EditText text = views().input;

		// Emoticon images in the input are turned back into their text codes first.
		String t = editableToText(text.getText());

		// Nothing is sent when the trimmed text is empty and there is no content.
		if (t.trim().equals("") && content == null) return;

		// Sin texto, el adjunto se envía cuando está preparado
		if (content != null && t.trim().equals(""))
		{
			content.a(new SendAttachmentListener(this, content, text));
		}
		else
		{
			sendText(t, content);

			// The input is cleared only after a text send; the attachment-only path hands the
			// field to SendAttachmentListener instead.
			text.setText("");
		}
	}

	public final void sendText(String label, x_2 sendingContent)
	{
		final PendingMessage pm = new PendingMessage();
		// This timestamp is the key SentMessageListener uses to find the row again, and it is also
		// stored on the row as item.timestamp.
		pm.timeStamp = new Date().getTime();
		pm.recipients = new ArrayList<Integer>();
		// Single contacts are addressed through recipients, groups through groupId.
		if(getContactStub().type == 0) pm.recipients.add(getContactStub().id);
		else pm.groupId = getContactStub().id;
		pm.text = label;

		if (sendingContent != null) 
		{
			pm.attachmentType = sendingContent.c();
			pm.content = sendingContent;
		}

		MessageModel msg = new MessageModel(pm);

		ChatMyMessageHolder item = new ChatMyMessageHolder(msg, activity, Chat.this);
		item.timestamp = pm.timeStamp;

		// Scans back from the end to the newest separator and adds a new one only if that
		// separator is not from today. An empty adapter always gets one; a non-empty adapter with
		// no separator gets none.
		DateChatItem separator = null;
		if (adapter.getCount() != 0) {

			for (int x = adapter.getCount() - 1; x >= 0; x--) {
				if (adapter.getItem(x) instanceof DateChatItem) {
					DateChatItem s = (DateChatItem) adapter.getItem(x);
					Date itemDate = s.date;
					Date currentDate = new Date();

					if (!ApplicationService.isSameDay(itemDate, currentDate))
						separator = new DateChatItem(currentDate);

					break;
				}
			}
		}
		else
			separator = new DateChatItem(new Date());

		if (separator != null)
		{
			adapter.add(separator);
			lastDate = separator.date;
		}

		// Added with adapter.add directly, which skips addItem's duplicate check and its state
		// update.
		adapter.add(item);

		((MessageSyncManager)ServiceLocator.messages()).send(pm, getContactStub());
		// Setting hasNewMessage makes scrollToLast drop the unread divider and go to the last row.
		hasNewMessage = true;
		scrollToLast();
	}

	public final ContactStub getContactStub()
	{
		// In tagged mode, contact is overwritten from selectedContact on every call, even after
		// the stub has been cached.
		if (MensajesEtiquetados.taggedMode)
			contact = selectedContact;

		// The stub is built once and cached, so its id and type reflect the contact as it was at
		// the first call.
		if (contactStub == null)
		{
			// Type 0 gets a SingleContactStub and any other type a GroupContactStub; tagged mode
			// always gets a SingleContactStub.
			if(!MensajesEtiquetados.taggedMode && contact.type != 0)
			{
				contactStub = new GroupContactStub();
			}
			else 
				contactStub = new SingleContactStub();

			contactStub.id = contact.id;
			contactStub.type = contact.type;
		}

		return contactStub;
	}

	public final void showTagDialog(final int messageId, String tags, ChatItemBase item)
	{
		// Shows a chip for every stored tag and pre-checks those already on the message. On accept
		// it saves the typed tags together with the checked chips.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogoUserEncontrado);
		View view = getLayoutInflater().inflate(R.layout.dialogo_add_tag, null);
		builder.setView(view);
		final EditText etTags = (EditText)view.findViewById(R.id.etTags);
		TextView txtAddTag = (TextView)view.findViewById(R.id.txtAddTag);
		final ChipGroup tagsGroup = (ChipGroup)view.findViewById(R.id.tagsGroup);

		ArrayList<String> existingTags = AppRegistry.database().getTags();
		if (existingTags.isEmpty())
		{
			txtAddTag.setVisibility(View.GONE);
			tagsGroup.setVisibility(View.GONE);
		}
		else
		{
			Collections.sort(existingTags);
			addTagChips(existingTags, tagsGroup);
		}

		if (tags != null)
		{
			// The current tags are split on commas and compared case-insensitively with the chip
			// labels, without trimming spaces.
			String[] selected = tags.split(",");
			for (int i = 0; i < tagsGroup.getChildCount(); i++)
			{
				Chip chip = (Chip)tagsGroup.getChildAt(i);
				for (int j = 0; j < selected.length; j++)
				{
					if (selected[j].equalsIgnoreCase(chip.getText().toString()))
					{
						chip.setChecked(true);
					}
				}
			}
		}

		TextView accept = (TextView)view.findViewById(R.id.tvAceptar);
		TextView cancel = (TextView)view.findViewById(R.id.tvCancelar);
		builder.setOnCancelListener(null);
		// Kept in the dialog field; chip clicks check it and do nothing while this dialog is
		// showing.
		dialog = builder.create();
		accept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				String text = etTags.getText().toString();
				if (text.contains(","))
				{
					// Spaces next to commas are removed before splitting, and each piece is stored
					// as a tag. Example: "exam , math" becomes "exam,math" and adds two tags.
					text = text.replace(" , ", ",").replace(", ", ",").replace(" ,", ",");
					String[] newTags = text.split(",");
					for (int i = 0; i < newTags.length; i++)
					{
						AppRegistry.database().addTag(newTags[i], tracker);
					}
				}
				else if (!text.isEmpty())
				{
					AppRegistry.database().addTag(text, tracker);
				}

				// Checked chips are appended after the typed text. Example: typed "exam" with the
				// chip "math" checked gives "exam,math".
				for (int i = 0; i < tagsGroup.getChildCount(); i++)
				{
					Chip chip = (Chip)tagsGroup.getChildAt(i);
					if (chip.isChecked())
					{
						if (text.isEmpty())
							text = chip.getText().toString();
						else
							text = text + "," + chip.getText().toString();
					}
				}

				// An empty result is stored as null, which clears the message's tags.
				if (text.isEmpty())
					text = null;

				AppRegistry.database().setMessageTags(messageId, text);

				// When tags were set, the first page is reloaded so the rows show them, and
				// searchActive stops ListHeightWatcher from jumping to the end. When none were
				// set, the row's tag layout is hidden in place.
				if (text != null && !text.isEmpty())
				{
					searchActive = true;
					selectedMessage.message.tags = text;
					((MessageStore)AppRegistry.chatLoader()).load(Chat.this, getContactStub(), 0, loadCallback);
				}
				else
				{
					selectedMessage.message.tags = "";
					item.holder.tagsLayout.setVisibility(View.GONE);
				}

				// The chip list is rebuilt in the background after every save.
				new Thread(new ChatLabelsRunnable(Chat.this, 1)).start();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new ChatCancelOrUnblockClickListener(this, 0));
		if (dialog.getWindow() != null)
		{
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		dialog.show();
	}

	public final void addTagChips(ArrayList<String> tags, ChipGroup group)
	{
		for (int i = 0; i < tags.size(); i++)
		{
			// Each chip is inflated with the screen's tagsGroup only as the parent for its layout
			// parameters, and is then added to the given group.
			final Chip chip = (Chip)getLayoutInflater().inflate(R.layout.chip_filter, views().tagsGroup, false);
			chip.setText(tags.get(i));
			group.addView(chip);
			chip.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					Chat.this.runOnUiThread(new Runnable()
					{
						@Override
						public final void run()
						{
							Dialog current = Chat.this.dialog;
							// Clicks are ignored while the tag dialog is showing, so checking
							// chips inside it only marks a selection. A checked chip stops the
							// poller and loads messages filtered by its text; unchecking stops it
							// and reloads the first unfiltered page. The poller is not restarted
							// here.
							if (current == null || !current.isShowing())
							{
								if (chip.isChecked())
								{
									messagePoller.stop();
									ContactStub stub = getContactStub();
									String tag = chip.getText().toString();
									new Thread(new ChatFilterTask(Chat.this, stub, loadCallback, tag)).start();
								}
								else
								{
									messagePoller.stop();
									((MessageStore)AppRegistry.chatLoader()).load(Chat.this, getContactStub(), 0, loadCallback);
								}
							}
						}
					});
				}
			});
		}
	}

	public final void exportChatToTxt()
	{
		// Reads every stored message for the contact, writes them as plain text to a .txt file,
		// and posts a notification for opening or sharing the file.
		AppDatabaseHelper db = AppRegistry.database();
		ArrayList<Message> messages = db.loadMessages(false, contact.id, contact.type, 0, 0).items;

		try
		{
			notifyExportStarted();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String contactName = "";
		String text = "";
		for (int i = 0; i < messages.size(); i++)
		{
			Message m = messages.get(i);
			String sender;
			// contactId 0 is the user's own message.
			if (m.contactId == 0)
			{
				sender = "Yo";
			}
			else
			{
				// contactName ends up as the last sender other than the user and names the file; a
				// chat with only the user's own messages produces "Chat con .txt".
				contactName = ((ContactRepository)ServiceLocator.contacts()).find(m.contactId).name;
				sender = contactName;
			}

			// HTML tags are stripped with the non-greedy pattern <.*?>. Each entry reads "[date
			// time] Name: text", and entries are separated by a blank line.
			if (text.isEmpty())
				text = "[" + formatDateTime(m.date) + "] " + sender + ": " + m.text.replaceAll("<.*?>", "");
			else
				text = text + "\n\n[" + formatDateTime(m.date) + "] " + sender + ": " + m.text.replaceAll("<.*?>", "");
		}

		String fileName = "Chat con " + contactName;
		String filePath = null;
		try
		{
			String dir = ImageStore.getCacheSubdir("Chats");
			File folder = new File(dir);
			folder.mkdirs();
			// Falls back to the internal "Chats" directory when the cache directory is not
			// writable. The directory string is joined directly to the file name.
			filePath = (!folder.canWrite() ? ImageStore.getInternalSubdir("Chats") : dir) + fileName + ".txt";
			// try-with-resources closes the stream, and the text is written as UTF-8.
			try (PrintStream stream = new PrintStream(filePath, "UTF-8"))
			{
				stream.print(text);
			}
		}
		catch (Exception e)
		{
			((ErrorLogger)ServiceLocator.errors()).log(e);
		}

		File file = new File(filePath);
		// The finished notification is posted only when the file exists.
		if (file.exists())
		{
			try
			{
				notifyExportFinished(this, file);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Polls through PollingTask with this stub and loadCallback. Each poll starts a
	 * ContactSyncTask thread, just as the constructor does once.
	 */
	public final class MessagePoller extends PollingTask
	{
		public MessagePoller(ContactStub contactStub)
		{
			super(Chat.this, contactStub, Chat.this.loadCallback, false);

			ContactStore store = (ContactStore)AppRegistry.contactStore();
			new Thread(new ContactSyncTask(store, this.stub)).start();
		}

		/**
		 * Interval in milliseconds: 30,000 with fastPolling and 2,000 without; the idle interval
		 * uses the same values.
		 */
		@Override
		public final int getActiveIntervalMs() { return fastPolling ? 1000 * 30 : 1000 * 2; }

		@Override
		public final int getIdleIntervalMs() { return fastPolling ? 1000 * 30 : 1000 * 2; }

		@Override
		public final void poll()
		{
			long t = new Date().getTime();

			// Once more than 8 seconds have passed since lastStateCheck, a ChatStateUpdater is
			// queued; the outer runnable only posts the inner one. lastStateCheck is not updated
			// in this method.
			if (t - lastStateCheck > 1000 * 8)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public final void run()
					{
						runOnUiThread(new ChatStateUpdater(Chat.this, false));
					}
				});
			}

			// About once a minute, the adapter is told to redraw every row.
			if (t - lastRefreshTime > 1000 * 60)
			{
				adapter.notifyDataSetChanged();
				lastRefreshTime = t;
			}

			ContactStore store = (ContactStore)AppRegistry.contactStore();
			new Thread(new ContactSyncTask(store, this.stub)).start();
		}

		@Override
		public final void onNewMessage(Message m)
		{
			// Sends polled messages through the same filter as the manager's listener, using a new
			// NewMessageListener each time.
			new NewMessageListener().onResult(m);
		}

		@Override
		public final void onIdle()
		{
		}
	}

	/** 
	 * Comprueba periódicamente si ha cambiado el alto de la lista para volver a situar el scroll
	 */
	public final class ListHeightWatcher implements Runnable
	{
		/**
		 * Called on the UI thread after each height change; onStart uses it to record listHeight.
		 */
		public Callback<Void> callback;

		/**
		 * Checked at the start of each run and again before sleeping, so the loop ends within
		 * about one cycle after onStop sets it.
		 */
		public boolean stopped = false;
		public int height = 0;

		public ListView listView;

		public ListHeightWatcher(ListView view)
		{
			listView = view;
		}

		@Override
		public final void run() 
		{
			if (stopped) return;

			// height starts at 0, so the first run counts as a change whenever the list has any
			// height. Example: if the list shrinks from 1600 to 900 px, scrollToLast runs, unless
			// searchActive is set, in which case the flag is consumed instead.
			if (listView.getHeight() != height)
			{
				height = listView.getHeight();
				runOnUiThread(new Runnable()
				{
					@Override
					public final void run()
					{
						if (!searchActive)
						{
							scrollToLast();
						}
						else searchActive = false;

						if (callback != null) callback.onResult(null);
					}
				});
			}

			// Loops by rescheduling itself: it sleeps 300 ms on this thread, then posts to the UI
			// thread, which starts a new thread running the same watcher. Every cycle therefore
			// runs on a fresh thread.
			if (!stopped) try
			{
				Thread.sleep(300);

				runOnUiThread(new Runnable()
				{
					@Override
					public final void run()
					{
						new Thread(ListHeightWatcher.this).start();
					}
				});

			}
			catch (InterruptedException e) { ((ErrorLogger)ServiceLocator.errors()).log(e); }
		}
	}

	public final class ConnectionChecker
	{
		public Timer timer;

		/**
		 * Runs on the Timer's thread: the network state is read there, and the view changes are
		 * posted to the UI thread.
		 */
		public TimerTask task = new TimerTask()
		{
			@Override
			public final void run()
			{
				ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo ni = cm.getActiveNetworkInfo();

				runOnUiThread(new Runnable()
				{
					@Override
					public final void run()
					{
						if(ni!=null && ni.isConnectedOrConnecting())
						{
							views.offlineNotice.setVisibility(View.GONE);

							// When connected, a group contact that is not inactive triggers one
							// sync per resume; syncInProgress blocks further syncs until onResume
							// clears it. Single contacts are not synced here.
							if (!syncInProgress)
							{
								// Sincronización de los mensajes al recuperar la conexión
								if (contact != null && contact.type != 0 && !contact.inactive)
								{
									try
									{
										Chat.syncInProgress = true;
										// get() waits on the UI thread for doInBackground, which
										// only launches ServerAsyncTask and returns, so the wait
										// covers just that launch.
										new ChatLoadTask(contact.id).execute(new String[0]).get();
									}
									catch (ExecutionException | InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						else
						{
							views.offlineNotice.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		};

		public void start()
		{
			if (timer == null)
			{
				timer = new Timer();
				// Runs at once and then every 5 seconds. start() does nothing when a timer already
				// exists.
				timer.scheduleAtFixedRate(task, 0, 5000);
			}
		}
	}

	public static final class ChatLoadTask extends AsyncTask<String, Integer, String>
	{
		public int contactId;

		public ChatLoadTask(int contactId)
		{
			this.contactId = contactId;
		}

		/**
		 * Hands the contact id to a ServerAsyncTask on the shared thread pool and returns null at
		 * once; the sync's outcome is not observed here.
		 */
		@Override
		public final String doInBackground(String... strings)
		{
			ServerClient svc = (ServerClient)AppContainer.dataSource();
			new ServerAsyncTask(svc, this.contactId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			return null;
		}
	}

	public final class ChatRefreshListener implements Callback<Integer>
	{
		@Override
		public final void onResult(Integer threadId)
		{
			// Only single-contact chats react, and only when the reported id is this contact's and
			// loading has finished; a ChatStateUpdater then runs with true.
			if(getContactStub().type == 0 && getContactStub().id == threadId)
			{
				if (loaded)
					runOnUiThread(new ChatStateUpdater(Chat.this, true));
			}
		}
	}

	/**
	 * Opens the payment history through the outer activity; onClick uses nothing from the
	 * inherited Activity part.
	 */
	public final class OpenPaymentsListener extends Activity implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(activity, HistoricoPagos.class);
			activity.startActivity(intent);
		}
	}

//------------------------------------------------------------------------------
// --- LOCATION ---

	public final void requestLocation()
	{
		// Below Android M the permission is granted at install, so the picker opens directly. On M
		// and later a missing permission is requested, after an explanation dialog when the system
		// reports that one should be shown; the answer comes back through
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != 0)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
				{
					AlertDialog.Builder ad = new AlertDialog.Builder(this);

					ad.setTitle(R.string.tituloAccesoUbicacion);
					ad.setMessage(R.string.explicacionAccesoUbicacion);
					ad.setPositiveButton(android.R.string.ok, null);
					ad.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						@TargetApi(Build.VERSION_CODES.M)
						public final void onDismiss(DialogInterface dialog)
						{
							requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_PERMISSION_REQUEST);
						}
					}).create().show();
				}
				else
				{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
				}
			}
			else
			{
				Intent i = new Intent();
				i.setClass(this, AquiEstoy.class);
				startActivityForResult(i, REQUEST_LOCATION);
			}
		}
		else
		{
			Intent i = new Intent();
			i.setClass(this, AquiEstoy.class);
			startActivityForResult(i, REQUEST_LOCATION);
		}
	}

//------------------------------------------------------------------------------
// --- EMOTICONS ---

	public static String editableToText(Editable editable)
	{
		// Each object replacement character (U+FFFC) is paired with the next span in the array
		// from getSpans, and is replaced by the text code mapped to that span's source path.
		// Example: "hi", a replacement character, then "!", where the span's path maps to ":)",
		// gives "hi:)!". A character with no span left, or a path with no mapping, produces no
		// text.
		String text = editable.toString();

		ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
		int spanNumber = 0;
		String convertedText = "";

		for(int x = 0; x < text.length(); x ++)
		{
			String c = text.substring(x, x+1);

			// Cada emoticono ocupa un carácter de sustitución con su ImageSpan
			if(c.equals("\ufffc"))
			{
				if(spanNumber < spans.length) 
				{
					EmoticonLoader et = (EmoticonLoader)AppRegistry.emoticons();
					String path = spans[spanNumber].getSource();

					// The path-to-text map is loaded lazily on first use.
					if (et.textByPath == null) et.loadEmoticons();

					String txt;
					if (!et.textByPath.containsKey(path)) txt = null;
					else txt = et.textByPath.get(path);

					if (txt != null) 
					{
						convertedText = convertedText.concat(txt);
					}
				}

				spanNumber++;
			}
			else convertedText = convertedText.concat(c);
		}

		return convertedText;
	}

	/**
	 * Feeds emoticon image paths to the grid. accept lets every item through the filter, and each
	 * image loads on its own AvatarLoader thread.
	 */
	public final class EmoticonAdapter extends AsyncImageAdapter
	{
		public final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

		public EmoticonAdapter(Context context, ArrayList<String> data)
		{
			super(context, 0, data);
		}

		@Override
		public final boolean accept(Object item, String query) { return true; }

		@Override
		public final Object createHolder(View view)
		{
			ImageHolder holder = null;

			// A holder is created and attached only for a view that has no tag yet; for a view
			// that already has one, null is returned.
			if(view.getTag() == null)
			{
				holder = new ImageHolder();
				holder.imageView = (ImageView)view.findViewById(R.id.imagenEmoticono);

				view.setTag(holder);
			}

			return holder;
		}

		@Override
		public final void loadImage(Object holder, Object path)
		{
			new Thread(new AvatarLoader(this, (String)path, (ImageHolder)holder)).start();
		}

		@Override
		public final int getLayoutResource() { return R.layout.elemento_grid_emoticonos; }

		public final class ImageHolder
		{
			public ImageView imageView;
		}
	}

	public static void loadEmoticonSet(Chat activity, int pack)
	{
		// Lists one pack's images from assets once and caches the list per pack number; later
		// calls reuse it. The grid then gets a new adapter and a new click listener.
		EmoticonLoader et = (EmoticonLoader)AppRegistry.emoticons();
		if (et.emoticonSections == null) et.emoticonSections = new SparseArray<ArrayList<String>>();
		ArrayList<String> names;
		if(et.emoticonSections.get(pack)==null)
		{
			ArrayList<String> list = new ArrayList<String>();

			AssetManager assetManager = ApplicationService.context.getAssets();
			try
			{
				String[] fileNames = assetManager.list("emoticonos/"+pack);
				ArrayList<Integer> sortedList = new ArrayList<Integer>();
				for(String filename : fileNames)
				{
					// Only .png names are kept; they are parsed as integers and sorted
					// numerically. Example: for pack 3, "10.png", "2.png" and "1.png" become
					// "3/1", "3/2" and "3/10".
					if(filename.endsWith(".png")) sortedList.add(Integer.parseInt(filename.replace(".png", "")));
				}
				Collections.sort(sortedList);

				for(Integer filename : sortedList)
				{
					list.add(pack+"/"+filename);
				}
				et.emoticonSections.put(pack, list); 
				names = et.emoticonSections.get(pack);
			}
			catch (IOException e)
			{
				((ErrorLogger)ServiceLocator.errors()).log(e);
				// On an asset error names is null. It is still passed to the adapter and the click
				// listener, and nothing is cached, so the next call tries again.
				names = null;
			}
		}
		else
		{
			names = et.emoticonSections.get(pack);
		}

		EmoticonAdapter adaptador = activity.new EmoticonAdapter(activity, names);
		activity.views.emoticonGrid.setAdapter(adaptador);

		activity.views.emoticonLayout.setVisibility(View.VISIBLE);

		activity.views.emoticonGrid.setOnItemClickListener(new EmoticonClickListener(activity, names));
	}

// --- MESSAGE SEARCH ---

	public static void highlightSearch(Chat activity, String lastQuery)
	{
		// Recomputes the matches from scratch. Earlier highlight tags are stripped, every message
		// row whose lowercased text contains the query is collected, and its position goes into
		// selectedPositions. The query is compared exactly as given, so only a lowercase query can
		// match.
		if (activity.selectedPositions != null)
			activity.selectedPositions.clear();

		ListView chatList = activity.views().list;
		ArrayList<MessageModel> msgs = new ArrayList<MessageModel>();
		int firstPosition = 0;

		for (int x = 0; x < chatList.getCount(); x ++)
		{
			Object o = chatList.getItemAtPosition(x);

			if(o instanceof ChatItemBase)
			{
				ChatItemBase item = (ChatItemBase)o;
				MessageModel msg2 = item.model;

				if (msg2.text.contains("color='red'"))
				{
					msg2.text = msg2.text.replaceAll("<font color='red'>", "");
					msg2.text = msg2.text.replaceAll("</font>", "");
				}

				if (msg2.text.toLowerCase().contains(lastQuery))
				{
					msgs.add(msg2);
					// Only the first match of a new search resets searchIndex to 0, wires the
					// previous and next buttons, and sets firstPosition; later matches leave them
					// alone.
					if (!activity.searchActive)
					{
						activity.searchIndex = 0;
						ImageView msp = (ImageView)activity.findViewById(R.id.msgPrevio);
						ImageView mss = (ImageView)activity.findViewById(R.id.msgSiguiente);
						mss.setOnClickListener(new ChatNavigationClickListener(activity, 1));
						msp.setOnClickListener(new ClickDispatcher(activity, 4));
						firstPosition = x;
					}

					activity.searchActive = true;
					activity.selectedPositions.add(x);
				}
			}
		}

		// Scrolls even when nothing matched, in which case it goes to position 0.
		activity.scrollTo(firstPosition);

		if (activity.selectedPositions.size() > 0)
		{
			activity.views().searchNavigation.setVisibility(View.VISIBLE);
			activity.views().searchResult.setText((activity.searchIndex+1) + "   de   "+activity.selectedPositions.size());

			for (int y = 0; y < msgs.size(); y ++)
			{
				// The query is quoted, so regex characters are matched literally, and (?i) with $0
				// wraps each match in its original case. Example: the query "hola" in "Hola amigo"
				// gives "<font color='red'>Hola</font> amigo".
				msgs.get(y).text = msgs.get(y).text.replaceAll("(?i)" + Pattern.quote(lastQuery), "<font color='red'>$0</font>");
			}
		}
		else activity.views().searchNavigation.setVisibility(View.GONE);
	}

	public static void clearHighlights(Chat activity)
	{
		ListView chatList = activity.views().list;

		for (int x = 0; x < chatList.getCount(); x ++)
		{
			Object o = chatList.getItemAtPosition(x);

			if(o instanceof ChatItemBase)
			{
				ChatItemBase item = (ChatItemBase)o;

				MessageModel msg = item.model;

				if (msg.text.contains("color='red'"))
				{
					msg.text = msg.text.replaceAll("<font color='red'>", "");
					msg.text = msg.text.replaceAll("</font>", "");
				}
			}
		}

		// After the texts are restored, ChatLabelsRunnable with code 0 runs on the UI thread.
		activity.runOnUiThread(new ChatLabelsRunnable(activity, 0));
	}

	public static void searchAndLoad(Chat activity, String lastQuery)
	{
		// Finds the first stored message, in the order loadMessages returns them, whose lowercased
		// text contains the query. If its row is not already in the list, the adapter is replaced
		// and filled from loadMessages with that message's id as the last argument, without date
		// separators.
		AppDatabaseHelper db = AppRegistry.database();
	
		ArrayList<Message> allMessages = db.loadMessages(false, activity.contact.id, activity.contact.type, 0, 0).items;
		Message firstMessage = null;

		for(int i = 0; i < allMessages.size(); i++)
		{
			Message candidate = allMessages.get(i);

			if(candidate.text.toLowerCase().contains(lastQuery))
			{
				firstMessage = candidate;
				break;
			}
		}

		if (firstMessage != null)
		{
			boolean contains = false;

			ListView chatList = activity.views().list;

			for (int x = 0; x < chatList.getCount(); x ++)
			{
				Object o = chatList.getItemAtPosition(x);

				if(o instanceof ChatItemBase)
				{
					ChatItemBase item = (ChatItemBase)o;

					MessageModel msg = item.model;

					if (firstMessage.id == msg.id)
					{
						contains = true;
						break;
					}
				}
			}

			if (!contains)
			{
				int id = firstMessage.id;

				activity.adapter = activity.new ChatAdapter(activity, new ArrayList<ChatItem>());
				activity.views().list.setAdapter(activity.adapter);

				ArrayList<Message> messages = AppRegistry.database().loadMessages(false, activity.contact.id, activity.contact.type, 0, id).items;

				for (int x = 0; x < messages.size(); x++)
				{
					Message m = messages.get(x);

					MessageModel msg = new MessageModel(m);

					ChatItem item;
					if (m instanceof EventMessage) item = new EventChatItem(m);
					else if(m instanceof PendingMessage) item = new ChatMyMessageHolder(msg, activity, activity);
					else item = new ChatSentMessageItem(msg, activity, activity);

					activity.addItem(item, -1);
				}
			}
		}
	}

	public static void openContactDetails(Chat activity)
	{
		// Hands the contact, the tag filter and the participant flag to ContactosEditar through
		// its static fields, then opens it with "readonly" set.
		Intent intent = new Intent(activity, ContactosEditar.class);
		ContactosEditar.contact = activity.contact;
		if (tagFilter != null && !tagFilter.isEmpty())
			ContactosEditar.tagFilter = tagFilter;
		else
			ContactosEditar.tagFilter = null;

		if (activity.participants != null && !activity.participants.isEmpty())
			ContactosEditar.hasParticipants = true;
		else
			ContactosEditar.hasParticipants = false;

		intent.putExtra("readonly", true);
		activity.startActivity(intent);
	}

// --- OTHER NAMES CALLERS USE ---

	public final ChatViews getBinding() { return views(); }

	/**
	 * Alias for views(), as is getBinding.
	 */
	public final ChatViews binding() { return views(); }

	/**
	 * openOption, handleOption and setOption all just call loadEmoticonSet.
	 */
	public static void openOption(Chat activity, int pack) { loadEmoticonSet(activity, pack); }

	public static void handleOption(Chat activity, int pack) { loadEmoticonSet(activity, pack); }

	public static void setOption(Chat activity, int pack) { loadEmoticonSet(activity, pack); }

	/**
	 * setBlocked and updateBlockStatus both forward to showBlockDialog.
	 */
	public static void setBlocked(Activity activity, boolean block, Callback<Boolean> callback) { showBlockDialog(activity, block, callback); }

	public static void updateBlockStatus(Activity activity, boolean block, Callback<Boolean> callback) { showBlockDialog(activity, block, callback); }

	public static void openInfo(Chat activity) { openContactDetails(activity); }

	public static void clearSearch(Chat activity) { clearHighlights(activity); }

	public static void filterMessages(Chat activity, String query) { searchAndLoad(activity, query); }

	public static void highlightMatches(Chat activity, String query) { highlightSearch(activity, query); }

	public final void sendMessage(x_2 content) { sendContent(content); }

	/**
	 * Forwards to sendContent, so calling it sends the given content.
	 */
	public final void loadPreviousMessages(x_2 content) { sendContent(content); }

	public final void scrollToMessage(int position) { scrollTo(position); }

	/**
	 * scrollToMessage and scrollToResult both forward to scrollTo, with its 100 ms delay.
	 */
	public final void scrollToResult(int position) { scrollTo(position); }

	/**
	 * Forwards to showPaymentError: it shows the error dialog and changes no payment state.
	 */
	public final void updatePaymentStatus(Context context, int errorNumber) { showPaymentError(context, errorNumber); }

	/**
	 * Forwards to addTagChips.
	 */
	public final void addMessages(ArrayList<String> tags, ChipGroup group) { addTagChips(tags, group); }

	/** Botón para bajar al final de la lista */
	public final void onActionButtonClick() { scrollTo(adapter.getCount() - 1); }
}
