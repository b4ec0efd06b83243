package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.QuariMex.ieduca.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TabbedActivity: the chat, contacts and subscriptions pages as tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest {

    @Test
    public void showsTheThreeTabsAndSwitchesPages() {
        TabbedActivity screen = Robolectric.buildActivity(TabbedActivity.class, new Intent()).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);

        assertEquals(3, tabs.getTabCount());
        assertEquals("CHAT", tabs.getTabAt(0).getText().toString());
        assertEquals("CONTACTOS", tabs.getTabAt(1).getText().toString());
        assertEquals("SUSCRIPCIONES", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        assertEquals(2, screen.viewPager.getCurrentItem());
    }
}
