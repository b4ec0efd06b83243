package com.QuariMex;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric reports Google Play services as present, as a device that has them
 * does (org.robolectric:shadows-playservices would, but its last release, 4.13, does not load under
 * Robolectric 4.18.1). The app's own check in SplashScreen still runs.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesPresent {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
