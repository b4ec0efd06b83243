package com.QuariMex.pulpiandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuariMex.ieduca.R;

import app.model.UserData;
import app.locator.ServiceLocator;
import app.listeners3.PwdAccesoCancelListener;
import app.listeners3.PwdTextWatcher;

/**
 * Actividad para introducir las contraseñas de bloqueo de la aplicación.
 */
public class PwdAcceso extends Activity 
{
	/**
	 * Campo de texto donde el usuario puede introducir la contraseña para confirmar su elección.
	 */
	public EditText passwordField;
	
	/**
	 * Botón de cancelar.
	 */
	public Button cancelar;
	
	public UserData settings;
	
	// Si no es nula, la pantalla pide confirmar la contraseña
	public static String pendingPassword = null;
	
	// Oculta el botón de cancelar
	public static boolean cancelHidden = false;
	
	@Override
	 public final void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		if (requestCode == 0)
		{
			if (resultCode == 0)
			{
				this.setResult(0);
				this.finish();
			}
			if (resultCode == 1)
			{
				this.setResult(1);
				this.finish();
			}
			
			this.finish();
		}
	 }
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_acceso);
		
		this.settings = ServiceLocator.getSessionManager().currentUser();
		
		cancelar = (Button) findViewById(R.id.cancelarPwd);
		passwordField = (EditText) findViewById(R.id.pwdAcceso);
		
		TextView tv = (TextView) findViewById(R.id.textoIntroducePwdAcceso);
		
		if (PwdAcceso.cancelHidden)
			cancelar.setVisibility(View.INVISIBLE);
		
		if (PwdAcceso.pendingPassword != null)
			tv.setText(R.string.textoConfirmaPwdAcceso);
		
		this.setResult(0);
		
		this.cancelar.setOnClickListener(new PwdAccesoCancelListener(this));

		this.passwordField.addTextChangedListener(new PwdTextWatcher(this));
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}
}
