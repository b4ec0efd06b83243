package com.QuariMex.pulpiandroid;

import android.view.View;

import app.api.ApiClient;
import app.callbacks.Callback;
import app.container.AppContainer;
import app.listeners3.ImageLoadCallback;
import app.model.Coordinates;

/**
 * Fills the company part of UbicacionActivity's offer view once the offer's company is loaded:
 * its name, its contact data and its logo.
 */
public final class OfferCompanyCallback implements Callback<Object> {
    public final UbicacionActivity activity;
    public final UbicacionActivity.OfertaViews vistas;

    public OfferCompanyCallback(UbicacionActivity activity, UbicacionActivity.OfertaViews vistas) {
        this.activity = activity;
        this.vistas = vistas;
    }

    @Override
    public final void onResult(Object result) {
        final Coordinates company = (Coordinates) result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vistas.nombreEmpresa.setText(company.title);
                vistas.nombreEmpresa.setVisibility(View.VISIBLE);
                vistas.datosContacto.setText(company.address + "\r\n" + company.phone + "\r\n" + company.email);
                vistas.datosContacto.setVisibility(View.VISIBLE);
                vistas.senalizador.setVisibility(View.VISIBLE);
                if (company.imageId != 0) {
                    ((ApiClient) AppContainer.getApi()).loadImage(company.imageId, 0, new ImageLoadCallback(activity, vistas.logotipo));
                }
            }
        });
    }
}
