package app.listeners3;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.CondicionesLegales;

import app.model.UserData;

/**
 * Runs on the UI thread with the user found for CambiarPwd's mail. With no user the mail goes on
 * to registration (the conditions screen); with one, the "existing user" dialog lets the person
 * log in as that user or register a new account (MultiActionClickListener action 0).
 */
public final class CambiarPwdResultRunnable implements Runnable {

    public final CambiarPwdCallback owner;
    public final UserData user;

    public CambiarPwdResultRunnable(CambiarPwdCallback owner, UserData user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        final CambiarPwd activity = this.owner.activity;
        ApplicationService.dismissDialog(activity.progressDialog);
        ((Button) activity.findViewById(R.id.botonEnviar)).setEnabled(true);
        if (this.user == null) {
            Intent intent = new Intent(activity, CondicionesLegales.class);
            intent.putExtra("FROM", "registro");
            intent.putExtra("mailGoogle", activity.mailGoogle);
            activity.startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogoUserEncontrado);
        android.view.View rootView = activity.getLayoutInflater().inflate(R.layout.dialogo_usuario_existente, null);
        builder.setView(rootView);
        activity.loginOption = (RadioButton) rootView.findViewById(R.id.btnSoyYo);
        activity.registerOption = (RadioButton) rootView.findViewById(R.id.btnNuevaCuenta);
        ((TextView) rootView.findViewById(R.id.numTlfEmail)).setText(activity.mailGoogle);
        ((TextView) rootView.findViewById(R.id.usuarioEncontrado)).setText(activity.getString(R.string.tituloUsuarioEncontradoMail));
        ((TextView) rootView.findViewById(R.id.descripcionSoyYo)).setText(activity.getString(R.string.descSoyYoMail));
        AlertDialog dialog = builder.create();
        ((TextView) rootView.findViewById(R.id.tvAceptar)).setOnClickListener(new MultiActionClickListener(0, activity, this.user));
        ((TextView) rootView.findViewById(R.id.tvCancelar)).setOnClickListener(new DismissDialogClickListener(dialog, 3));
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
