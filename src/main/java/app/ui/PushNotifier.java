/*
 * Handles incoming push payloads and keeps the message notification channel and the push token up
 * to date. onMessageReceived forwards typing signals to the sync manager's listener. For chat
 * messages it either stores them on a background thread or starts a full sync, then posts a
 * high-priority notification unless that chat is already open. createMessagesChannel deletes every
 * channel outside a fixed set of ids, recreates the "mensajes" channel, and reports a missing
 * sound or a lowered importance as exceptions, which the caller turns into a problem notification
 * on the "avisos" channel. refreshToken blocks in fetchToken until the Firebase instance-ID
 * listeners store a token or an error, then registers a changed token with the session. Message
 * text with an end-time tag schedules two WorkManager jobs, 3 hours and 24 hours before that time.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Chat;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.NotificacionCaducidadJob;
import com.QuariMex.pulpiandroid.NotificacionesProblemas;
import com.QuariMex.pulpiandroid.PushProviderIntentService;
import com.QuariMex.pulpiandroid.SplashScreen;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.api.ServerClient;
import app.callback.ActionCallback;
import app.callback.CallbackDispatcher;
import app.config.AppConfig;
import app.database.MessageRepository;
import app.container.AppContainer;
import registration.RegistrationException;
import channels.ChannelException;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import model.Contact;
import model.Message;
import app.model.UserData;
import push.PushTokenProvider;
import app.registry.AppRegistry;
import app.session.ContactRepository;
import app.session.MessageSyncManager;
import app.session.SessionManager;

/**
 * Instance members serve token fetching and are reached through AppConfig.notifier(); the
 * notification and scheduling code is static.
 */
public final class PushNotifier implements PushTokenProvider {
    /**
     * Volatile so that the busy-wait loop in fetchToken sees the value that a listener thread
     * stores.
     */
    public volatile String token = null;
    /**
     * Set when the token request fails, so that fetchToken stops waiting.
     */
    public volatile Exception tokenFailure = null;
    /**
     * Static and overwritten by each refreshToken call: true if the last fetch threw, false if it
     * succeeded.
     */
    public static boolean tokenError = false;

    /**
     * The whole body is in one try block, so a missing JSON key, a null current user or a failed
     * download is logged and simply posts no notification.
     */
    public static void onMessageReceived(final Context context, String pushData) {
        try {
            UserData user = ((SessionManager) ServiceLocator.session()).currentUser();
            if (!user.notifications) return;

            // The payload must be a JSON object with a "mensaje" string; without it getString
            // throws and the message is dropped.
            JSONObject jsonObject = new JSONObject(pushData);

            ((ErrorLogger) ServiceLocator.logger()).log(jsonObject.getString("mensaje"));

            String mensaje = jsonObject.getString("mensaje");
            // Typing is forwarded only when usuario_id is present and grupo_id is absent or 0,
            // as the one listener takes only direct chats. Typing payloads never reach the
            // notification code.
            if (mensaje.equals("__escribiendo")) {
                // notificar que nos está escribiendo un usuario:
                if (!jsonObject.isNull("usuario_id") &&
                        (jsonObject.isNull("grupo_id") || jsonObject.getInt("grupo_id") == 0)) {
                    // The typing event carries only the sender's id; if no listener is registered
                    // it is discarded.
                    MessageSyncManager syncTimer = (MessageSyncManager) ServiceLocator.timer();
                    int id = jsonObject.getInt("usuario_id");
                    if (syncTimer.unreadListener != null) syncTimer.unreadListener.onResult(id);

                }
                return;
            }

            int idEmisor, idReceptor;
            // Both ids are required, and a payload missing either throws JSONException before the
            // recipient check.
            idEmisor = jsonObject.getInt("usuario_id");
            idReceptor = jsonObject.getInt("destino_id");

            // Si el mensaje no es para mí, fuera.
            if (user.id != idReceptor) return;

            // idGrupo stays 0 unless the embedded message names a group, and it later becomes the
            // notification id.
            int idGrupo = 0;
            Bitmap iconoMensaje = null;
            if (!jsonObject.isNull("mensajeJson")) {
                JSONObject mensajeJson = jsonObject.getJSONObject("mensajeJson");
                idGrupo = mensajeJson.getInt("id_grupo");
                // Attachment type "1" downloads a thumbnail on the calling thread and scales it
                // with a limit of 600, so this call can block on the network before the
                // notification is shown.
                if (mensajeJson.getString("tipo_adjunto").equalsIgnoreCase("1")) {
                    String rutaImagen = ((ServerClient) AppContainer.get()).downloadThumbnail(mensajeJson.getString("ubicacion"));
                    iconoMensaje = ((ImageUtils) AppConfig.imageUtils()).shrinkBitmap(new File(rutaImagen), 600);
                }

                // A message marked incomplete is not parsed here; a full sync fetches it instead.
                if (!mensajeJson.isNull("incompleto")) {
                    final MessageSyncManager syncManager = (MessageSyncManager) ServiceLocator.timer();
                    syncManager.syncMessages();
                } else {
                    final JSONObject mJson = mensajeJson;

                    // The task runs on its own thread in this order: parse, store, update each
                    // chat's last message, enqueue for the open chat, schedule the expiry jobs,
                    // set the syncing flag, and acknowledge the message. A parse failure is logged
                    // and the task stops before anything is stored.
                    class MessageTask implements Runnable {
                        public final void run() {
                            ServerClient srv = (ServerClient) AppContainer.get();

                            Message message;
                            try {
                                message = srv.parseMessage(mJson);

                            } catch (Exception ignored) {
                                ((ErrorLogger) ServiceLocator.logger()).log(ignored);
                                message = null;
                            }

                            // parseMessage can also return null, and that ends the task the same
                            // way as an exception.
                            if (message == null) return;

                            MessageRepository repo = (MessageRepository) AppRegistry.messageRepository();
                            ArrayList<Message> arr = new ArrayList<>();
                            arr.add(message);
                            repo.saveMessages(arr);
                            // As the sync path: the chat's last message, then the open chat's queue.
                            AppRegistry.getDatabase().updateLastMessages(arr);
                            MessageRepository.enqueue(arr);
                            // A plain substring test is used here; each scheduler extracts and
                            // parses the date on its own and falls back to a zero delay if the
                            // date is absent.
                            if(message.text.contains("end time")) { // Es documento caducado, se crean Jobs de caducidad
                                lanzarMensajePendienteCaducado(message,context);
                                lanzarMensajePendienteCaducado24(message,context);
                            }

                            MessageSyncManager syncTimer = (MessageSyncManager) ServiceLocator.timer();
                            syncTimer.syncing = true;
                            ArrayList<Integer> ids = new ArrayList<>();
                            ids.add(message.id);
                            // Only this message's id is acknowledged, through the async variant,
                            // so the worker thread does not wait for the server.
                            srv.async_markMessagesReceived(ids, true);
                        }
                    }
                    // The thread is not joined, so the notification below can be posted before the
                    // message has been stored.
                    Thread t = new Thread(new MessageTask());
                    t.start();
                }
            } else syncTimer();

            Contact emisor;
            int grupoId = 0;
            // A missing or zero grupo_id means a direct chat, and the sender is looked up by
            // usuario_id.
            if (!jsonObject.isNull("grupo_id")) grupoId = jsonObject.getInt("grupo_id");
            if (grupoId != 0) {
                ContactRepository repo = (ContactRepository) ServiceLocator.contacts();
                ArrayList<Contact> grupos = repo.findGroupById(grupoId);
                // An empty group lookup leaves emisor null, so the notification has no name prefix
                // and skips the open-chat check.
                emisor = grupos.size() != 0 ? grupos.get(0) : null;
            } else {
                emisor = ((ContactRepository) ServiceLocator.contacts()).findContactById(jsonObject.getInt("usuario_id"));
            }
            String nombreEmisor = "";
            // The sender name becomes both the text prefix and the big-picture summary; when this
            // sender's chat is open, no notification is posted.
            if (emisor != null) {
                nombreEmisor = emisor.name + ": ";
                // Si ya está abierto el chat de este emisor, no se notifica
                if (Chat.savedStubId == emisor.id && Chat.savedStubType == emisor.type) return;
            }

            // Crear la notificación:
            String msg;
            // Until the conditions are accepted, a generic text replaces the message and the
            // thumbnail is dropped, so no content shows on the lock screen.
            if (!user.notifications || user.conditionsAccepted == 0) {
                msg = ApplicationService.appContext.getString(R.string.avisoNuevoMensaje);
                iconoMensaje = null;
            } else msg = nombreEmisor + mensaje;

            // Notificación y vibración
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "TK-NOT");
            mBuilder.setSmallIcon(R.drawable.ic_launcher_white);
            mBuilder.setContentTitle(context.getString(R.string.app_name));

            // Blue light, 2000 ms on and 1000 ms off, used by devices that still honour
            // per-notification lights.
            mBuilder.setLights(Color.BLUE, 2000, 1000);

            mBuilder.setContentText(msg);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // bigLargeIcon(null) hides the large icon in the expanded view, so the thumbnail
            // appears once as the big picture.
            if(iconoMensaje != null) {
                mBuilder.setLargeIcon(iconoMensaje);
                mBuilder.setStyle(new NotificationCompat
                        .BigPictureStyle()
                        .bigPicture(iconoMensaje)
                        .setSummaryText(nombreEmisor)
                        .bigLargeIcon((Bitmap) null));
            }
            mBuilder.setColor(ApplicationService.appContext.getResources().getColor(R.color.colorPrincipal));

            Intent resultIntent;
            // Contactos opens when the splash screen already ran or the conditions are accepted;
            // otherwise the legal conditions screen opens first.
            if (SplashScreen.launched || user.conditionsAccepted != 0)
                resultIntent = new Intent(context, Contactos.class);
            else resultIntent = new Intent(context, CondicionesLegales.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Random random = new Random();
            // The notification id is the group id for group messages, otherwise the sender id, so
            // a new message replaces the previous notification from the same chat. For example,
            // messages from users 3 and 4 in group 12 both post under id 12.
            if (idGrupo != 0) idEmisor = idGrupo;

            // Request code 0 with FLAG_UPDATE_CURRENT means every message notification shares one
            // PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(contentIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            mBuilder.setAutoCancel(true);
            // Vibration and sound are throttled by lastNotificationTime, which is set after each
            // notify. For example, with the last notification at 10000 ms, a message at 14000 ms
            // is silent, and one at 15001 ms vibrates.
            if (user.vibrate && new Date().getTime() > (user.lastNotificationTime + 5000L))
                mBuilder.setVibrate(new long[]{200, 500});

            // Sonido:
            if (user.sound && new Date().getTime() > (user.lastNotificationTime + 5000L)) {
                // Sonar solo si ha pasado un tiempo desde la última notificación:
                Uri soundUri = null;
                // The bundled resource applies only when the in-app sound is enabled, and a stored
                // user sound URI overrides it.
                if (user.appSoundEnabled)
                    soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getApplicationContext().getPackageName() + "/2131886111");

                if (user.soundUri != null) soundUri = Uri.parse(user.soundUri);

                // From Android O on, the builder's sound is ignored and the channel's sound plays
                // instead, so it is set only on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) mBuilder.setSound(soundUri);
            }

            // Canal de mensajes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // The channel is rechecked on every message. When either exception fires, a
                    // preference flag is recorded, a problem notification is shown and the in-app
                    // notice is triggered, and the message is still posted on "mensajes".
                    PushNotifier.createMessagesChannel(ApplicationService.appContext);
                } catch (RegistrationException e) {
                    ((AdaptadorBase) ServiceLocator.prefs()).markNoSound();

                    showProblemNotification(ApplicationService.appContext.getText(R.string.ProblemaNotificaciones), ApplicationService.appContext.getText(R.string.TocaAquiParaMasInfo));
                    ((AdaptadorBase) ServiceLocator.prefs()).avisoNotificacionesSinSonido();
                } catch (ChannelException e) {
                    ((AdaptadorBase) ServiceLocator.prefs()).markNoHighImportance();

                    showProblemNotification(ApplicationService.appContext.getText(R.string.ProblemaNotificaciones), ApplicationService.appContext.getText(R.string.TocaAquiParaMasInfo));
                    ((AdaptadorBase) ServiceLocator.prefs()).avisoNotificacionesSinNivelAlto();
                }
                mBuilder.setChannelId("mensajes");
            }

            // This line is reached only after the builder, channel and intent steps all succeed;
            // any earlier exception leaves lastNotificationTime unchanged.
            mNotificationManager.notify(idEmisor, mBuilder.build());
            user.lastNotificationTime = new Date().getTime();
        } catch (Exception ex) {
            ((ErrorLogger) ServiceLocator.logger()).log(ex);
        }
    }

    /**
     * With no chat open, marked by a zero id, a full sync runs; otherwise only the syncing flag is
     * set on the shared manager.
     */
    private static void syncTimer() {
        MessageSyncManager syncTimer = (MessageSyncManager) ServiceLocator.timer();
        if (Chat.savedStubId == 0) syncTimer.syncMessages();
        else  syncTimer.syncing = true;
    }

    /**
     * Copies the raw "timbre" resource into the public Notifications directory under a fixed mp3
     * file name, replacing any existing file; it throws IOException when external storage is not
     * mounted.
     */
    public static void copyNotificationSound(Context context) throws IOException {
        final String MY_DIRECTORY = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS)) + File.separator;

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state))
            throw new IOException("El almacenamiento externo no está disponible");

        File destino = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS) + File.separator);
        if (destino.mkdirs()) ((ErrorLogger) ServiceLocator.logger()).log("Carpeta de downloads creada");

        File carpeta = new File(MY_DIRECTORY);
        carpeta.mkdirs();

        if (!carpeta.canWrite())
            carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS) + File.separator);

        File outFile = new File(carpeta, "TokApp.mp3");
        // If no raw resource named "timbre" exists, getIdentifier returns 0 and openRawResource
        // throws Resources.NotFoundException; try-with-resources closes both streams even when the
        // copy fails.
        try (InputStream inputStream = context.getResources().openRawResource(context.getResources().getIdentifier("timbre", "raw", context.getPackageName()));

        FileOutputStream outputStream = new FileOutputStream(outFile)) {

        // Copies in 64 KB chunks until read returns -1; a short read writes only the bytes
        // actually read.
        byte[] buffer = new byte[64 * 1024];
        int read;

        while ((read = inputStream.read(buffer)) != -1) outputStream.write(buffer, 0, read);
        }
    }

    /**
     * Works in two passes: it collects the ids of all channels outside the six listed ids, then
     * deletes them, so channels created elsewhere, such as the "TK-NOT" id used when building
     * message notifications, are removed.
     */
    public static void createMessagesChannel(Context ctx) throws RegistrationException, ChannelException {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Primero borrar todos los canales existentes excepto los propios de la aplicación
        ArrayList<String> canalesBorrar = new ArrayList<>();
        List<NotificationChannel> canales = notificationManager.getNotificationChannels();
        for(int i = 0; i < canales.size();i++) {
            switch (canales.get(i).getId())
            {
                case "avisos":
                case "mensajes":
                case "novedades":
                case "TK-CAD":
                case "TK-BAC":
                case "exportando":
                    break;
                default:
                    canalesBorrar.add(canales.get(i).getId());
                    break;
            }
        }

        for(int i = 0; i < canalesBorrar.size(); i++) {
            notificationManager.deleteNotificationChannel(canalesBorrar.get(i));
        }
        String AppPackagenName = ctx.getApplicationContext().getPackageName();
        // The channel sound is the bundled "timbrebici" raw resource, addressed by its resource id
        // inside the app's package.
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppPackagenName + "/" + R.raw.timbrebici);

        NotificationChannel notificationChannel = new NotificationChannel("mensajes", ctx.getString(R.string.nombreCanalNotif), NotificationManager.IMPORTANCE_HIGH);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(ContextCompat.getColor(ctx, R.color.colorPrincipal));
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(soundUri, audioAttributes);
        // Creating a channel whose id already exists does not reset the sound or importance the
        // user has changed, so the checks below read the channel back.
        notificationManager.createNotificationChannel(notificationChannel);

        // Rereading returns the settings now in effect, including user edits, not the values
        // requested above.
        notificationChannel = notificationManager.getNotificationChannel("mensajes");

        Uri channelUrl = notificationChannel.getSound();
        // A null sound raises RegistrationException; importance HIGH or DEFAULT is accepted, and
        // anything lower raises ChannelException.
        if (channelUrl == null)
            throw new RegistrationException();
        else if (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_HIGH && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_DEFAULT)
            throw new ChannelException();
    }

    /**
     * pushExpires is compared in epoch seconds, and an expired registration clears the local token
     * so the first branch re-registers. For example, pushExpires=1000 at now=1000 clears it. A
     * failed fetch sets pushState to 2, so neither branch runs.
     */
    public static void refreshToken(final UserData user) throws Exception {
        final long timestamp = (long) (Calendar.getInstance().getTimeInMillis() / 1000);
        if (user.pushExpires <= timestamp) user.token = null;

        String token;

        try {
            final PushNotifier manager = (PushNotifier) AppConfig.notifier();
            // fetchToken busy-waits for a listener, so this call must not run on the main thread.
            token = manager.fetchToken();
            tokenError = false;
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.logger()).log(e);
            tokenError = true;
            token = null;
            user.pushState = 2;
        }

        final String ftoken = token;

        // If the token has changed, store the new one:

        if (user.pushState == 0 && user.notifications && ftoken != null && (user.token == null || !user.token.equals(ftoken))) {
            SessionManager session = (SessionManager) ServiceLocator.session();
            // Registration runs only when the fetched token differs from the stored one or none is
            // stored, so an unchanged token costs no call.
            session.setupPushToken(ftoken);

        } else if (user.pushState == 0 && !user.notifications && user.token != null) {
            SessionManager session = (SessionManager) ServiceLocator.session();
            // With notifications off while a token is still stored, the session is only marked
            // synced and the token is left in place.
            session.markSynced();
        }
    }

    // Esta notificación muestra información importante sobre algún problema concreto
    // de la aplicación. Exige que el usuario la revise.
    public static void showProblemNotification(CharSequence title, CharSequence contentText) throws Exception {
        // Posts a low-priority notification on the "avisos" channel, which is created on each call
        // with low importance. Id 0 is always used, so a new problem notification replaces the
        // previous one.
        Context context = ApplicationService.appContext;
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "avisos");
        mBuilder.setSmallIcon(R.drawable.ic_launcher_white);
        mBuilder.setContentTitle(title);

        mBuilder.setContentText(contentText);
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setColor(context.getResources().getColor(R.color.colorPrincipal));

        UserData user = ((SessionManager) ServiceLocator.session()).currentUser();
        Intent resultIntent;
        // With no current user, the check falls through to the problems screen; the legal
        // conditions screen is shown only when the splash screen has not run and the conditions
        // are unaccepted.
        if (!SplashScreen.launched && user != null && user.conditionsAccepted == 0)
            resultIntent = new Intent(context, CondicionesLegales.class);
        else resultIntent = new Intent(context, NotificacionesProblemas.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder.setAutoCancel(true);
        CharSequence name = context.getString(R.string.avisos_notification_channel);
        String description = context.getString(R.string.avisos_notification_description);

        NotificationChannel mChannel = new NotificationChannel("avisos", name, NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription(description);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(mChannel);

        mBuilder.setChannelId("avisos");
        mNotificationManager.notify(0, mBuilder.build());
    }


    /**
     * Schedules a connected-network job for 3 hours before the end time, which is parsed as GMT in
     * the form yyyy-MM-dd HH:mm:ss. For example, an end time 10 h away gives a 7 h delay, while
     * one 2 h away is already past the trigger and runs with delay 0. A missing or unparsable date
     * also gives delay 0.
     */
    private static void lanzarMensajePendienteCaducado(final Message message,Context context) { // Se lanza al recibir push para documento caducando

        Constraints.Builder constraintBuilder = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

        Constraints constraints = constraintBuilder.build();

        long time = 0;
        try {
            String fechaCad = StringUtils.substringBetween(message.text, "<end time=\"", "\">");
            if (fechaCad == null) throw new ParseException("Sin fecha de caducidad", 0);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date date = sdf.parse(fechaCad);
            long millis = date.getTime();
            // 3 hours is 10,800,000 ms.
            millis-= (60*60*1000*3); // Restar 3h
            Date initDate = new Date(millis);

            Date currentDate = new Date();
            // !after lets a trigger time equal to now keep its computed delay of 0; a past trigger
            // time leaves time at 0 as well.
            if (!currentDate.after(initDate)) {
                time = millis - currentDate.getTime();

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NotificacionCaducidadJob.class);

        requestBuilder.setConstraints(constraints);

        // A distinct tag separates this job from the 24-hour one.
        requestBuilder.addTag("caducidad_job");
        requestBuilder.setInitialDelay(time, TimeUnit.MILLISECONDS);


        OneTimeWorkRequest propertyRequest = requestBuilder.build();
        WorkManager workScheduler = WorkManager.getInstance(ApplicationService.appContext);

        workScheduler.enqueue(Collections.singletonList(propertyRequest));
        Log.d("CaducidadJob","Caducidad Job : Lanzado");
    }

    /**
     * This method works the same way as the 3-hour version but triggers 24 hours before the end
     * time. For example, an end time 30 h away gives a 6 h delay, and one 20 h away runs at once.
     */
    private static void lanzarMensajePendienteCaducado24(final Message message,Context context) { // Se lanza al recibir push para documento caducando

        Constraints.Builder constraintBuilder = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

        Constraints constraints = constraintBuilder.build();

        long time = 0;
        try {
            String fechaCad = StringUtils.substringBetween(message.text, "<end time=\"", "\">");
            if (fechaCad == null) throw new ParseException("Sin fecha de caducidad", 0);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date date = sdf.parse(fechaCad);
            long millis = date.getTime();
            // 24 hours is 86,400,000 ms; the int product stays below the int limit.
            millis-= (60*60*24*1000); // Restar 24h

            Date initDate = new Date(millis);

            Date currentDate = new Date();
            if (!currentDate.after(initDate)) {
                time = millis - currentDate.getTime();

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NotificacionCaducidadJob.class);

        requestBuilder.setConstraints(constraints);

        // Both jobs run the same worker class and are told apart only by tag.
        requestBuilder.addTag("caducidad_job24");
        requestBuilder.setInitialDelay(time, TimeUnit.MILLISECONDS);


        OneTimeWorkRequest propertyRequest = requestBuilder.build();
        WorkManager workScheduler = WorkManager.getInstance(ApplicationService.appContext);
        workScheduler.enqueue(Collections.singletonList(propertyRequest));
        Log.d("CaducidadJob","Caducidad Job 24h : Lanzado");
    }


    /**
     * Blocks the calling thread until token is non-null, then returns it, or until the request
     * fails, which throws; it never returns null. Task success listeners run on the main thread by default, so a call on the main thread
     * would never return.
     */
    public final String fetchToken() {
        // The dispatcher is bound to this instance and passed to the success listener, which
        // stores the result in token.
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 2);

        int oldType = PushProviderIntentService.DEFAULT_VALUE;
        // Both fields are cleared before the request, so values from an earlier call cannot end
        // this wait early.
        this.tokenFailure = null;
        this.token = null;
        readFirebaseOnly(dispatcher);

        // Espera activa hasta que el callback guarde el token
        do { /* empty */ } while(this.token == null && this.tokenFailure == null);
        // A failure is wrapped in IllegalStateException; refreshToken catches it and sets
        // pushState to 2.
        if (this.token == null) throw new IllegalStateException(this.tokenFailure);
        return this.token;
    }

    /**
     * The success listener stores the token; the failure listener stores the error, which ends
     * fetchToken's wait.
     */
    private void readFirebaseOnly(final CallbackDispatcher dispatcher) {
        // A new instance-ID request is issued on each call, and no timeout exists, so the wait
        // ends only when one of these listeners fires.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(
                        new ActionCallback(dispatcher, 7))
                .addOnFailureListener(e -> this.tokenFailure = e);
    }

    /**
     * The InstallationTask runs on a new thread, not the caller's, and each call starts another
     * thread; massive is passed to it unchanged.
     */
    public final void refreshTokenAsync(boolean massive) {
        new Thread(new InstallationTask(0, this, massive)).start();
    }
}
