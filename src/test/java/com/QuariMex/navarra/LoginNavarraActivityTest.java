package com.QuariMex.navarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.pulpiandroid.Ayuda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The regional education login: its forgotten-password link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class LoginNavarraActivityTest {

    @Test
    public void forgotPasswordOpensTheRegionsResetPage() throws Exception {
        AppStart.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        LoginNavarraActivity login = (LoginNavarraActivity) AppStart.launch(new Intent(app, LoginNavarraActivity.class));

        login.forgotPasswordLink.performClick();

        assertEquals(Ayuda.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Ayuda.helpUrl.contains("PasswordReset"));
    }
}
