package com.QuariMex.redsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.QuariMex.AppStart;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Contactos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community's menu: both buttons open the community's chats in Contactos. */
@RunWith(RobolectricTestRunner.class)
public class ClubRedSeniorTest {

    @Test
    public void tripsAndProductTestsOpenTheCommunitysChats() throws Exception {
        AppStart.freshProcess();
        Activity menu = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), ClubRedSenior.class));

        menu.findViewById(R.id.btnViajes).performClick();
        Intent trips = shadowOf(menu).getNextStartedActivity();
        assertEquals(Contactos.class.getName(), trips.getComponent().getClassName());
        assertEquals("clubred", trips.getStringExtra("from"));
        assertEquals("935657", trips.getStringExtra("licencia"));

        menu.findViewById(R.id.btnPruebaProductos).performClick();
        Intent products = shadowOf(menu).getNextStartedActivity();
        assertEquals(Contactos.class.getName(), products.getComponent().getClassName());
        assertEquals("clubred", products.getStringExtra("from"));
        assertFalse(products.hasExtra("licencia"));
    }
}
