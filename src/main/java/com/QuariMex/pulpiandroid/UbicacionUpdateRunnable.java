/*
 * Updates an offer's detail views on the UI thread once the location result is in. It hides the
 * progress indicator, shows the company's address, phone and email on separate lines along with
 * its name, and sets the company logo from the cached image or loads it through the push queue
 * when only an imageId is known.
 */
package com.QuariMex.pulpiandroid;

import android.graphics.Bitmap;
import android.view.View;

import app.locator.ServiceLocator;
import app.model.Coordinates;
import model.Offer;
import app.session.PushQueue;
import app.storage.PushStorage;

public final class UbicacionUpdateRunnable implements Runnable {
    public final UbicacionResultCallback callback;

    public UbicacionUpdateRunnable(UbicacionResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        UbicacionActivity activity = callback.activity;
        UbicacionActivity.OfertaViews holder = callback.holder;
        Offer offer = (Offer) activity.item;

        holder.progreso.setVisibility(View.INVISIBLE);
        holder.datosLayout.setVisibility(View.VISIBLE);
        holder.extraLayout.setVisibility(View.VISIBLE);
        holder.datosContacto.setVisibility(View.VISIBLE);
        String direccion = offer.company.address + "\r\n" + offer.company.phone + "\r\n" + offer.company.email;
        holder.datosContacto.setText(direccion);
        holder.nombreEmpresa.setVisibility(View.VISIBLE);
        holder.nombreEmpresa.setText(offer.company.title);
        // The marker is only made visible for a nonzero companyId, but its click listener is
        // attached in every case.
        if (offer.company.companyId != 0) {
            holder.senalizador.setVisibility(View.VISIBLE);
        }
        holder.senalizador.setOnClickListener(new EmpresaClickListener(activity, offer));
        Coordinates company = offer.company;
        // An imageId of 0 hides the logo entirely; a stored image is shown at once; otherwise
        // ImageBitmapCallback receives the loaded page.
        if (company.imageId == 0) {
            holder.logotipo.setVisibility(View.GONE);
        } else if (company.image != null) {
            holder.logotipo.setVisibility(View.VISIBLE);
            holder.logotipo.setImageBitmap((Bitmap) offer.company.image);
        } else {
            PushStorage storage = ServiceLocator.getPushStorage();
            int imageId = offer.company.imageId;
            ImageBitmapCallback imageCallback = new ImageBitmapCallback(activity, offer, holder);
            ((PushQueue) storage).loadPage(imageId, 0, imageCallback);
        }

    }
}
