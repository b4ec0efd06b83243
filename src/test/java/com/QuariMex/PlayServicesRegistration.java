package com.QuariMex;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Google Play services' push registration, which Firebase Instance ID reaches
 * through Rpc.send and which no Robolectric host has. As on a device, it answers a token request
 * with a registration token for the installation (appid) and the sender it names. Put
 * {@code @Config(shadows = PlayServicesRegistration.class)} on a test class whose path fetches the
 * push token, and start Firebase first (AppStart.startFirebase).
 */
@Implements(Rpc.class)
public class PlayServicesRegistration {

    @Implementation
    protected Task<Bundle> send(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("registration_id", request.getString("appid") + ":" + request.getString("sender"));
        return Tasks.forResult(answer);
    }
}
