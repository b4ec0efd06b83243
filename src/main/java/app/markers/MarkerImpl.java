package app.markers;

import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker on the map, over the renderer's marker delegate. Two wrappers of the same marker are
 * equal, so a fresh wrapper finds the entries stored under an earlier one.
 */
public final class MarkerImpl extends Marker {
    public MarkerImpl(zzaj delegate) {
        super(delegate);
    }
}
