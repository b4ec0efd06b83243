package app.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.browser.BrowserLauncher;
import app.checks.FormatUtils;
import app.client.ConnectionClient;
import app.core.AppCore;
import app.encoders.EncodeException;
import app.errors.ErrorLogger;
import app.event.Encoding;
import app.ui.Opener;
import app.ui.PushNotifier;
import app.json.JsonParser;
import app.listeners3.RegisterUserResultRunnable;
import app.locator.ServiceLocator;
import app.logging.Logging;
import app.math.AppContainer;
import app.messaging.Message;
import app.messaging.Receiver;
import app.metrics.DroppedEvent.Reason;
import app.model.Contact;
import app.service.Callback;
import app.service.ConnectionManager;
import app.store.Database;
import app.transport.RequestBackend;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.ElegirUsuarioPanel;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import db.CollectionConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * kind picks the branch in onComplete, apply, onResult and evaluate, and fixes what target must
 * be. onSuccess ignores kind and always expects a FirebaseMessaging target.
 */
public final class CallbackDispatcher implements Supplier, Callback, Database.Function, OnSuccessListener, OnCompleteListener {
    /** Selects which of the merged behaviours this instance performs. */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onSuccess(Object obj) {
        boolean z2;
        boolean z3;
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        Message message = (Message) obj;
        com.google.firebase.messaging.a_2 shared = FirebaseMessaging.l;
        FirebaseMessaging.a_2 autoInit = firebaseMessaging.g;
        // An explicit auto-init setting in autoInit.c wins. Otherwise the collection config's flag
        // is read under that config's own lock.
        synchronized (autoInit) {
            autoInit.a();
            Boolean bool = autoInit.c;
            if (bool != null) {
                z2 = bool.booleanValue();
            } else {
                AppCore appCore = firebaseMessaging.a;
                appCore.ensureActive();
                CollectionConfig collectionConfig = (CollectionConfig) appCore.configProvider.get();
                synchronized (collectionConfig) {
                    z2 = collectionConfig.enabled;
                }
            }
        }
        // A sync is considered only when auto-init is on and the queue holds a pending entry.
        if (!z2 || message.queue.peek() == null) {
            z3 = false;
        } else {
            z3 = true;
        }
        if (z3) {
            boolean syncing;
            // A sync already in progress is left alone; otherwise one is scheduled with no delay.
            synchronized (message) {
                syncing = message.syncing;
            }
            if (!syncing) {
                message.schedule(0L);
            }
        }
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 11:
                // Kind 11 expects an Intent target.
                Receiver.complete((Intent) this.target);
                return;
            // For any other kind the target is a ScheduledFuture, and cancel(false) does not
            // interrupt a run already under way.
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 8:
                    RequestBackend requestBackend = (RequestBackend) this.target;
                    RequestBackend.Request request = (RequestBackend.Request) obj;
                    requestBackend.getClass();
                    URL url = request.url;
                    String str = Logging.tag("CctTransportBackend");
                    if (Log.isLoggable(str, 4)) {
                        Log.i(str, String.format("Making request to: %s", new Object[]{url}));
                    }
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // Connect timeout is 30 seconds; the read timeout comes from the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(requestBackend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here, so 301, 302 and 307 come back below with
                    // their Location.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.1.8"}));
                    // The body is gzip-compressed on write, matching this header.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str2 = request.apiKey;
                    if (str2 != null) {
                        // The key header is sent only when a key is set.
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str2);
                    }
                    // getOutputStream opens the connection, which is why connection errors surface
                    // in this block. Closing the gzip stream writes its trailer before the
                    // response code is read.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        requestBackend.encoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                    } catch (ConnectException | UnknownHostException e) {
                        // Nothing reached the server, so 500 is reported locally, with no redirect
                        // and zero wait.
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new RequestBackend.Response(500, (URL) null, 0L);
                    } catch (EncodeException | IOException e2) {
                        // Encoding or write failures are reported as 400.
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
                        return new RequestBackend.Response(400, (URL) null, 0L);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    String str3 = Logging.tag("CctTransportBackend");
                    if (Log.isLoggable(str3, 4)) {
                        Log.i(str3, String.format("Status Code: %d", new Object[]{Integer.valueOf(responseCode)}));
                    }
                    String headerField = httpURLConnection.getHeaderField("Content-Type");
                    String str4 = "CctTransportBackend";
                    Logging.logValue(headerField, str4, "Content-Type: %s");
                    Logging.logValue(httpURLConnection.getHeaderField("Content-Encoding"), str4, "Content-Encoding: %s");
                    // The Location header becomes the response URL. If that header is missing, new
                    // URL throws, and the error is rethrown below.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new RequestBackend.Response(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    } else if (responseCode != 200) {
                        return new RequestBackend.Response(responseCode, (URL) null, 0L);
                    } else {
                        // Only a 200 body is read, decompressed when the server reports gzip. The
                        // wait time comes from the parsed JSON.
                        try (InputStream inputStream = httpURLConnection.getInputStream();
                             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            return new RequestBackend.Response(responseCode, (URL) null, JsonParser.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis);
                        }
                    }
                default:
                    // The target is the Database and obj is a cursor. Each row's column 0 (int)
                    // and column 1 (string) are recorded as dropped with reason MESSAGE_TOO_OLD,
                    // and null is returned.
                    Database database = (Database) this.target;
                    Cursor cursor = (Cursor) obj;
                    Encoding encoding = Database.encoding;
                    database.getClass();
                    while (cursor.moveToNext()) {
                        database.recordDropped(cursor.getInt(0), Reason.MESSAGE_TOO_OLD, cursor.getString(1));
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as IOException from getResponseCode, pass through unwrapped
            // even though apply does not declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onResult(Object obj) {
        boolean z2;
        switch (this.kind) {
            // The result string is stored as the token, even when it is null.
            case 2:
                ((PushNotifier) this.target).token = (String) obj;
                return;
            case 3:
                Opener opener = (Opener) this.target;
                String str = (String) obj;
                int count = Opener.count;
                opener.getClass();
                // A null or blank URL does nothing.
                if (str != null && !str.trim().equals("")) {
                    Intent intent = new Intent();
                    Ayuda.helpUrl = str;
                    // helpUrl is set before either path. Up to SDK 21 the URL opens through
                    // BrowserLauncher tinted with the main colour; later versions start the Ayuda
                    // screen.
                    if (Build.VERSION.SDK_INT <= 21) {
                        BrowserLauncher.Builder browserBuilder = new BrowserLauncher.Builder();
                        browserBuilder.setColor(opener.activity.getResources().getColor(R.color.colorPrincipal));
                        browserBuilder.build().launch(opener.activity, Uri.parse(str));
                        return;
                    }
                    intent.setClass(opener.activity, Ayuda.class);
                    opener.activity.startActivity(intent);
                    Activity activity = opener.activity;
                    // The user-choice panel is finished only on the Ayuda path.
                    if (activity instanceof ElegirUsuarioPanel) {
                        activity.finish();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                Contactos contactos = (Contactos) this.target;
                String str2 = (String) obj;
                ArrayList<Contact> pendingContacts = Contactos.pendingContacts;
                contactos.getClass();
                if (str2 != null && !str2.trim().equals("")) {
                    contactos.openHelp(str2);
                    return;
                }
                return;
            case 5:
                ContactosEditar contactosEditar = (ContactosEditar) this.target;
                Boolean bool = (Boolean) obj;
                Contact editedContact = ContactosEditar.currentContact;
                contactosEditar.getClass();
                // A null result fails on unboxing, and false does nothing.
                if (bool.booleanValue()) {
                    // Failures while starting the request are logged, not rethrown.
                    try {
                        ConnectionManager p2 = ServiceLocator.connectionManager();
                        Contact contact = ContactosEditar.currentContact;
                        int i2 = contact.id;
                        // Sends the opposite of the contact's current silenced flag, so each
                        // confirmed call toggles it.
                        if (contact.silenced) {
                            z2 = false;
                        } else {
                            z2 = true;
                        }
                        ((ConnectionClient) p2).setSilenced(i2, z2, new ActionCallback(contactosEditar, 6));
                        return;
                    } catch (Exception e) {
                        ((ErrorLogger) ServiceLocator.errorLogger()).log(e);
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                RegistrarNuevoUsuarioActivity registrarNuevoUsuarioActivity = (RegistrarNuevoUsuarioActivity) this.target;
                Boolean bool2 = (Boolean) obj;
                String pendingPhone = RegistrarNuevoUsuarioActivity.pendingPhone;
                registrarNuevoUsuarioActivity.getClass();
                // Posted through runOnUiThread so the handling runs on the main thread.
                registrarNuevoUsuarioActivity.runOnUiThread(new RegisterUserResultRunnable(registrarNuevoUsuarioActivity, bool2));
                return;
            default:
                ValidarTelefono validarTelefono = (ValidarTelefono) this.target;
                // A null exception means success: the progress dialog closes, the password-change
                // screen opens and this activity finishes.
                if (((Exception) obj) == null) {
                    ApplicationService.dismissDialog(validarTelefono.progressDialog);
                    CambiarPwd.start(validarTelefono, (String) null, (String) null, true, true);
                    validarTelefono.finish();
                } else {
                    ApplicationService.dismissDialog(validarTelefono.progressDialog);
                    // No error dialog is shown for an activity that is already finishing.
                    if (!validarTelefono.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(validarTelefono);
                        builder.setTitle(R.string.tituloError);
                        builder.setMessage(R.string.ErrorRecuperarPasswordTelefono);
                        builder.setNeutralButton(R.string.botonCerrar, null);
                        builder.show();
                    }
                }
                return;
        }
    }

    @Override
    public final double evaluate(double d) {
        switch (this.kind) {
            case 0:
                CurveSource curveSource = (CurveSource) this.target;
                FormatUtils.requireNonNull(curveSource, "this$0");
                // The wrapped transfer result is clamped to [min, max].
                return AppContainer.clamp(curveSource.transfer.evaluate(d), curveSource.min, curveSource.max);
            default:
                PiecewiseCurve piecewiseCurve = (PiecewiseCurve) this.target;
                FormatUtils.requireNonNull(piecewiseCurve, "$function");
                double d10 = piecewiseCurve.scale;
                double d11 = piecewiseCurve.offset;
                double d12 = piecewiseCurve.slope;
                double d13 = piecewiseCurve.threshold;
                double d14 = piecewiseCurve.exponentOffset;
                double d15 = piecewiseCurve.linearOffset;
                double d16 = piecewiseCurve.gamma;
                // This inverts a two-part curve: at or above threshold * slope it undoes the power
                // segment, below that the linear one. With sRGB values (scale 0.9479, offset
                // 0.0521, slope 1/12.92, threshold 0.04045, gamma 2.4, both other offsets 0), the
                // break falls near 0.00313 and results match ProviderAdapter kind 0.
                if (d >= d13 * d12) {
                    return (Math.pow(d - d14, 1.0d / d16) - d11) / d10;
                }
                return (d - d15) / d12;
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so any Throwable is thrown as-is and the method
        // never returns.
        throw (T) thrown;
    }
}
