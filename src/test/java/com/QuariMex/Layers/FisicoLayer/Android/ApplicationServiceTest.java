package com.QuariMex.Layers.FisicoLayer.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.QuariMex.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.locator.ServiceLocator;
import app.ui.AdaptadorBase;

/** The periodic backup job the app schedules through WorkManager. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationServiceTest {

    static List<WorkInfo> backupWork() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("backup_job").get();
    }

    @Test
    public void backupFrequencySchedulesThePeriodicJobAndChoosingNeverCancelsIt() throws Exception {
        AppStart.freshProcess();
        AppStart.startProviders();
        AdaptadorBase settings = (AdaptadorBase) ServiceLocator.preferences();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE);

        settings.setBackupFrequency(1);
        ApplicationService.scheduleBackupJob();

        List<WorkInfo> scheduled = backupWork();
        assertEquals(1, scheduled.size());
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());
        assertTrue(scheduled.get(0).getTags().contains("backup_job"));
        assertEquals(1, prefs.getInt(AdaptadorBase.KEY_BACKUP_SCHEDULED, -1));
        assertFalse(prefs.getBoolean("backupWorkReplace", true));

        settings.setBackupFrequency(0);
        ApplicationService.scheduleBackupJob();

        assertEquals(WorkInfo.State.CANCELLED, backupWork().get(0).getState());
        assertEquals(0, prefs.getInt(AdaptadorBase.KEY_BACKUP_SCHEDULED, -1));
    }
}
