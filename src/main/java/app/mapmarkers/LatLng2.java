package app.mapmarkers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * What a new marker looks like and where it goes. It travels to a remote renderer in the maps
 * library's MarkerOptions form.
 */
public final class LatLng2 implements Parcelable {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;

    public LatLng2 position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public LatLng2 setPosition(LatLng latLng) {
        return position(latLng);
    }

    public void setLatLng(LatLng latLng) {
        position(latLng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        MarkerOptions options = new MarkerOptions().title(title).snippet(snippet).icon(icon);
        if (position != null) {
            options.position(position);
        }
        options.writeToParcel(parcel, flags);
    }
}
