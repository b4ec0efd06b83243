package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The steps against missed notifications, with the help page and support mail the server names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class SolucionesNotificacionesTest {

    BackendServer server;

    @Before
    public void signedInFromContacts() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        server.store.notificationsHelpUrl = "https://ayuda.example/notificaciones";
        server.store.suggestionsMail = "soporte@ieduca.example";
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
        Robolectric.buildActivity(Contactos.class, new Intent()).setup();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    SolucionesNotificaciones launch() {
        return Robolectric.buildActivity(SolucionesNotificaciones.class).setup().get();
    }

    @Test
    public void notificationsAndInternetStepsCheckAndOpenTheSystemSettings() {
        SolucionesNotificaciones screen = launch();
        screen.findViewById(R.id.notificaciones).performClick();
        assertEquals(screen.getString(R.string.notificacionesActivadas), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.internet).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void withTheAppsNotificationsOffTheStepOpensTheAppsNotificationSettings() {
        SolucionesNotificaciones screen = launch();
        shadowOf(screen.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        screen.findViewById(R.id.notificaciones).performClick();

        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(screen.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void moreInfoOpensTheServersHelpPageAndSupportWritesToItsMail() {
        SolucionesNotificaciones screen = launch();
        screen.findViewById(R.id.mas_info).performClick();
        assertEquals(Ayuda.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://ayuda.example/notificaciones", Ayuda.helpUrl);

        screen.findViewById(R.id.soporte).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:soporte@ieduca.example", mail.getDataString());
    }

    @Test
    public void onASamsungOnlyTheBatteryStepIsOffered() {
        ShadowBuild.setManufacturer("samsung");
        SolucionesNotificaciones screen = launch();
        assertEquals(View.VISIBLE, screen.protegerSButton.getVisibility());
        assertEquals(View.GONE, screen.protegerHButton.getVisibility());
        assertEquals(View.GONE, screen.autoinicioButton.getVisibility());

        screen.protegerSButton.performClick();

        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void onAXiaomiOnlyTheAutoStartStepIsOffered() {
        ShadowBuild.setManufacturer("Xiaomi");
        SolucionesNotificaciones screen = launch();
        assertEquals(View.VISIBLE, screen.autoinicioButton.getVisibility());
        assertEquals(View.GONE, screen.protegerSButton.getVisibility());

        screen.autoinicioButton.performClick();

        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withCleanMasterInstalledItsStepExplainsThenOpensIt() {
        PackageInfo cleaner = new PackageInfo();
        cleaner.packageName = "com.cleanmaster.mguard";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(cleaner);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(cleaner.packageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = cleaner.packageName;
        main.activityInfo.name = "com.cleanmaster.Main";
        packages.addResolveInfoForIntent(launcher, main);
        SolucionesNotificaciones screen = launch();
        View cleanMaster = screen.findViewById(R.id.cleanmaster);
        assertEquals(View.VISIBLE, cleanMaster.getVisibility());

        cleanMaster.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.cleanmaster.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
