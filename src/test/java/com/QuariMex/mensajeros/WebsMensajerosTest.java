package com.QuariMex.mensajeros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.QuariMex.AppStart;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The organisation's menu: panels of buttons that open its pages. */
@RunWith(RobolectricTestRunner.class)
public class WebsMensajerosTest {

    static WebsMensajeros open(Intent intent) throws Exception {
        return (WebsMensajeros) AppStart.launch(intent);
    }

    @Test
    public void panelsLeadToTheOrganisationsPagesAndDonations() throws Exception {
        AppStart.freshProcess();
        Intent about = new Intent(RuntimeEnvironment.getApplication(), WebsMensajeros.class).putExtra("pantalla", "sobreNosotros");
        WebsMensajeros menu = open(about);
        assertEquals("Sobre nosotros", menu.getSupportActionBar().getTitle());

        menu.findViewById(R.id.btnQuienesSomos).performClick();
        Intent whoIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals("quienesSomos", whoIntent.getStringExtra("pantalla"));
        WebsMensajeros who = open(whoIntent);
        assertEquals(View.VISIBLE, who.findViewById(R.id.btnsQuienesSomos).getVisibility());
        assertEquals(View.GONE, who.findViewById(R.id.btnsSobreNosotros).getVisibility());

        who.findViewById(R.id.btnNuestraHistoria).performClick();
        Intent pageIntent = shadowOf(who).getNextStartedActivity();
        assertEquals(Ayuda.class.getName(), pageIntent.getComponent().getClassName());
        Activity page = AppStart.launch(pageIntent);
        WebView web = page.findViewById(IdResources.Ayuda);
        assertEquals("https://www.ong.example/quienes-somos/", shadowOf(web).getLastLoadedUrl());

        WebsMensajeros participa = open(new Intent(about).putExtra("pantalla", "participa"));
        participa.findViewById(R.id.btnDona).performClick();
        Intent donate = shadowOf(participa).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        assertEquals("https://charity.example/dona/", donate.getDataString());
    }
}
