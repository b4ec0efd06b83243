/*
 * Handles clicks for two screens, chosen by the action code given at construction. Action 0 builds
 * and shows a dialog listing request members on an EnviarSolicitud activity, and stores the list
 * view and adapter on that activity. Any other code acts on a SeleccionMetodoRegistro screen: it
 * either saves the passed user as the stored profile or opens the legal-conditions screen for a
 * new account.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;
import app.database.ProfileStore;
import app.ui.MembersAdapter;
import app.ui.MembersConfirmListener;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.IdResources;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.EnviarSolicitud;
import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;

import java.util.ArrayList;

public final class ActionClickListener
	implements View.OnClickListener
{
	/**
	 * Only 0 is tested, and every other value takes the registration branch; each branch casts
	 * activity and data to the types it expects.
	 */
	public final int action;
	public final AppCompatActivity activity;
	public final Object data;
	
	public ActionClickListener(AppCompatActivity activity, Object data, int action)
	{
		this.action = action;
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(action)
		{
		case 0:
		{
			// Dialogo con la lista de integrantes
			EnviarSolicitud solicitud = (EnviarSolicitud) activity;
			ArrayList members = (ArrayList) data;
			String title = solicitud.headerTitle;
			AlertDialog.Builder builder = new AlertDialog.Builder(solicitud, R.style.DialogoUserEncontrado);
			View dialogView = solicitud.getLayoutInflater().inflate(R.layout.dialogo_integrantes, null);
			builder.setView(dialogView);
			((TextView) dialogView.findViewById(IdResources.txtCabecera)).setText(title);
			solicitud.membersList = (ListView) dialogView.findViewById(IdResources.lvPaises);
			// The adapter is kept on the activity as well as used here, and it is built from the
			// activity's current selection.
			MembersAdapter adapter = solicitud.membersAdapter = new MembersAdapter(solicitud, members, solicitud.selection, 0);
			solicitud.membersList.setAdapter(adapter);
			solicitud.membersList.setOnItemClickListener(new MemberItemClickListener(solicitud));
			TextView accept = (TextView) dialogView.findViewById(IdResources.tvAceptar);
			TextView cancel = (TextView) dialogView.findViewById(IdResources.tvCancelar);
			builder.setOnCancelListener(null);
			// The dialog is created before the accept and cancel listeners are attached, because
			// both are handed this dialog instance.
			AlertDialog dialog = builder.create();
			accept.setOnClickListener(new MembersConfirmListener(solicitud, members, dialog, 1));
			cancel.setOnClickListener(new IntegrantesDialogDismissClickListener(dialog, 2));
			if (dialog.getWindow() != null)
			{
				// Colour 0 is fully transparent, so only the inflated layout's own background
				// shows.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			}
			dialog.show();
			break;
		}
			
		default:
		{
			SeleccionMetodoRegistro seleccion = (SeleccionMetodoRegistro) activity;
			UserData user = (UserData) data;
			// When neither option is checked, the click does nothing.
			if (seleccion.btnSoyYo.isChecked())
			{
				user.email = SeleccionMetodoRegistro.googleAccountName;
				// The auth provider is cast to a SessionManager whose user store is a
				// ProfileStore; the profile is replaced and saved before the registered-user hook
				// runs.
				ProfileStore store = (ProfileStore) ((SessionManager) ServiceLocator.getAuthProvider()).userStore;
				store.profile = user;
				store.save();
				ApplicationService.onUserRegistered(seleccion);
			}
			else if (seleccion.btnNuevaCuenta.isChecked())
			{
				Intent intent = new Intent(seleccion, CondicionesLegales.class);
				intent.putExtra("FROM", "registro");
				intent.putExtra("mailGoogle", SeleccionMetodoRegistro.googleAccountName);
				seleccion.startActivity(intent);
			}
			break;
		}
		}
	}
}
