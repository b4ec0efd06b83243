package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.PopupMenu;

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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The phone validation start (the oldest screen): a code received, or a text sent from the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ValidarTelefonoFBAcountKitTest {

    BackendServer server;
    Application app;
    ValidarTelefonoFBAcountKit screen;

    @Before
    public void open() throws Exception {
        AppStart.freshProcess();
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        new SplashScreen.EnvironmentTask().execute().get(AppStart.WAIT_MS, TimeUnit.MILLISECONDS);
        screen = (ValidarTelefonoFBAcountKit) AppStart.launch(new Intent(app, ValidarTelefonoFBAcountKit.class)
                .putExtra("recuperandoPassword", true));
        AppStart.idleUntil("the ways offered", () -> screen.findViewById(R.id.btnComenzar).hasOnClickListeners());
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void startOpensThePhoneEntryForTheRecovery() {
        screen.findViewById(R.id.btnComenzar).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ValidarTelefonoFirebase.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("recuperarPwd", false));
    }

    @Test
    public void moreOffersSendingATextFromThePhone() {
        screen.findViewById(R.id.Mas).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_validarSms));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ValidarTelefono.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("recuperandoPassword", false));
    }
}
