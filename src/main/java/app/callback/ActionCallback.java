/*
 * Routes several unrelated callbacks through one class. The int kind given at construction picks
 * which branch of accept or evaluate runs and which concrete type target is cast to. accept reacts
 * to results for backup, contacts, subscription and phone screens, mostly by posting work to the
 * UI thread or showing an error dialog. evaluate computes a clamped or piecewise transfer curve,
 * onCommitContent hands IME-committed content to a View, and onSuccess forwards an instance ID
 * token to a Callback. In the phone flow, ImageCallback kind 5 leads here to kind 9, and the
 * default branch hands on to ImageCallback kind 6.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.BackupActivity;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.ContactosEditar;
import com.QuariMex.pulpiandroid.SuscripcionEmpresa;
import com.QuariMex.pulpiandroid.ValidarTelefono;
import com.QuariMex.pulpiandroid.VerificarTelefonoFirebase;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

import app.listeners3.ValidarTelefonoLookupCallback;

import app.callbacks.Callback;
import contracts.ResultCallback;

import app.exceptions.OfflineException;

import app.locator.ServiceLocator;

/**
 * Agrupa varios callbacks; {@code kind} indica cuál se ejecuta.
 */

public final class ActionCallback implements ScalarFunction, InputConnectionCompat.OnCommitContentListener, ResultCallback,
        OnSuccessListener {
	/**
	 * Object the selected branch casts and acts on; its required type depends on kind, so a
	 * mismatched pair fails with ClassCastException at the first cast.
	 */
	public final Object target;
	/**
	 * In accept, any value other than 4, 5, 6, 8 or 9 falls to the default branch; in evaluate,
	 * any value other than 0 does.
	 */
	public final int kind;

	public ActionCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void accept(Object o) {
		switch (kind) {
			case 4:
				BackupActivity backupActivity = (BackupActivity) target;
				String text = (String) o;
				// Work goes through runOnUiThread, so it runs on the activity's main thread
				// whatever thread delivers the result.
				backupActivity.runOnUiThread(new t0.a_2(4, backupActivity, text));
				break;
			case 5:
				Contactos contactos = (Contactos) target;
				Boolean success2 = (Boolean) o;
				contactos.runOnUiThread(new androidx.activity.i_2(contactos, 8));
				break;
			case 6:
				ContactosEditar contactosEditar = (ContactosEditar) target;
				Boolean success1 = (Boolean) o;
				contactosEditar.runOnUiThread(new androidx.activity.i_2(contactosEditar, 10));
				break;
			case 8:
				SuscripcionEmpresa suscripcionEmpresa = (SuscripcionEmpresa) target;
				Boolean activeSubscribe = (Boolean) o;
				// Unboxing means a null result throws NullPointerException; only true triggers the
				// update, which takes id and silenced from the activity's subscriptionService.
				if (activeSubscribe) {
					try {
						// A failure is logged and not rethrown, so this callback never passes an
						// OfflineException to its caller.
						ServiceLocator.contactsService().setSilenced(suscripcionEmpresa.subscriptionService.id, suscripcionEmpresa.subscriptionService.silenced, null);
					} catch (OfflineException e) {
						ServiceLocator.logger().logError(e);
					}
				}
				break;
			case 9:
				ValidarTelefono validarTelefono = (ValidarTelefono) target;
				Exception exception3 = (Exception) o;
				ApplicationService.dismissDialog(validarTelefono.progressDialog);
				// A null exception means the previous step succeeded; the current user's phone is
				// then looked up, and ValidarTelefonoLookupCallback receives the outcome.
				if (exception3 == null) {
					String phone = ServiceLocator.userService().currentUser().phone;
					ServiceLocator.userService().fetchUserDirect(phone, new ValidarTelefonoLookupCallback(validarTelefono, phone));
				} else {
					ApplicationService.dismissDialog(validarTelefono.progressDialog);
					final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(validarTelefono);
					dialogo1.setTitle(R.string.tituloError);
					dialogo1.setMessage(R.string.ErrorRecuperarPasswordTelefono);
					dialogo1.setNeutralButton(R.string.botonCerrar, null);
					dialogo1.show();
				}
				break;
			default:
				// Reached by every kind not listed above, so in those cases target must be a
				// VerificarTelefonoFirebase.
				VerificarTelefonoFirebase verificarTelefonoFirebase = (VerificarTelefonoFirebase) target;
				Exception exception2 = (Exception) o;
				if (exception2 == null) {
					// Success continues the chain: ImageCallback kind 6, which takes its default
					// branch, receives the result of waiting for credentials.
					ServiceLocator.phoneAuthService().waitForCredentials(new ImageCallback(verificarTelefonoFirebase, 6));
				} else {
					ApplicationService.dismissDialog(verificarTelefonoFirebase.progressDialog);
					final AlertDialog.Builder dialogo2 = new AlertDialog.Builder(verificarTelefonoFirebase);
					dialogo2.setTitle(R.string.tituloError);
					dialogo2.setMessage(ApplicationService.errorMessage(exception2));
					dialogo2.setNeutralButton(R.string.botonCerrar, null);
					dialogo2.show();
				}
				break;
		}
	}

	@Override
	public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
		View targetView = (View) target;
		// Permission is requested only on API 25 and up and only when the grant-read bit is set in
		// i; with flags 0 the code goes straight to building the clip.
		if (Build.VERSION.SDK_INT >= 25 && (i & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				inputContentInfoCompat.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				// Returning false reports the content as not accepted, so nothing is inserted when
				// read access could not be obtained.
				return false;
			}
			// Tell OnReceiveContentListener to read the URI.
			InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.unwrap();
			if (bundle == null) {
				bundle = new Bundle();
			} else {
				// Copies the caller's bundle so that adding the extra leaves the object passed in
				// unchanged.
				bundle = new Bundle(bundle);
			}
			bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
		}

		ClipData clip = new ClipData(inputContentInfoCompat.getDescription(),
				new ClipData.Item(inputContentInfoCompat.getContentUri()));

		ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
		builder.setLinkUri(inputContentInfoCompat.getLinkUri());
		builder.setExtras(bundle);
		// performReceiveContent returns the part of the payload that no receiver consumed; null
		// means all of it was handled, and only then is true returned.
		return ViewCompat.performReceiveContent(targetView, builder.build()) == null;
	}

	@Override
	public double evaluate(double v) {
		switch (kind) {
			case 0:
				RgbColorSpace colorSpace = (RgbColorSpace) target;
				// Clamps v into [min, max] before the curve: with min 0 and max 1, v = 1.5 is
				// evaluated as 1.0 and v = -0.2 as 0.0.
				return colorSpace.transferFunction.evaluate(Math.max(colorSpace.min, Math.min(v, colorSpace.max)));

			default:
				TransferCurve powerFunction = (TransferCurve) target;
				double scale = powerFunction.scale;
				double offset = powerFunction.offset;
				double linearScale = powerFunction.linearScale;
				double threshold = powerFunction.threshold;
				double gamma = powerFunction.gamma;
				// Uses the power segment at or above threshold and the linear one below it. With
				// scale 1, offset 0, gamma 2, threshold 0.5 and linearScale 0.25, v = 0.8 gives
				// 0.64 and v = 0.2 gives 0.05.
				return v >= threshold ? Math.pow(scale * v + offset, gamma) : v * linearScale;
		}
	}

	@Override
	public void onSuccess(Object o) {
		// target must itself be a Callback, and it receives the value taken from the result.
		Callback dto = (Callback) target;
		// The result must be an InstanceIdResult; its token string is what the target receives.
		InstanceIdResult instanceIdResult = (InstanceIdResult) o;
		dto.accept(instanceIdResult.getToken());
	}
}
