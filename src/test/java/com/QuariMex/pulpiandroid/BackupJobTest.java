package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.ui.AdaptadorBase;
import backend.BackendServer;

/**
 * The scheduled backup worker, built as WorkManager builds it. Without a Google account (Drive
 * cannot be had here) it must fail, tell the user, and record no backup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class BackupJobTest {

    BackendServer server;
    Application app;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        BackupActivity.driveSession = null;
        server = BackendServer.start();
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        app = RuntimeEnvironment.getApplication();
        AdaptadorBase.getPreferences(AdaptadorBase.getPrefsName()).putInt(AdaptadorBase.KEY_BACKUP_FREQUENCY, 1).apply();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    ListenableWorker.Result runJob() {
        Executor direct = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.singletonList("backup_job"),
                new WorkerParameters.RuntimeExtras(), 0, 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        BackupJob job = (BackupJob) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, BackupJob.class.getName(), params);
        return job.doWork();
    }

    void onNetwork(int type) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void withoutAGoogleAccountTheJobFailsTellsTheUserAndRecordsNoBackup() {
        onNetwork(ConnectivityManager.TYPE_WIFI);

        assertEquals(ListenableWorker.Result.failure(), runJob());

        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        String expected = String.format(app.getString(R.string.copiaFallida), app.getString(R.string.copiaNoLogueado));
        assertEquals(expected, shadowOf(notice).getContentText().toString());
        assertEquals("", app.getSharedPreferences(AdaptadorBase.getPrefsName(), 0).getString("Nunca", ""));
    }

    @Test
    public void onMobileDataWhenOnlyWifiIsAllowedTheJobWaits() {
        onNetwork(ConnectivityManager.TYPE_MOBILE);

        assertEquals(ListenableWorker.Result.retry(), runJob());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
