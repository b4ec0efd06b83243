package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.AdaptadorBase;
import backend.BackendServer;

/**
 * The backup settings. Google Drive's server and a Google account cannot be had here: the screen
 * is tested without them (the schedule and network options, and that no backup is claimed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class BackupActivityTest {

    BackendServer server;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        BackupActivity.driveSession = null;
        BackupActivity.fromLogin = false;
        server = BackendServer.start();
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        // What the start-up provider of work-runtime does at a device's process start.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AdaptadorBase.getPrefsName(), 0);
    }

    void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAGoogleAccountItAsksForOneAndShowsNoBackup() {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertEquals(View.GONE, screen.lastBackupView.getVisibility());
        assertEquals(screen.getString(R.string.backupNunca), screen.frequencyView.getText().toString());
        assertEquals(screen.getString(R.string.copiaSoloWifi), screen.networkTypeView.getText().toString());
    }

    @Test
    public void aWeeklyScheduleIsStoredAndTheBackupJobScheduled() throws Exception {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        screen.findViewById(R.id.lyFrecuencia).performClick();
        choose(2);

        assertEquals(screen.getString(R.string.backupSemanal), screen.frequencyView.getText().toString());
        assertEquals(2, prefs().getInt(AdaptadorBase.KEY_BACKUP_FREQUENCY, 0));
        List<WorkInfo> work = WorkManager.getInstance(screen).getWorkInfosForUniqueWork("backup_job").get();
        assertEquals(1, work.size());
        assertFalse(work.get(0).getState().isFinished());
    }

    @Test
    public void mobileDataCanBeAllowedForBackups() {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        screen.findViewById(R.id.lyTipoRed).performClick();
        choose(1);

        assertEquals(1, prefs().getInt(AdaptadorBase.KEY_BACKUP_NETWORK, 0));
        assertEquals(screen.getString(R.string.copiaDatosWifi), screen.networkTypeView.getText().toString());
    }

    @Test
    public void savingOrRestoringWithoutDriveClaimsNoBackup() {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        screen.findViewById(R.id.btn_create_file).performClick();
        assertEquals("Tu dispositivo no tiene conexión, inténtalo más tarde", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_get_files).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Tu dispositivo no tiene conexión, inténtalo más tarde", ShadowToast.getTextOfLatestToast());

        assertEquals("", prefs().getString("Nunca", ""));
        NotificationManager notifications = screen.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void signingOutOfDriveAsksForAnAccountAgain() {
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        shadowOf(screen).getNextStartedActivityForResult();
        screen.findViewById(R.id.lyCuenta).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertEquals("", ((android.widget.TextView) screen.findViewById(R.id.cuentaDrive)).getText().toString());
        assertFalse(BackupActivity.driveSession != null);
    }
}
