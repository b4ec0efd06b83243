package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.AdaptadorBase;

/** The intro slides shown once after login or registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class IntroActivityTest {

    Application app;

    @Before
    public void freshProcess() throws Exception {
        AppStart.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    IntroActivity open(String from) throws Exception {
        return (IntroActivity) AppStart.launch(new Intent(app, IntroActivity.class).putExtra("key_from", from));
    }

    int shownFlag(String key) {
        return app.getSharedPreferences(AdaptadorBase.getPreferencesName(), Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void nextWalksTheSlidesUpToDone() throws Exception {
        IntroActivity intro = open("login");
        for (int i = 0; i < 4; i++) intro.findViewById(R.id.btn_next).performClick();

        assertEquals(4, intro.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void skipAfterLoginOpensContactsAndMarksTheIntroShown() throws Exception {
        open("login").findViewById(R.id.btn_skip).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertNotNull(next);
        assertEquals(Contactos.class.getName(), next.getComponent().getClassName());
        assertEquals(1, shownFlag("key_show_intro_slider"));
    }

    @Test
    public void skipAfterRegistrationOpensTheMainScreen() throws Exception {
        open("registration").findViewById(R.id.btn_skip).performClick();

        Intent next = AppStart.nextStartedActivity(app, AppStart.WAIT_MS);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, shownFlag("key_show_intro_slider_reg"));
    }
}
