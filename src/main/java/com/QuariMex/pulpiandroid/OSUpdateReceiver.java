/*
 * Each broadcast it receives makes the push notifier refresh its token asynchronously and sets
 * "skipProtectedAppsMessage" back to false in the "ProtectedApps" preferences.
 */
package com.QuariMex.pulpiandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import app.config.AppConfig;
import app.ui.AdaptadorBase;
import app.ui.PushNotifier;

public class OSUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotifier p = (PushNotifier) AppConfig.obtenerNotificador();
		p.refreshTokenAsync(true);

		// Resetting the flag to false clears any earlier choice to skip that message.
		SharedPreferences.Editor editor = AdaptadorBase.editorPreferencias("ProtectedApps");
		editor.putBoolean("skipProtectedAppsMessage", false);
		editor.apply();
	}
}
