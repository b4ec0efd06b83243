package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.UbicacionActivity;

import model.Offer;

public final class LocationClickListener2 implements View.OnClickListener {
    public final UbicacionActivity activity;
    public final Offer item;

    public LocationClickListener2(UbicacionActivity ubicacionActivity, Offer offer) {
        this.activity = ubicacionActivity;
        this.item = offer;
    }

    @Override
    public final void onClick(View view) {
        UbicacionActivity.showReadMoreDialog(activity, item.description, null);
    }
}
