package com.QuariMex.abancaagro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.QuariMex.AppStart;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SuscripcionesEmpresaWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The partner's menu: each sector button opens the partner's subscriptions page. */
@RunWith(RobolectricTestRunner.class)
public class AbancaWebsTest {

    @Test
    public void everySectorButtonOpensThePartnersSubscriptions() throws Exception {
        AppStart.freshProcess();
        Activity menu = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), AbancaWebs.class));

        for (int button : new int[] {R.id.btnForestal, R.id.btnAgrario, R.id.btnGanaderia, R.id.btnVino}) {
            menu.findViewById(button).performClick();

            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(SuscripcionesEmpresaWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("934215", next.getStringExtra("empresaId"));
        }
    }
}
