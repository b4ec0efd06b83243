package app.listeners3;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.QuariMex.ieduca.R;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.a_2;

import androidx.emoji2.text.f_2;

import emoji.EmojiEditTextHelper;
import emoji.EmojiInputConnection;
import emoji.EmojiKeyListener;
import emoji.EmojiSpanSettings;

import work.WorkRecord;
import intrinsics.FormatUtils;
import preconditions.OptionsValidator;
import workmodel.WorkGenerationalId;
import measurement.AppEventHub;
import measurement.BackoffTimer;
import measurement.BundleUploader;
import measurement.EventInterceptor;
import measurement.QueueDatabase;
import measurement.ServiceLogger;
import measurement.UploadGate;
import measurement.UploadListener;
import measurement.ValueStore;
import maps.MapaCameraFactory;
import collections.ListUtils;
import instanceid.InstanceIdResult;
import instanceidlisteners.TokenListener;
import appdata.AppContainer;
import appdata.EntryStore;
import appdata.LatestEntry;
import appdata.ValueLookup;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Holds two untyped slots whose meaning depends on the constructor used.
 */
public final class MultiHandler implements zzo, UploadListener, EventInterceptor, ValueLookup, OnSuccessListener {

    /**
     * Meaning depends on the constructor. Work trackers use a map guarded by a lock object. String
     * lookup uses Resources and a package name. The cross-process lock uses a FileChannel and a
     * FileLock. Other callers cast to their own types.
     */
    public Object primary;
    public final Object secondary;

    public static MultiHandler instance;

    /**
     * The map is keyed by WorkGenerationalId and guarded by secondary. LinkedHashMap keeps
     * insertion order, so removeAllByWorkSpecId returns records in the order they were added.
     */
    public MultiHandler() {
        this.secondary = new Object();
        this.primary = new LinkedHashMap<>();
    }

    public boolean containsWorkTracker(WorkGenerationalId id) {
        boolean z;
        synchronized (this.secondary) {
            z = ((Map) this.primary).containsKey(id);
        }
        return z;
    }

    /**
     * NumberKeyListener and already wrapped EmojiKeyListener are returned unchanged, so wrapping
     * never nests. Null stays null.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            ((EmojiEditTextHelper) this.secondary).a.getClass();
            if (!(keyListener instanceof EmojiKeyListener)) {
                return keyListener == null ? null : keyListener instanceof NumberKeyListener ? keyListener : new EmojiKeyListener(keyListener);
            }
        }
        return keyListener;
    }

    /**
     * Blocks until this process holds the exclusive lock on generatefid.lock in the files
     * directory. Returns null on any failure. A non-null result must be passed to
     * releaseCrossProcessLock.
     */
    public static MultiHandler acquireCrossProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            fileChannel = raf.getChannel();
            fileLock = fileChannel.lock();
            return new MultiHandler(fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }
        // On failure, whatever was acquired is released so the file handle is not left open.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException ignored) {
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public MultiHandler(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void onUploadResult(String str, int i, Throwable th, byte[] bArr, Map map) {
        long j = 0;
        BundleUploader bundleUploader = (BundleUploader) this.secondary;
        bundleUploader.getExecutor().checkRunning();
        bundleUploader.assertIdle();
        try {
            byte[] bArr2 = bArr;
            // A null body is treated as empty, so the size log reads 0.
            if (bArr2 == null) {
                bArr2 = new byte[0];
            }
            ArrayList arrayList = bundleUploader.inFlightIds;
            OptionsValidator.validate(arrayList);
            // The in-flight ids are taken and cleared up front. On failure they go back to the
            // queue to be retried.
            bundleUploader.inFlightIds = null;
            boolean state = (i == 200);
            if (state || i == 204) {
                state = true;
            } else {
                state = false;
            }
            if (!state || th != null) {
                bundleUploader.zzay().verbose.logValues(i, "Network upload failed. Will retry later. code, error", th);
                BackoffTimer backoffTimer = bundleUploader.timers.failureTimer;
                ((AppContainer) bundleUploader.zzav()).getClass();
                j = System.currentTimeMillis();
                backoffTimer.record(j);
                // 503 and 429 also start the rate-limit timer, on top of the failure timer.
                if (i == 503 || i == 429) {
                    BackoffTimer backoffTimer2 = bundleUploader.timers.rateLimitTimer;
                    ((AppContainer) bundleUploader.zzav()).getClass();
                    j = System.currentTimeMillis();
                    backoffTimer2.record(j);
                }
                QueueDatabase queueDatabase = bundleUploader.queueDb;
                BundleUploader.requireInitialized(queueDatabase);
                queueDatabase.releaseIds(arrayList);
                bundleUploader.scheduleNext();
            } else {
                try {
                    BackoffTimer backoffTimer3 = bundleUploader.timers.successTimer;
                    ((AppContainer) bundleUploader.zzav()).getClass();
                    backoffTimer3.record(System.currentTimeMillis());
                    BackoffTimer backoffTimer4 = bundleUploader.timers.failureTimer;
                    // Setting the failure timer to 0 marks that no failure is outstanding.
                    backoffTimer4.record(0L);
                    bundleUploader.scheduleNext();
                    bundleUploader.zzay().verbose.logValues(i, "Successful upload. Got network response. code, size", bArr2.length);
                    QueueDatabase queueDatabase2 = bundleUploader.queueDb;
                    BundleUploader.requireInitialized(queueDatabase2);
                    // All deletes run in one transaction. endTransaction sits in finally, so an
                    // exception before setTransactionSuccessful rolls every delete back.
                    queueDatabase2.beginTransaction();
                    try {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            Long rowId = (Long) it.next();
                            try {
                                QueueDatabase queueDatabase6 = bundleUploader.queueDb;
                                BundleUploader.requireInitialized(queueDatabase6);
                                long longValue = rowId;
                                queueDatabase6.checkOnWorkerThread();
                                queueDatabase6.checkInitialized();
                                SQLiteDatabase database = queueDatabase6.getDatabase();
                                String[] whereArgs = {String.valueOf(longValue)};
                                try {
                                    // Each id must remove exactly one row. Any other count is
                                    // treated as a database error.
                                    if (database.delete("queue", "rowid=?", whereArgs) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e3) {
                                    ((ServiceLogger) queueDatabase6.owner).zzay().error.logValue("Failed to delete a bundle in a queue table", e3);
                                    throw e3;
                                }
                            } catch (SQLiteException e) {
                                ArrayList arrayList2 = bundleUploader.failedIds;
                                // A failed delete is tolerated only for ids listed in failedIds.
                                // Any other failure aborts the whole transaction.
                                if (arrayList2 == null || !arrayList2.contains(rowId)) {
                                    throw e;
                                }
                            }
                        }
                        QueueDatabase queueDatabase3 = bundleUploader.queueDb;
                        BundleUploader.requireInitialized(queueDatabase3);
                        queueDatabase3.setTransactionSuccessful();
                    } finally {
                        QueueDatabase queueDatabase4 = bundleUploader.queueDb;
                        BundleUploader.requireInitialized(queueDatabase4);
                        queueDatabase4.endTransaction();
                    }
                    bundleUploader.failedIds = null;
                    UploadGate gate = bundleUploader.gate;
                    BundleUploader.requireInitialized(gate);
                    // If the gate is closed or there is no connection, the next attempt is
                    // rescheduled. Otherwise the next batch uploads at once.
                    if (!gate.isOpen() || !bundleUploader.isConnected()) {
                        bundleUploader.retryAt = -1L;
                        bundleUploader.scheduleNext();
                    } else {
                        bundleUploader.upload();
                    }
                    bundleUploader.disabledAt = 0L;
                } catch (SQLiteException e2) {
                    bundleUploader.zzay().error.logValue("Database error while trying to delete uploaded bundles", e2);
                    ((AppContainer) bundleUploader.zzav()).getClass();
                    // A database error disables uploading from this elapsed-realtime point.
                    bundleUploader.disabledAt = SystemClock.elapsedRealtime();
                    bundleUploader.zzay().verbose.logValue("Disable upload, time", bundleUploader.disabledAt);
                }
            }
        } finally {
            bundleUploader.uploadInProgress = false;
            bundleUploader.release();
        }
    }

    /**
     * Returns null when no string resource with this name exists in the package.
     */
    public String getStringResource(String name) {
        Resources resources = (Resources) this.primary;
        String packageName = (String) this.secondary;
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) this.primary).getString(identifier);
    }

    /**
     * A RemoteException is logged as a warning and not rethrown. Nothing is logged when there is
     * no client logger.
     */
    public void onEventIntercepted(String str, String str2, Bundle bundle, long j) {
        try {
            ((zzci) this.primary).zze(str, str2, bundle, j);
        } catch (RemoteException e) {
            ServiceLogger clientLogger = ((AppMeasurementDynamiteService) this.secondary).a;
            if (clientLogger != null) {
                clientLogger.zzay().warn.logValue("Event interceptor threw exception", e);
            }
        }
    }

    /**
     * When index 14 of EDIT_TEXT_ATTRS is absent, emoji stay enabled. The TypedArray is recycled
     * on both paths before the setting is applied.
     */
    public void applyStyleAttributes(AttributeSet attrs, int defStyleAttr) {
        boolean z;
        TypedArray obtainStyledAttributes = ((EditText) this.primary).getContext().obtainStyledAttributes(attrs, AppContainer.EDIT_TEXT_ATTRS, defStyleAttr, 0);
        try {
            boolean z2 = true;
            if (obtainStyledAttributes.hasValue(14)) {
                z2 = obtainStyledAttributes.getBoolean(14, true);
            }
            obtainStyledAttributes.recycle();
            z = z2;
        } catch (Throwable th) {
            obtainStyledAttributes.recycle();
            throw th;
        }
        this.setEmojiEnabled(z);
    }

    /**
     * A null connection gives null. An EmojiInputConnection is returned as is, so it is never
     * wrapped twice.
     */
    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        EmojiEditTextHelper helper = (EmojiEditTextHelper) this.secondary;
        if (inputConnection == null) {
            helper.getClass();
            return null;
        }
        EmojiEditTextHelper.a_3 helperInternal = helper.a;
        helperInternal.getClass();
        return inputConnection instanceof EmojiInputConnection ? inputConnection : new EmojiInputConnection(helperInternal.a, inputConnection, editorInfo);
    }

    /**
     * The lock is released before its channel is closed. Errors are logged and swallowed.
     */
    public void releaseCrossProcessLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public WorkRecord removeWorkTracker(WorkGenerationalId id) {
        FormatUtils.checkNotNull(id, "id");
        synchronized (this.secondary) {
            return (WorkRecord) ((Map) this.primary).remove(id);
        }
    }

    /**
     * Matches are copied out first and removed afterwards, because removing while iterating
     * entrySet would throw ConcurrentModificationException. With no match the list is empty.
     */
    public List removeAllByWorkSpecId(String str) {
        List values;
        FormatUtils.checkNotNull(str, "workSpecId");
        synchronized (this.secondary) {
            Map map = (Map) this.primary;
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (FormatUtils.equal(((WorkGenerationalId) entry.getKey()).workSpecId, str)) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            for (WorkGenerationalId workGenerationalId : (Set<WorkGenerationalId>) linkedHashMap.keySet()) {
                ((Map) this.primary).remove(workGenerationalId);
            }
            values = ListUtils.toList(linkedHashMap.values());
        }
        return values;
    }

    /**
     * Acts only when the value changes. A pending init callback is first unregistered under the
     * registry write lock. Enabling then applies spans with the registry's current state.
     */
    public final void setEmojiEnabled(boolean z) {
        EmojiSpanSettings emojiSpanSettings = ((EmojiEditTextHelper) this.secondary).a.b;
        if (emojiSpanSettings.enabled != z) {
            if (emojiSpanSettings.initCallback != null) {
                f_2 registry = f_2.a();
                EmojiSpanSettings.InitCallback initCallback = emojiSpanSettings.initCallback;
                registry.getClass();
                MapaCameraFactory.checkNotNull(initCallback, "initCallback cannot be null");
                ((ReadWriteLock) registry.a).writeLock().lock();
                try {
                    registry.b.remove(initCallback);
                } finally {
                    ((ReadWriteLock) registry.a).writeLock().unlock();
                }
            }
            emojiSpanSettings.enabled = z;
            if (z) {
                EmojiSpanSettings.apply(emojiSpanSettings.context, f_2.a().b());
            }
        }
    }

    /**
     * Lookup and insert share one lock, so two threads never create two records for the same id.
     */
    public WorkRecord getOrCreateWorkTracker(WorkGenerationalId id) {
        synchronized (this.secondary) {
            Map map = (Map) this.primary;
            Object value = map.get(id);
            if (value == null) {
                value = new WorkRecord(id);
                map.put(id, value);
            }
            return (WorkRecord) value;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        FirebaseInstanceId instanceId = (FirebaseInstanceId) this.primary;
        a_2.a_3 cachedToken = (a_2.a_3) this.secondary;
        InstanceIdResult result = (InstanceIdResult) obj;
        instanceId.getClass();
        String token = result.a();
        if (cachedToken == null || !token.equals(cachedToken.a)) {
            Iterator it = instanceId.h.iterator();
            while (it.hasNext()) {
                ((TokenListener.TokenCallback) it.next()).onNewToken(token);
            }
        }
    }

    @Override
    public final Object zza() {
        EntryStore store = (EntryStore) this.primary;
        List keys = (List) this.secondary;
        store.getClass();
        HashMap latest = new HashMap();
        Iterator it = store.entries.values().iterator();
        while (it.hasNext()) {
            LatestEntry entry = (LatestEntry) it.next();
            String key = entry.key.id;
            if (keys.contains(key)) {
                LatestEntry last = (LatestEntry) latest.get(key);
                int version = last == null ? -1 : last.version;
                if (version < entry.version) {
                    latest.put(key, entry);
                }
            }
        }
        return latest;
    }

    @Override
    public final String zza(String str) {
        Map map = (Map) ((ValueStore) this.secondary).values.getOrDefault((String) this.primary, null);
        if (map != null && map.containsKey(str)) {
            return (String) map.get(str);
        }
        return null;
    }

    public MultiHandler(EditText editText) {
        this.primary = editText;
        this.secondary = new EmojiEditTextHelper(editText);
    }

    /**
     * Type 4 resolves strings through the resources' own package. Any other type gets an empty
     * HashMap and the application context.
     */
    public MultiHandler(Context context, int type) {
        if (type != 4) {
            this.primary = new HashMap();
            this.secondary = context.getApplicationContext();
        } else {
            OptionsValidator.validate(context);
            Resources resources = context.getResources();
            this.primary = resources;
            this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        }
    }

    /**
     * mode is ignored, and the arguments are stored swapped: the first goes to secondary.
     */
    public MultiHandler(Object primary, Object secondary, int mode) {
        this.secondary = primary;
        this.primary = secondary;
    }

    /**
     * primary stays null here.
     */
    public MultiHandler(AppEventHub host) {
        this.secondary = host;
    }
}
