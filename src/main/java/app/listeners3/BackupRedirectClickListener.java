/*
 * Dialog button handler that moves from the password-change screen to BackupActivity and tags the
 * launch with FROM set to login. It refreshes connectivity state first, then starts the new screen
 * and finishes CambiarPwd so that screen leaves the back stack.
 */
package app.listeners3;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.CambiarPwd;

public final class BackupRedirectClickListener implements DialogInterface.OnClickListener {
	public final CambiarPwd activity;

	public BackupRedirectClickListener(CambiarPwd cambiarPwd) {
		this.activity = cambiarPwd;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		ApplicationService.refreshConnectivity(this.activity);
		Intent intent = new Intent();
		intent.setClass(this.activity, BackupActivity.class);
		intent.putExtra("FROM", "login");
		intent.addFlags(335577088);
		Log.i("---BACKUP---", "Lanzamos la pantalla");
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
