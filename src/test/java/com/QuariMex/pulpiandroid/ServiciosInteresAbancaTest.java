package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.QuariMex.AppStart;
import com.QuariMex.PlayServicesPresent;
import com.QuariMex.ieduca.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bank's agricultural service screens: the menu of sections, each section's links, the price
 * links and the financial offer. Links open in the app's web screen (Ayuda), which these tests do
 * not start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class ServiciosInteresAbancaTest {

    Application app;

    @Before
    public void freshSections() {
        app = RuntimeEnvironment.getApplication();
        ServiciosInteresSubenlacesAbanca.section = null;
        ServiciosInteresesPrecios.section = null;
        Ayuda.helpUrl = null;
    }

    Activity launch(Class<? extends Activity> screen) throws Exception {
        return AppStart.launch(new Intent(app, screen));
    }

    /** Clicks the button and returns the address the web screen it opened is given. */
    String linkOf(Activity screen, int button) {
        screen.findViewById(button).performClick();
        assertEquals(Ayuda.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return Ayuda.helpUrl;
    }

    @Test
    public void aSectionButtonOpensThatSectionsLinks() throws Exception {
        Activity menu = launch(ServiciosInteresAbanca.class);

        menu.findViewById(R.id.btnMeteo).performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ServiciosInteresSubenlacesAbanca.class.getName(), next.getComponent().getClassName());
        Activity links = AppStart.launch(next);
        assertEquals(View.VISIBLE, links.findViewById(R.id.btnsInfoMeteo).getVisibility());
        assertEquals(View.GONE, links.findViewById(R.id.btnsInfoPreciosMercado).getVisibility());
        assertEquals(View.GONE, links.findViewById(R.id.btnsAdministracion).getVisibility());
        assertEquals(View.GONE, links.findViewById(R.id.btnsInfoFinanciera).getVisibility());
    }

    @Test
    public void theAuctionsAndEventsButtonsOpenTheirPages() throws Exception {
        Activity menu = launch(ServiciosInteresAbanca.class);

        assertEquals("https://www.bank.example/es/empresas/agro/subastas/", linkOf(menu, R.id.btnSubastas));
        assertTrue(linkOf(menu, R.id.btnEventos).startsWith("https://calendar.google.com/calendar/"));
    }

    @Test
    public void aSectionsLinkOpensItsPage() throws Exception {
        ServiciosInteresSubenlacesAbanca.section = "mercados";
        Activity links = launch(ServiciosInteresSubenlacesAbanca.class);

        assertEquals("http://www.lonjadeleon.es/", linkOf(links, R.id.btnLeon));
    }

    @Test
    public void theFuturesButtonsOpenTheirPricePanel() throws Exception {
        ServiciosInteresSubenlacesAbanca.section = "financiero";
        Activity links = launch(ServiciosInteresSubenlacesAbanca.class);

        links.findViewById(R.id.btnFuturosCarnes).performClick();

        Intent next = shadowOf(links).getNextStartedActivity();
        assertEquals(ServiciosInteresesPrecios.class.getName(), next.getComponent().getClassName());
        Activity prices = AppStart.launch(next);
        assertEquals(View.VISIBLE, prices.findViewById(R.id.btnsInfoPreciosCarnes).getVisibility());
        assertEquals(View.GONE, prices.findViewById(R.id.btnsInfoPreciosCereales).getVisibility());
        assertEquals(View.GONE, prices.findViewById(R.id.btnsInfoPreciosPerecederos).getVisibility());
    }

    @Test
    public void aPriceLinkOpensItsPage() throws Exception {
        ServiciosInteresesPrecios.section = "cereales";
        Activity prices = launch(ServiciosInteresesPrecios.class);

        assertEquals("https://es.investing.com/commodities/us-wheat", linkOf(prices, R.id.btnTrigo));
    }

    @Test
    public void theFinancialOfferOpensTheOfferAndTheAppointmentPages() throws Exception {
        Activity offer = launch(OfertaFinancieraAbanca.class);

        assertTrue(linkOf(offer, R.id.btnOfertaFinanciera).startsWith("https://www.bank.example/es/empresas/agro/"));
        assertEquals("https://solicitudonline.bank.example/wele401/empresas/es/4_agro_generica/", linkOf(offer, R.id.btnPedirCita));
    }

    @Test
    public void theSubscriptionsWebScreenShowsAPageAndUpCloses() throws Exception {
        Activity page = launch(SuscripcionesWebView.class);

        View content = ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof WebView);
        assertTrue(((WebView) content).getSettings().getJavaScriptEnabled());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
