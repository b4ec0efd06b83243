/*
 * Packs several unrelated helpers into one class with two Object slots whose types depend on the
 * constructor. In the work-tracker form, primary maps WorkGenerationalId to StartStopToken and
 * secondary is the monitor that every map access synchronizes on. The string-lookup form resolves
 * string resources by name in one package. The cross-process form holds a channel and a lock on a
 * file in the app's files directory until releaseCrossProcessLock. Each method casts the slots, so
 * call only the methods that match how the instance was built.
 */
package app.listeners3;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.QuariMex.ieduca.R;

import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;
import util.FormatUtils;
import com.google.android.gms.common.internal.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds two untyped slots whose meaning depends on the constructor used.
 */
public final class MultiHandler {

    /**
     * Meaning depends on the constructor. Work trackers use a map guarded by a lock object. String
     * lookup uses Resources and a package name. The cross-process lock uses a FileChannel and a
     * FileLock.
     */
    public Object primary;
    /**
     * Final and set once per constructor. In the tracker form it is the lock object guarding
     * primary.
     */
    public final Object secondary;

    public static MultiHandler instance;

    /**
     * Default tracker form: an insertion-ordered map and a fresh monitor.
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
     * FileChannel.lock blocks until no other process holds the lock on generatefid.lock. On an
     * IOException, Error or overlapping lock, it logs, releases whatever was already taken, and
     * returns null.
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
        // Reached only after a failure. This cleans up a lock or channel that was partly acquired.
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

    /**
     * Arguments go in as given, so acquireCrossProcessLock stores the channel in primary and the
     * lock in secondary.
     */
    public MultiHandler(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public String getStringResource(String name) {
        Resources resources = (Resources) this.primary;
        String packageName = (String) this.secondary;
        int identifier = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 when no string with that name exists in the package, so null
        // means not found.
        if (identifier == 0) {
            return null;
        }
        return ((Resources) this.primary).getString(identifier);
    }

    /**
     * Releases the lock and then closes the channel. An IOException from release skips the close,
     * and either failure is only logged.
     */
    public void releaseCrossProcessLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Returns the removed token, or null when the id was not tracked.
     */
    public StartStopToken removeWorkTracker(WorkGenerationalId id) {
        FormatUtils.checkNotNull(id, "id");
        synchronized (this.secondary) {
            return (StartStopToken) ((Map) this.primary).remove(id);
        }
    }

    /**
     * Matches are first copied into a separate map and removed in a second pass, so the map is not
     * changed while its entry set is iterated. Example: keys with work spec ids a, a, b and
     * argument a return the two a tokens in map order and leave only the b entry.
     */
    public List removeAllByWorkSpecId(String str) {
        List values;
        FormatUtils.checkNotNull(str, "workSpecId");
        synchronized (this.secondary) {
            Map map = (Map) this.primary;
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (FormatUtils.equal(((WorkGenerationalId) entry.getKey()).getWorkSpecId(), str)) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            for (WorkGenerationalId workGenerationalId : (Set<WorkGenerationalId>) linkedHashMap.keySet()) {
                ((Map) this.primary).remove(workGenerationalId);
            }
            values = new ArrayList(linkedHashMap.values());
        }
        return values;
    }

    /**
     * The check and insert run under the same monitor, so repeated calls for one id always get the
     * same token.
     */
    public StartStopToken getOrCreateWorkTracker(WorkGenerationalId id) {
        synchronized (this.secondary) {
            Map map = (Map) this.primary;
            Object value = map.get(id);
            if (value == null) {
                value = new StartStopToken(id);
                map.put(id, value);
            }
            return (StartStopToken) value;
        }
    }

    /**
     * Type 4 selects the string-lookup form. Any other value gives an empty HashMap with the
     * application context.
     */
    public MultiHandler(Context context, int type) {
        if (type != 4) {
            this.primary = new HashMap();
            this.secondary = context.getApplicationContext();
        } else {
            Preconditions.checkNotNull(context);
            Resources resources = context.getResources();
            this.primary = resources;
            // The package name comes from a known string resource, so lookups resolve names in the
            // package that owns that resource.
            this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        }
    }

    /**
     * Unlike the two-argument constructor, the first argument goes into secondary and the second
     * into primary.
     */
    public MultiHandler(Object primary, Object secondary, int mode) {
        this.secondary = primary;
        this.primary = secondary;
    }
}
