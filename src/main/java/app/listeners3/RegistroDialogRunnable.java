/*
 * Runs after a registration lookup and takes one of two paths. If the session user already has a
 * non-zero id, or the lookup found no user, it opens CondicionesLegales with FROM set to
 * "registro" and owner.value as mailGoogle. Otherwise it builds a custom dialog showing the found
 * account's email and photo, with two radio buttons and Accept/Cancel actions. Accept hands the
 * user to ActionClickListener with code 1, and Cancel closes the dialog through
 * DismissDialogClickListener with code 3.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CondicionesLegales;
import com.QuariMex.pulpiandroid.SeleccionMetodoRegistro;
import com.makeramen.roundedimageview.RoundedImageView;

import app.config.AppConfig;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.ui.ImageUtils;

// Shows the "existing user" dialog, or otherwise starts CondicionesLegales for the registration.
public final class RegistroDialogRunnable implements Runnable {

    public final RegistroResultCallback owner;
    public final UserData usuario;

    public RegistroDialogRunnable(RegistroResultCallback owner, UserData usuario) {
        this.owner = owner;
        this.usuario = usuario;
    }

    @Override
    public final void run() {
        // Either condition is enough to skip the dialog. The return keeps the dialog code from
        // running, and that code needs a non-null usuario.
        if (((SessionManager) ServiceLocator.getSession()).currentUser().id != 0 || usuario == null) {
            Intent intent = new Intent(owner.activity, CondicionesLegales.class);
            intent.putExtra("FROM", "registro");
            intent.putExtra("mailGoogle", owner.value);
            owner.activity.startActivity(intent);
            return;
        }
        UserData user = usuario;
        SeleccionMetodoRegistro activity = owner.activity;
        // The email shown in the dialog comes from the static googleAccountName field, not from
        // usuario.
        String correoGoogle = SeleccionMetodoRegistro.googleAccountName;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogoUserEncontrado);
        android.view.View rootView = activity.getLayoutInflater().inflate(R.layout.dialogo_usuario_existente, null);
        builder.setView(rootView);
        // The radio buttons are stored as activity fields and share the activity's single
        // clickListener, which lets activity code reach them after this runnable returns.
        activity.btnSoyYo = (RadioButton) rootView.findViewById(R.id.btnSoyYo);
        // Listener for existing user
        activity.btnSoyYo.setOnClickListener(activity.clickListener);
        activity.btnNuevaCuenta = (RadioButton) rootView.findViewById(R.id.btnNuevaCuenta);
        // Listener for new user
        activity.btnNuevaCuenta.setOnClickListener(activity.clickListener);
        TextView emailText = (TextView) rootView.findViewById(R.id.numTlfEmail);
        emailText.setText(correoGoogle);
        TextView titleText = (TextView) rootView.findViewById(R.id.usuarioEncontrado);
        titleText.setText(activity.getString(R.string.tituloUsuarioEncontradoMail));
        TextView descText = (TextView) rootView.findViewById(R.id.descripcionSoyYo);
        descText.setText(activity.getString(R.string.descSoyYoMail));
        TextView aceptarBtn = (TextView) rootView.findViewById(R.id.tvAceptar);
        aceptarBtn.setOnClickListener(new ActionClickListener(activity, user, 1));
        TextView cancelarBtn = (TextView) rootView.findViewById(R.id.tvCancelar);
        // No cancel listener is set, so cancelling the dialog, for example with back, runs no
        // extra code.
        builder.setOnCancelListener(null);
        RoundedImageView fotoView = (RoundedImageView) rootView.findViewById(R.id.contactosFotoYaExistente);
        // The base64 photo is decoded only when it is non-empty; otherwise the image view keeps
        // what the layout gives it.
        if (user.photo != null && !user.photo.equals("")) {
            fotoView.setImageBitmap(((ImageUtils) AppConfig.getImageLoader()).decodeBase64(user.photo));
        }
        AlertDialog dialog = builder.create();
        // The Cancel listener is attached only after create(), because it needs the dialog
        // instance to dismiss.
        cancelarBtn.setOnClickListener(new DismissDialogClickListener(dialog, 3));
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
