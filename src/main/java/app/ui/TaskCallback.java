/*
 * Serves three roles, chosen by which interface method is called and by kind. As a Callback it
 * ends a geocoding search, as l5.p.a_2 its apply runs a database step, and as a
 * SuccessContinuation its then stores a messaging token. owner, content and layout are cast to
 * different types in each method, so the constructor arguments must match the method that will be
 * called.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuariMex.ieduca.R;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import app.callbacks.Callback;
import app.model.GeoPoint;
import app.locator.ServiceLocator;
import app.session.DialogHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * A generic callback shared by a geocoding search, event store database
 * operations and Firebase token updates.
 */
public final class TaskCallback implements Callback,
        l5.p.a_2, SuccessContinuation {

    public final Object content, owner, layout;
    public final int kind;

    public TaskCallback(Object o1, Object o2, Object o3, int k) {
        kind = k;
        owner = o1;
        content = o2;
        layout = o3;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object o) {

        // In this role owner is a MapRepository, content is the Callback that receives the point
        // and layout is the progress layout; o is the GeoPoint found, or null when there is none.
        MapRepository v_m = (MapRepository)owner;
        Callback v_c = (Callback)content;
        RelativeLayout v2 = (RelativeLayout)layout;
        GeoPoint result = (GeoPoint) o;

        // A found point goes to the callback and hides the progress layout; a null result leaves
        // the layout visible and shows a toast instead.
        if(result != null){

                v_m.getClass();
                v_c.onResult(result);
                v2.setVisibility(View.GONE);
            }
            else{
                //No se ha podido establecer la ubicación del aula/centro
                Toast.makeText(
                        v_m.activity.getBaseContext(),
                        R.string.falloEstablecerUbicacion,
                        Toast.LENGTH_LONG
                ).show();
            }

        //Ocultar ventana progreso búsqueda
        ((DialogHelper) ServiceLocator.getDialogService()).dismiss();
    }

    @Override
    public Object apply(Object db) {
        // Kind 1 inserts one event; every other kind runs two given statements and then a purge.
        switch (kind) {
            case 1: {

                l5.p v1 = (l5.p) owner;
                e5.n_2 v2 = (e5.n_2) content;
                e5.s_2 v3 = (e5.s_2) layout;
                SQLiteDatabase v4 = (SQLiteDatabase) db;

                b5.b_2 v6 = l5.p.l;
                // The database size is page_count times page_size, for example 1000 pages of 4096
                // bytes gives 4,096,000. When the size is at least v1.d.e(), v1.d is called with
                // CACHE_FULL and the transport name, and -1 is returned without inserting
                // anything.
                long pageCount = v1.r().compileStatement("PRAGMA page_count").simpleQueryForLong();

                if (pageCount * v1.r().compileStatement("PRAGMA page_size").simpleQueryForLong()
                        >= v1.d.e()) {

                    v1.d(1L, h5.c_2.a_2.CACHE_FULL,
                            v2.g());

                    return -1L;
                }

                ContentValues contentValues;
                // A transport context row found by l5.p.s is reused. Otherwise a new row is
                // inserted with next_request_ms set to 0, and extras is Base64-encoded only when
                // present; the new row id is used.
                Long contextId = l5.p.s(v4, v3);
                long contextId_m;

                if (contextId != null) {
                    contextId_m = contextId;
                } else {
                    contentValues = new ContentValues();
                    contentValues.put("backend_name", v3.b());
                    contentValues.put("priority", o5.a_2.a(v3.d()));
                    contentValues.put("next_request_ms", 0);

                    if (v3.c() != null) {
                        contentValues.put("extras", Base64.encodeToString(v3.c(), 0));
                    }

                    contextId_m = v4.insert("transport_contexts", null, contentValues);
                }

                int maxChunkSize = v1.d.d();
                byte[] payloadBytes = v2.d().b;

                // A payload of up to maxChunkSize bytes is stored inline in the events row. A
                // larger one leaves payload empty with inline false and is split into
                // event_payloads rows.
                boolean whole = payloadBytes.length <= maxChunkSize;

                contentValues = new ContentValues();
                contentValues.put("context_id", contextId_m);
                contentValues.put("transport_name", v2.g());
                contentValues.put("timestamp_ms", v2.e());
                contentValues.put("uptime_ms", v2.h());
                contentValues.put("payload_encoding", v2.d().a.a);
                contentValues.put("code", v2.c());
                contentValues.put("num_attempts", 0);
                contentValues.put("inline", whole);
                contentValues.put("payload", whole ? payloadBytes : new byte[0]);

                long eventId = v4.insert("events", null, contentValues);

                if (!whole) {

                    // For example, a 2500-byte payload with a chunk size of 1000 gives ceil(2.5) =
                    // 3 chunks. Their sequence numbers run from 1 to 3 and cover bytes 0–999,
                    // 1000–1999 and 2000–2499, and Math.min makes the last chunk shorter.
                    int totalChunks = (int) Math.ceil(
                            (double) payloadBytes.length / (double) maxChunkSize);


                    for (int chunkNumber = 1; chunkNumber <= totalChunks; chunkNumber++) {

                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (chunkNumber - 1) * maxChunkSize,
                                Math.min(chunkNumber * maxChunkSize, payloadBytes.length));


                        contentValues = new ContentValues();
                        contentValues.put("event_id", eventId);
                        contentValues.put("sequence_num", chunkNumber);
                        contentValues.put("bytes", chunk);

                        v4.insert("event_payloads", null, contentValues);
                    }
                }

                // Each metadata entry becomes one event_metadata row tied to the new event id.
                Map<String, String> metadata = v2.b();
                Map<String, String> map = Collections.unmodifiableMap(metadata);

                for (Map.Entry<String, String> entry : map.entrySet()) {
                    contentValues = new ContentValues();
                    contentValues.put("event_id", eventId);
                    contentValues.put("name", entry.getKey());
                    contentValues.put("value", entry.getValue());
                    v4.insert("event_metadata", null, contentValues);
                }

                // The events row id is returned, and chunk and metadata rows refer to it.
                return eventId;
            }
            default: {

                // In this role content is a statement that is executed first, and layout is a
                // query whose cursor goes to l5.p.z with an l5.m_2; the purge runs last.
                l5.p v5 = ((l5.p) owner);
                String v7 = (String) content, v8 = (String) layout;
                SQLiteDatabase v9 = (SQLiteDatabase) db;

                b5.b_2 v6 = l5.p.l;
                v5.getClass();

                v9.compileStatement(v7).execute();

                l5.p.z(
                        v9.rawQuery(v8, null),
                        new l5.m_2(
                                v5, 1));

                // Purge all events with too many attempts
                v9.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();

                return null;
            }
        }
    }

    /**
     * Caches the token under the topic, then passes the same token on.
     */
    @Override
    public Task then(Object o) {
        FirebaseMessaging msging = (FirebaseMessaging) owner;
        String topic = (String) content;
        com.google.firebase.messaging.a_2.a_3 res = (com.google.firebase.messaging.a_2.a_3) layout;
        String token = (String) o;

        // The shared store is created once under a lock on the FirebaseMessaging class and reused
        // on every later call.
        Context context = msging.d;
        com.google.firebase.messaging.a_2 v;
        synchronized (FirebaseMessaging.class) {
            if (FirebaseMessaging.l == null) {
                FirebaseMessaging.l = new com.google.firebase.messaging.a_2(context);
            }
            v = FirebaseMessaging.l;
        }

        ea.f_2 firebaseApp = msging.a;
        firebaseApp.a();

        String name;
        // The default app is keyed by an empty name, and any other app by msging.a.f().
        if ("[DEFAULT]".equals(firebaseApp.b)) {
            name = "";
        } else {
            name = msging.a.f();
        }

        fb.r_2 metadata = msging.i;
        String string;
        // metadata.b is filled by metadata.d() on first use, under the metadata lock, before it is
        // read.
        synchronized (metadata) {
            if (metadata.b == null) {
                metadata.d();
            }
            string = metadata.b;
        }

        synchronized (v) {
            String value = com.google.firebase.messaging.a_2.a_3.a(
                    token, string, System.currentTimeMillis());

            // The entry is written only when the encoded value is non-null, and commit writes it
            // synchronously.
            if (value != null) {
                SharedPreferences.Editor edit = v.a.edit();
                edit.putString(com.google.firebase.messaging.a_2.a(name, topic), value);
                edit.commit();
            }
        }

        // msging.d(token) runs when no earlier entry was passed in or when its token differs from
        // the new one.
        if (res == null || !token.equals(res.a)) {
            msging.d(token);
        }

        // The token is returned as an already completed Task.
        return Tasks.forResult(token);
    }
}
