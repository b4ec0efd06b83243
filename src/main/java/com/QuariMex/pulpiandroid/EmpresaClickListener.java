/*
 * Opens the company web view for an offer. On click it reads the offer's company and starts
 * SuscripcionesEmpresaWebViewActivity with that company's companyId as the extra "empresaId".
 */
package com.QuariMex.pulpiandroid;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class EmpresaClickListener implements View.OnClickListener {

    public final UbicacionActivity activity;
    public final model.Offer empresa;

    public EmpresaClickListener(UbicacionActivity activity, model.Offer empresa) {
        this.activity = activity;
        this.empresa = empresa;
    }

    @Override
    public final void onClick(View view) {
        app.model.Coordinates coordinates = this.empresa.company;
        Context context = this.activity;
        app.model.Coordinates sharedItem = UbicacionActivity.sharedItem;
        context.getClass();
        Intent intent = new Intent().setClass(context, SuscripcionesEmpresaWebViewActivity.class);
        // Concatenating with "" turns the id into a String whatever its type, for example 42
        // becomes "42", so the receiver must read the extra as a string.
        intent.putExtra("empresaId", "" + coordinates.companyId);
        context.startActivity(intent);
    }
}
