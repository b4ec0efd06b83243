package com.QuariMex.dietacoherente;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.QuariMex.AppStart;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Ayuda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The partner's menu: each button opens one of the shop's pages in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class DietaWebsTest {

    @Test
    public void eachButtonOpensItsShopPage() throws Exception {
        AppStart.freshProcess();
        Activity menu = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DietaWebs.class));
        int[] buttons = {R.id.btnDietas, R.id.btnLibros, R.id.btnEbooks, R.id.btnConsulta, R.id.btnMarca, R.id.btnContacto};
        String[] pages = {"categoria-producto/menus-sanos-y-equilibrados/", "categoria-producto/libros/",
                "categoria-producto/ebooks/", "categoria-producto/consulta-dietista-online/",
                "categoria-producto/marca-propia", "contacto/"};

        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();

            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(Ayuda.class.getName(), next.getComponent().getClassName());
            Activity page = AppStart.launch(next);
            WebView web = page.findViewById(IdResources.Ayuda);
            assertEquals("https://www.tienda.example/" + pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }
}
