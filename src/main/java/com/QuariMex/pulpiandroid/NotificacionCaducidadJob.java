/*
 * Runs as a WorkManager worker that scans stored messages for an expiry tag and posts a reminder
 * notification when a survey or payment message expires within the next day. doWork walks the
 * message list and reads the GMT timestamp between <end time=" and ">. It compares that timestamp
 * with the current time, hands the first match to showNotification and then stops scanning.
 * showNotification builds the notification on the TK-CAD channel, picks a sound from the user
 * profile, stores the sender contact and message id in Chat's static fields, and opens Chat when
 * tapped.
 */
package com.QuariMex.pulpiandroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.QuariMex.ieduca.R;

import androidx.core.content.ContextCompat;
import app.database.ProfileStore;
import model.Contact;
import model.ItemList;
import model.Message;
import app.model.UserData;
import androidx.core.app.NotificationCompat;
import app.registry.AppRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Job que muestra un aviso en caso de estar a menos de 1 día de la fecha de caducidad
 * de una encuesta o un pago
 */

@SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored", "Convert2Lambda"})
public class NotificacionCaducidadJob extends Worker
{
    //<editor-fold defaultstate="collapsed" desc="Inicialización">
    public NotificacionCaducidadJob(Context context, WorkerParameters
            params) {
        super(context, params);
    }

    // Returns success on every run, even when messages fail to parse, so WorkManager does not
    // schedule a retry for this run.
    @NonNull
    @Override
    public Result doWork() {
        Log.d("CaducidadJob","Caducidad Job : Ejecutado");
        Context context = getApplicationContext();
        ItemList _imessages = AppRegistry.database().findMessages("");
        for (int x=0; x<_imessages.items.size(); x++)
        {
            Message _imessage = _imessages.items.get(x);
            if (_imessage.text.contains("end time"))
            {
                // Type 23 later selects the payment text, while 20 and 21 select the survey text;
                // any other type is skipped even if it has the tag.
                if(_imessage.attachmentType == 20 || _imessage.attachmentType == 21 || _imessage.attachmentType == 23)
                {
                    String local_message = "";
                    try {
                        String input = _imessage.text;
                        // substringBetween returns null when either delimiter is missing; that
                        // case is turned into a ParseException so the catch below skips this
                        // message and the loop continues with the next one.
                        String cad_time = StringUtils.substringBetween(input,"<end time=\"","\">");
                        if (cad_time == null) throw new ParseException("Sin fecha de caducidad", 0);
                        SimpleDateFormat datetimeformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        // The timestamp is read as GMT, so the comparison with the device clock
                        // does not depend on the phone's time zone.
                        datetimeformatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                        java.util.Date cad = datetimeformatter.parse(cad_time);
                        // Both marks are counted back from expiry: 10800000 ms is 3 h and 86400000
                        // ms is 24 h, so an expiry at 12:00:00 GMT gives 09:00:00 the same day and
                        // 12:00:00 the day before.
                        java.util.Date cad3horas = new java.util.Date(cad.getTime()-10800000);
                        java.util.Date cad1dia = new java.util.Date(cad.getTime()-86400000);
                        java.util.Date _now = new Date();
                        if(_imessage.attachmentType == 23)
                            local_message = context.getString(R.string.notificacionCaducidadPago);
                        else
                            local_message = context.getString(R.string.notificacionCaducidadEncuesta);
                        // Both branches require now to be after the mark and not after expiry, so
                        // expired items never notify. With now three hours or less before expiry
                        // the first branch fires; with now twelve hours before expiry only the
                        // second one does.
                        if(_now.after(cad3horas) && !_now.after(cad))
                        {
                            showNotification(local_message,_imessage.id,_imessage.contactId);
                            // The break ends the scan after the first notification, so one run
                            // posts at most one reminder, for the first matching message in list
                            // order.
                            break;
                        }
                        else if(_now.after(cad1dia) && !_now.after(cad))
                        {
                            showNotification(local_message,_imessage.id,_imessage.contactId);
                            break;
                        }                      
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }                    
                }    
            }
        }
        return Result.success();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Notificación">
    public void showNotification(String message, int _id, int _fromid)
    {
        Context context = getApplicationContext();
        Uri notif_sound_final = null;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "TK-CAD");
        mBuilder.setSmallIcon(R.drawable.ic_launcher_white);
        mBuilder.setContentTitle(context.getText(R.string.app_name));
        mBuilder.setContentText(message);
        mBuilder.setPriority(1); // prioridad alta
        mBuilder.setColor(context.getResources().getColor(R.color.colorPrincipal));

        // The sound comes from the stored profile: appSoundEnabled selects a sound bundled in the
        // app package, and a non-null soundUri overrides it. Any exception here leaves the builder
        // without a custom sound, but the notification is still shown.
        try{
            ProfileStore srtorage = (ProfileStore) AppRegistry.storage();
            UserData _user = srtorage.getProfile();
            if(_user!=null && _user.appSoundEnabled)
                // sonido incluido en la propia app
                notif_sound_final = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() +  "/2131886111");
            else
                notif_sound_final = null;

            if(_user != null && _user.soundUri!=null)
                notif_sound_final = Uri.parse(_user.soundUri);
            if(notif_sound_final!=null)
                mBuilder.setSound(notif_sound_final);

        }catch (Exception e) {
            e.printStackTrace();

        }

        // The first contact returned for the sender id and the message id are written to Chat's
        // static fields before the intent is built, because the intent itself carries no extras.
        Contact _contact = (Contact) AppRegistry.database().findContacts(_fromid, false, false, false).get(0);
        Chat.selectedContact = _contact;
        Chat.unreadMessageId = _id;

        Intent notificationIntent = new Intent(context, Chat.class);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder;
        // FLAG_IMMUTABLE is required for pending intents from API 31 on.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(intent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        mBuilder.setAutoCancel(true);

        // From API 26 the channel controls sound and importance. Creating TK-CAD again with the
        // same id is allowed, but Android keeps the sound and importance of an existing channel,
        // so a later profile sound change does not reach it.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "TK-CAD";
            CharSequence channelName = "Recordatorios";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Alertas de caducidad");
            notificationChannel.enableLights(true);

            notificationChannel.setLightColor(ContextCompat.getColor(context,R.color.colorPrincipal));
            notificationChannel.enableVibration(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            if(notif_sound_final != null)
                notificationChannel.setSound(notif_sound_final,audioAttributes);
            NotificationManager notmanager = context.getSystemService(NotificationManager.class);
            notmanager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId(channelId);
        }

        // The fixed id 0 makes each new reminder from this job replace the previous one.
        notificationManager.notify(0, mBuilder.build());

    }
    //</editor-fold>
}
