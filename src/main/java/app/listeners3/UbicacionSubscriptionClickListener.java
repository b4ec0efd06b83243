/*
 * Opens the subscriptions web view for the company shown in UbicacionActivity, passing its
 * companyId as the string extra empresaId.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.SuscripcionesEmpresaWebViewActivity;
import com.QuariMex.pulpiandroid.UbicacionActivity;

import app.model.CompanyItem;

public final class UbicacionSubscriptionClickListener implements View.OnClickListener {
    public final UbicacionActivity ubicacionActivity;

    public UbicacionSubscriptionClickListener(UbicacionActivity ubicacionActivity) {
        this.ubicacionActivity = ubicacionActivity;
    }

    @Override
    public final void onClick(View view) {
        // The activity's item must be a CompanyItem, or this cast throws. The id is converted to a
        // string by concatenation, for example 42 becomes "42".
        CompanyItem companyItem = (CompanyItem) this.ubicacionActivity.item;
        Intent intent = new Intent().setClass(this.ubicacionActivity, SuscripcionesEmpresaWebViewActivity.class);
        intent.putExtra("empresaId", "" + companyItem.companyId);
        this.ubicacionActivity.startActivity(intent);
    }
}
