/*
 * Shows the read-more dialog of UbicacionActivity with the title and long description of the
 * activity's current item. The item is cast to CompanyItem, so an item of any other type throws
 * ClassCastException.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

import app.model.CompanyItem;

public final class UbicacionSendListener implements View.OnClickListener {
    public final UbicacionActivity ubicacionActivity;

    public UbicacionSendListener(UbicacionActivity ubicacionActivity) {
        this.ubicacionActivity = ubicacionActivity;
    }

    @Override
    public final void onClick(View v) {
        UbicacionActivity.showReadMoreDialog(this.ubicacionActivity, ((CompanyItem) this.ubicacionActivity.item).title, ((CompanyItem) this.ubicacionActivity.item).longDescription);
    }
}
