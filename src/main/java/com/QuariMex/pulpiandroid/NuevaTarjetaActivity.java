/*
 * Registers a card after a gateway payment, or edits a card already stored in the local "tarjetas"
 * table. When the intent has extras and the static puedeEditar flag is false, onCreate blocks on
 * VerificarCobro to obtain the gateway token in the static tokenTarjeta. It then rejects a token
 * already stored, builds a CardInfo and saves it at once through saveCard. Otherwise it loads the
 * row with the rowid in the "tarjetaid" extra, fills the form and offers a PIN change. The accept
 * menu item saves again or updates the row, and onStart first forces the user to create a PIN if
 * none is stored.
 */
package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import app.api.ServerClient;
import app.registry.AppRegistry;
import app.container.AppContainer;
import app.errors.ApiException;
import app.data.DataSource;
import app.ui.AdaptadorBase;
import app.ui.CardInfo;
import app.chat.ChatItemBase;
import app.listeners3.BaseSessionActivity;
import app.listeners3.CancelDialogListener;
import app.listeners3.PinChangeListener;
import app.model.PaymentConfig;
import resources.ResourceCompat;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;

public class NuevaTarjetaActivity extends BaseSessionActivity {

	/**
	 * Rowid of the stored card being edited; it is read from the "tarjetaid" extra and used by the
	 * update in onOptionsItemSelected.
	 */
	public int tarjetaid;
	/**
	 * The card built on the new-card path; saveCard replaces it with the object returned by
	 * guardarTarjeta, so later calls use the stored record's typeId.
	 */
	public CardInfo tarjeta;
	public PaymentConfig pasarela;
	/**
	 * Static because VerificarCobro writes it from its background thread and onCreate reads it
	 * after get() returns.
	 */
	public static String tokenTarjeta;
	/**
	 * Static mode flag set outside this class: true selects the edit branch. It is reset to false
	 * on back, on a missing row and after an edit is accepted, so the next opening defaults to the
	 * new-card mode.
	 */
	public static Boolean puedeEditar = false;
	/**
	 * Initialised from puedeEditar when the class loads, so it starts false; after an accepted
	 * edit, false means HistoricoPagos is started, and it is cleared again afterwards.
	 */
	public static Boolean historico = puedeEditar;
	public String ultimosDigitos;
	/**
	 * Message id returned to the caller with result code 24; it stays 0 when the payment comes
	 * from a charge (desdeCobro).
	 */
	public int messageId = 0;
	public ArrayList<CardInfo> listaTarjetas;
	/**
	 * Set when the gateway token matches a stored card; it blocks the automatic save at the end of
	 * onCreate.
	 */
	public Boolean repetida = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.nueva_tarjeta_activity);

		// The payment configuration comes from a different static field of RealizarPago depending
		// on whether the flow started from a charge.
		if (RealizarPago.desdeCobro) {
			this.pasarela = RealizarPago.pasarela;
		} else {
			this.pasarela = RealizarPago.currentPayment;
		}

		Drawable d = ResourceCompat.getDrawable(this,
				R.drawable.ic_info_white);
		Drawable d2 = ResourceCompat.getDrawable(this,
				R.drawable.ic_credit_card_orange_icon);
		Drawable d3 = ResourceCompat.getDrawable(this,
				R.drawable.ic_account_balance);
		Drawable d4 = ResourceCompat.getDrawable(this,
				R.drawable.ic_tick_green);

		TextView texto = (TextView) findViewById(IdResources.textoInfo);
		TextView texto2 = (TextView) findViewById(IdResources.textoCompletado);
		EditText texto3 = (EditText) findViewById(IdResources.textoDescripcionTarjeta);
		EditText texto4 = (EditText) findViewById(IdResources.textoBanco);
		Button botonCambioPin = (Button) findViewById(IdResources.cambiarPin);

		texto.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
		texto3.setCompoundDrawablesWithIntrinsicBounds(d2,null,null,null);
		texto4.setCompoundDrawablesWithIntrinsicBounds(d3, null, null, null);
		texto2.setCompoundDrawablesWithIntrinsicBounds(d4, null, null, null);

		// The relative variant is also applied so the icon sits at the start edge under either
		// layout direction.
		texto.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
		texto3.setCompoundDrawablesRelativeWithIntrinsicBounds(d2, null, null, null);
		texto4.setCompoundDrawablesRelativeWithIntrinsicBounds(d3, null, null, null);
		texto2.setCompoundDrawablesRelativeWithIntrinsicBounds(d4, null, null, null);

		// Si el Intent viene de RealizarPago, tendrá extras y será una tarjeta nueva
		Bundle extras = getIntent().getExtras();
		if (extras != null && !puedeEditar) {
			// Será una tarjeta nueva, así que hay que pedir el token de la tarjeta al backend
			botonCambioPin.setVisibility(View.GONE);
			texto2.setVisibility(View.VISIBLE);
			// Si no viene de un cobro, el messageId viene en los extras del intent
			if (!RealizarPago.desdeCobro) {
				messageId = extras.getInt("mensaje_id");
			}

			try {
				// get() blocks the UI thread until verification ends, so tokenTarjeta and the
				// stored gatewayUserId are ready for the code below. A failure keeps no card.
				tokenTarjeta = null;
				new VerificarCobro(this, pasarela.operation).execute().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
				finish();
			} catch (ExecutionException e) {
				e.printStackTrace();
				finish();
			}

			// For these providers, or when none is set, the last four characters of the token
			// serve as the visible digits, e.g. a token ending in "4821" gives "4821".
			if (pasarela.provider == null || pasarela.provider.equalsIgnoreCase("abanca") || pasarela.provider.equalsIgnoreCase("fiservmx")) {
					if (tokenTarjeta != null && !tokenTarjeta.isEmpty() && !tokenTarjeta.equalsIgnoreCase("null")) {
					ultimosDigitos = tokenTarjeta.substring(tokenTarjeta.length() - 4);
				}
			}

			CardInfo detallesTarjeta = null;

			// Por si hay varias con el mismo token de pasarela, comprobamos que el usuario no haya añadido ya esta tarjeta y mostramos un error al usuario
			listaTarjetas = AppRegistry.getInstance().obtenerTarjetas();
			// Every stored token is compared ignoring case; each match sets repetida and shows a
			// dialog whose button returns result 24 and closes the screen.
			for (int i = 0; i < listaTarjetas.size() && !isFinishing(); i++) {
				detallesTarjeta = listaTarjetas.get(i);
				// La tarjeta está repetida si su token es igual al de la tarjeta añadida
				if (tokenTarjeta.equalsIgnoreCase(detallesTarjeta.token)) {
					repetida = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(NuevaTarjetaActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.tituloAlertaRepeticionTarjeta)
							.setMessage(R.string.descripcionAlertaRepeticionTarjeta)
							.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Si ya se ha añadido esta tarjeta, se salta la pantalla de detalles
										Intent returnIntent = new Intent();
										returnIntent.putExtra("messageId", messageId);
										setResult(24, returnIntent);
										if (RealizarPago.desdeCobro) {
											HistoricoPagos.finalizar = true;
										}
										finish();
									}
								});
					builder.show();
				}
			}
					// Card label for these providers is "Tarjeta terminada en " plus the digits;
					// other providers use the gatewayUserId that VerificarCobro stored in
					// preferences, or "" if none was saved.
					if (!repetida) {
						if (pasarela.provider == null || pasarela.provider.equalsIgnoreCase("abanca") || pasarela.provider.equalsIgnoreCase("fiservmx")) {
							tarjeta = new CardInfo("Tarjeta terminada en " + ultimosDigitos, tokenTarjeta , ultimosDigitos, pasarela.provider);
						} else {
							String gatewayUserId = ApplicationService.context.getSharedPreferences(AdaptadorBase.nombrePreferencias(), 0)
									.getString("gatewayUserId", "");
							tarjeta = new CardInfo(tokenTarjeta, pasarela.provider, gatewayUserId);
					}
		}
		} else {
			// Va a ser un historico de tarjeta
			tarjetaid = extras.getInt("tarjetaid");
			// Edit branch: access is synchronized on the shared helper instance so it serialises
			// with other code that locks the same object.
			SQLiteOpenHelper helper = AppRegistry.getInstance();
			int id = tarjetaid;
			CardInfo detalles = null;
			SQLiteDatabase db = null;
			synchronized (helper) {
				try {
					db = helper.getReadableDatabase();
					Cursor cursor = db.query("tarjetas",
							new String[] {"rowid", "descripcion", "token", "digitos", "predeterminada", "banco",
									"provider", "gatewayId"}, "rowid = ?", new String[] {"" + id}, null, null, null);
					// The query filters on rowid, so at most one row is expected; if there were
					// more, the last one read would win.
					if (cursor.moveToFirst()) {
						do {
							int rowid = cursor.getInt(0);
							String descripcion = cursor.getString(1);
							String token = cursor.getString(2);
							String digitos = cursor.getString(3);
							boolean predeterminada = cursor.getInt(4) == 1;
							String banco = cursor.getString(5);
							String provider = cursor.getString(6);
							String gatewayId = cursor.getString(7);
							// Only a non-null provider other than abanca/fiservmx gets the
							// constructor that keeps the gateway id.
							if (provider != null && !provider.equalsIgnoreCase("abanca")
									&& !provider.equalsIgnoreCase("fiservmx")) {
								detalles = new CardInfo(rowid, descripcion, banco, token, digitos, provider, gatewayId, predeterminada);
							} else {
								detalles = new CardInfo(rowid, descripcion, banco, token, digitos, provider, predeterminada);
							}
						} while (cursor.moveToNext());
					}
					cursor.close();
					db.close();
				} catch (Exception e) {
					if (db != null) {
						db.close();
					}
					((ErrorLogger) ServiceLocator.obtenerLogger()).registrar(e);
				}
			}

			// No row found, or the query failed: leave edit mode and close without building the
			// form.
			if (detalles == null) {
				puedeEditar = false;
				finish();
				return;
			}

			// texto4 is the bank field and texto3 the description field; select-all makes typing
			// replace the stored text.
			texto4.setText(detalles.network);
			texto4.setSelectAllOnFocus(true);
			texto3.setText(detalles.cardTypeText);
			texto3.setSelectAllOnFocus(true);

			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle("Editar Tarjeta");
			}

			// In edit mode the completion notice is hidden and the PIN-change button opens a
			// dialog wired to PinChangeListener and CancelDialogListener.
			texto2.setVisibility(View.GONE);
			botonCambioPin.setVisibility(View.VISIBLE);
			botonCambioPin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(NuevaTarjetaActivity.this, R.style.AppThemeCustomDialogs);
						dialog.setContentView(R.layout.dialog_cambio_pin);
						dialog.setTitle(R.string.changePIN);

						Button botonCambiar = (Button) dialog.findViewById(IdResources.botonDialogoAceptar);
						Button botonCancelar = (Button) dialog.findViewById(IdResources.botonDialogoCancelar);

						EditText viejoPin = (EditText) dialog.findViewById(IdResources.textoViejoPin);
						EditText nuevoPin = (EditText) dialog.findViewById(IdResources.textoNuevoPin);
						EditText confirmaPin = (EditText) dialog.findViewById(IdResources.textoConfirmaPin);

						TextView viejoPinError = (TextView) dialog.findViewById(IdResources.textoErrorViejoPin);
						TextView nuevoPinError = (TextView) dialog.findViewById(IdResources.textoErrorNuevoPin);
						TextView confirmaPinError = (TextView) dialog.findViewById(IdResources.textoErrorConfirmacion);

						PinChangeListener pinChange = new PinChangeListener(NuevaTarjetaActivity.this, viejoPin, nuevoPin, confirmaPin, viejoPinError, nuevoPinError, confirmaPinError, dialog);
						botonCambiar.setOnClickListener(pinChange);

						CancelDialogListener cancelarListener = new CancelDialogListener(dialog);
						botonCancelar.setOnClickListener(cancelarListener);

						// Requests the soft keyboard as soon as the PIN dialog opens.
						dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						dialog.show();
					}
				});
		}

		// Automatic save on the new-card path. The count is stored cards plus one, e.g. two stored
		// cards give a bank text of the label followed by " 3"; the description is the label plus
		// the last digits. saveCard overwrites both if the form fields are non-blank.
		if (!repetida && !puedeEditar && !isFinishing()) {
			ArrayList<CardInfo> lista = AppRegistry.getInstance().obtenerTarjetas();

			int tarjetasUsuario = 1;
			if (!lista.isEmpty()) {
				tarjetasUsuario += lista.size();
			}

			tarjeta.network = this.getString(R.string.dialogoHistoricoTarjeta) + " " + tarjetasUsuario;
			tarjeta.cardTypeText = this.getString(R.string.dialogoHistoricoTarjeta) + ultimosDigitos;
			saveCard();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.nueva_tarjeta, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Here texto4 holds the description field and texto3 the bank field, the reverse of
		// onCreate.
		if (id == IdResources.menu_item_accept) {
			EditText texto4 = (EditText) findViewById(IdResources.textoDescripcionTarjeta);
			EditText texto3 = (EditText) findViewById(IdResources.textoBanco);

			String descripcion = texto4.getText().toString();
			String banco = texto3.getText().toString();

			// Both fields must be non-empty before anything is saved or updated.
			if (!descripcion.isEmpty() && !banco.isEmpty()) {
				// New card: saveCard persists the current tarjeta again and result 24 with
				// messageId goes back; coming from a charge also sets HistoricoPagos.finalizar.
				if (!puedeEditar) {
					saveCard();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("messageId", messageId);
					setResult(24, returnIntent);
					if (RealizarPago.desdeCobro) {
						HistoricoPagos.finalizar = true;
					}
					finish();
				} else {
					Switch switchPredeterminada = (Switch) findViewById(IdResources.switchPredeterminada);
					boolean predeterminada = switchPredeterminada.isChecked();
					// The default-card switch is stored as 1 or 0 in the "predeterminada" column.
					int predeterminadaDB = predeterminada ? 1 : 0;
					int id2 = tarjetaid;
					SQLiteDatabase db = null;
					SQLiteOpenHelper helper2 = AppRegistry.getInstance();
					synchronized (helper2) {
						try {
							db = helper2.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("descripcion", descripcion);
							values.put("banco", banco);
							values.put("predeterminada", predeterminadaDB);
							db.update("tarjetas", values, "rowid=?", new String[] {
										  id2 + ""
									  });
							db.close();
						} catch (Exception e) {
							if (db != null) {
								db.close();
							}
							((ErrorLogger) ServiceLocator.obtenerLogger()).registrar(e);
						}
					}
					// After the update, edit mode is cleared; HistoricoPagos is opened only when
					// historico is false, then historico is reset.
					puedeEditar = false;
					finish();
					if (!historico) {
						Intent i = new Intent(this, HistoricoPagos.class);
						startActivity(i);
					}
					historico = false;
				}
			} else {
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppThemeDialogs);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				// Reached only when at least one field is empty. The bank message shows unless the
				// description alone is empty, e.g. both empty gives the bank message, while an
				// empty description with a filled bank gives the card-name message.
				if (!descripcion.isEmpty() || banco.isEmpty()) {
					builder.setTitle(getResources().getString(R.string.tituloErrorNombreBancoVacio));
					builder.setMessage(getResources().getString(R.string.errorNombreBancoVacio));
				} else {
					builder.setTitle(getResources().getString(R.string.tituloErrorNombreTarjetaVacio));
					builder.setMessage(getResources().getString(R.string.errorNombreTarjetaVacio));
				}
				builder.setPositiveButton(getResources().getString(R.string.aceptar), null);

				builder.show();
}
		} else {
			// Other items, including Home/Up, go to the default handling; the accept item always
			// reports handled.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Requires tarjeta to be non-null. The form text replaces the generated description and bank
	 * only when both are non-blank after trimming. The card is stored, and if the default switch
	 * is on, it is marked default by the typeId of the returned record.
	 */
	public final void saveCard() {
		EditText texto4 = (EditText) findViewById(IdResources.textoDescripcionTarjeta);
		EditText texto3 = (EditText) findViewById(IdResources.textoBanco);

		String descripcion = texto4.getText().toString();
		String banco = texto3.getText().toString();
		if (!(descripcion == null) && !descripcion.trim().isEmpty() && !(banco == null) && !banco.trim().isEmpty()) {
			tarjeta.cardTypeText = descripcion;
			tarjeta.network = banco;
		}
		tarjeta = AppRegistry.getInstance().guardarTarjeta(tarjeta);

		Switch switchPredeterminada = (Switch) findViewById(IdResources.switchPredeterminada);
		boolean predeterminada = switchPredeterminada.isChecked();

		if (predeterminada) {
			AppRegistry.getInstance().marcarPredeterminada(tarjeta.typeId);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the flag after the back press makes the next opening start in new-card mode.
		puedeEditar = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only in new-card mode: if the adapter has no PIN, or an empty one, a non-cancelable
		// dialog with cancel and forgot-PIN hidden forces the user to create one. Any exception
		// here is ignored and no dialog is shown.
		if (!puedeEditar) {
			try {
				if ((((AdaptadorBase) ServiceLocator.obtenerAdaptador()).obtenerPin() == null) || (((AdaptadorBase) ServiceLocator.obtenerAdaptador()).obtenerPin().equalsIgnoreCase(""))) {
					final Dialog dialog = new Dialog(NuevaTarjetaActivity.this, R.style.AppThemeCustomDialogs);
					dialog.setContentView(R.layout.ventana_pin);
					dialog.setTitle(getResources().getString(R.string.seguridadSolicitarPin));
					EditText pin = (EditText) dialog.findViewById(IdResources.textPin);
					EditText pinconfirm = (EditText) dialog.findViewById(IdResources.textPinConfirm);
					TextView aviso = (TextView) dialog.findViewById(IdResources.textoPinPrimeraCompra);
					aviso.setVisibility(View.VISIBLE);
					Button botondialog = (Button) dialog.findViewById(IdResources.botonDialogoComprobarPin);
					botondialog.setText(getResources().getString(R.string.botonGuardar));
					Button botoncancel = (Button) dialog.findViewById(IdResources.botonDialogoCancelar);
					TextView pinolvidado = (TextView) dialog.findViewById(IdResources.botonDialogoOlvidePIN);
					pinolvidado.setVisibility(View.GONE);
					botoncancel.setVisibility(View.GONE);
					TextView mensaje = (TextView) dialog.findViewById(IdResources.textoErrorPin);
					PinConfirmClickListener listenerPinConfirm = new PinConfirmClickListener(pin, pinconfirm, dialog, mensaje);
					botondialog.setOnClickListener(listenerPinConfirm);
					dialog.setCancelable(false);

					dialog.show();

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Background check of the gateway operation. A verifyPayment result of 24 marks the current
	 * message with state 24, posts the operation to the Payments Verify endpoint and publishes the
	 * token in tokenTarjeta. A token that is missing, empty or the literal "null" sets
	 * Chat.tarjetaFallida and finishes the owning activity.
	 */
	public static final class VerificarCobro extends AsyncTask<String, Void, Void> {
		public String operacionPasarela;
		public Activity activity;

		public VerificarCobro(Activity activityT, String suriT) {
			operacionPasarela = suriT;
			activity = activityT;
		}

		@Override
		public Void doInBackground(String... params) {
			DataSource c = AppContainer.obtenerDataSource();
			// Only result 24 updates the message state and requests the token. Any other result
			// finishes the activity, keeping no card.
			if (((ServerClient) c).verifyPayment(operacionPasarela) == 24) {
				AppRegistry.getInstance().actualizarEstadoMensaje(ChatItemBase.currentMessageKey, 24);
				DataSource api = AppContainer.obtenerDataSource();
				ServerClient client = (ServerClient) api;
				// La operación tiene el formato "companyId-messageId"
				ContentValues values = new ContentValues();
				// Example: an operation "7-153" gives messageId "153" and companyId "7".
				String mensajeId = operacionPasarela.split("-")[1];
				String companyId = operacionPasarela.split("-")[0];
				values.put("operation", operacionPasarela);
				values.put("messageId", mensajeId);
				values.put("companyId", companyId);
				String token = "";
				try {
					JSONObject respuesta = client.post("c=Payments&a=Verify", values, null);
					// A non-zero error code is thrown into the catch below, leaving token as "".
					if (respuesta.getInt("error") != 0) {
						throw new ApiException("Enviando mensaje: " + respuesta.getInt("error"));
					}
					JSONObject datos = respuesta.getJSONObject("data");
					token = datos.getString("token");
					// The token is assigned before this lookup, so if getString throws for a
					// missing gatewayUserId, the token survives and only the preference write is
					// skipped.
					if (datos.getString("gatewayUserId") != null) {
						String gatewayUserId = datos.getString("gatewayUserId");
						SharedPreferences.Editor editor = AdaptadorBase.editorPreferencias(AdaptadorBase.nombrePreferencias());
						editor.putString("gatewayUserId", gatewayUserId);
						editor.apply();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				tokenTarjeta = token;

				if (token == null || token.isEmpty() || tokenTarjeta.equalsIgnoreCase("null")) {
					Chat.tarjetaFallida = true;
					activity.finish();
				}
			} else {
				// The gateway has not reported the operation paid: no card is kept.
				Chat.tarjetaFallida = true;
				activity.finish();
			}
			return null;
		}
	}
}
