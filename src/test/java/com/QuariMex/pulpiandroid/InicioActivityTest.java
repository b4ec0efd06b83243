package com.QuariMex.pulpiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.AdaptadorBase;
import backend.BackendServer;
import data.WebLinks;

/** The home panel: the school's web sections, the intranet, and the backup offer on first entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class InicioActivityTest {

    BackendServer server;

    @Before
    public void signedIn() throws Exception {
        AppStart.freshProcess();
        BackupActivity.driveSession = null;
        server = BackendServer.start();
        AppStart.schoolUser(server.store, "ana", "secreta", "Ana");
        AppStart.signIn("ana", "secreta");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    String opened(InicioActivity screen, int button) {
        screen.findViewById(button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void buttonsOpenTheSchoolsSectionsHelpAndServices() {
        InicioActivity screen = Robolectric.buildActivity(InicioActivity.class).setup().get();
        assertEquals(WebLinks.jobUrls[0], opened(screen, R.id.botonEmpleo));
        assertEquals(WebLinks.familyUrls[0], opened(screen, R.id.botonFamilias));
        assertEquals(WebLinks.courseUrls[0], opened(screen, R.id.botonCursos));
        assertEquals(WebLinks.socialUrls[0], opened(screen, R.id.botonRedes));
        assertEquals("https://www.portal.example", opened(screen, R.id.botonPortal));
        assertEquals(SolucionesNotificaciones.class.getName(), opened(screen, R.id.botonProblemasNotificaciones));
        assertEquals(BusquedaActivity.class.getName(), opened(screen, R.id.botonAdministrar));
    }

    @Test
    public void theIntranetButtonOpensTheSchoolsWebTheServerGives() throws Exception {
        InicioActivity screen = Robolectric.buildActivity(InicioActivity.class).setup().get();
        View intranet = screen.findViewById(R.id.botonIntranet);
        assertEquals(View.VISIBLE, intranet.getVisibility());

        intranet.performClick();

        AppStart.idleUntil("the intranet page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith(server.baseUrl + "/intranet/sanjose?token="));
    }

    @Test
    public void declinedBackupOfferIsNotAskedAgain() {
        InicioActivity screen = Robolectric.buildActivity(InicioActivity.class).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.restaurarCopiaTitulo), shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.getSharedPreferences(AdaptadorBase.getPreferencesName(), 0).getInt(AdaptadorBase.KEY_BACKUP_PROMPT, 0));

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(InicioActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void acceptedBackupOfferAsksForAGoogleAccount() {
        InicioActivity screen = Robolectric.buildActivity(InicioActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
