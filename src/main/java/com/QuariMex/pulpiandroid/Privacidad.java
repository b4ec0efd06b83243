/*
 * Shows the current user's privacy switches and app-lock options and writes the user's choices
 * back into the session's user object. The three switches are copied into `settings` by the
 * `PrivacyViews` apply methods, which raise `unsavedChanges` only when a value really differs.
 * `onStop` applies all three again and, if the flag is set, restarts the session and requests an
 * asynchronous profile update. Lock periods come from the lock button's context menu. If no access
 * password exists yet, `PwdAcceso` is opened with a request code equal to the minutes chosen, and
 * `onActivityResult` finishes the choice.
 */
package com.QuariMex.pulpiandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import com.QuariMex.ieduca.R;

import analytics.AnalyticsTracker;
import app.container.AppContainer;
import app.logging.ErrorLogger;
import app.model.UserData;
import app.locator.ServiceLocator;
import app.listeners3.BaseSessionActivity;
import app.listeners3.DeleteChatHistoryClickListener;

/**
 * Actividad que permite al usuario modificar ciertos ajustes relativos a la privacidad de la aplicación.
 * 
 * Incluye los interruptores de visibilidad, el borrado del historial de chat, el restablecimiento
 * de la privacidad y el bloqueo de la aplicación. Los cambios de los interruptores se aplican
 * al detener la actividad.
 */
public class Privacidad extends BaseSessionActivity
{
	/**
	 * Datos del usuario logueado.
	 */
	public UserData settings;
	
	/**
	 * Null until the first `getViews` call, which fills it once and then reuses it.
	 */
	public PrivacyViews views;
	
	/**
	 * Raised by the apply methods and by the "never lock" menu item. `onStop` clears it and then
	 * pushes the changes.
	 */
	public boolean unsavedChanges = false;
	
	/**
	 * Created in `onCreate` before the switch listeners are attached, so every listener call finds
	 * it set.
	 */
	public AnalyticsTracker tracker;

	/**
	 * Vistas asociadas a esta actividad.
	 *
	 */
	public final class PrivacyViews
	{
		/**
		 * The switches map in order to `settings.publicId`, `settings.discoverable` and
		 * `settings.additionalPrivacyEnabled`.
		 */
		public SwitchCompat idToggle, numberToggle, thirdToggle;
		public RelativeLayout clearHistoryButton, resetPrivacyButton, lockAppButton;
		
		/**
		 * Compares before assigning so the flag marks a real change. For example, if `publicId` is
		 * false and the switch is checked, the flag becomes true and `publicId` becomes true. A
		 * later call with no difference never clears the flag. Needs `settings` to be non-null.
		 */
		public final void applyIdToggle()
		{
			if (settings.publicId != this.idToggle.isChecked())
				unsavedChanges = true;
			
			settings.publicId = this.idToggle.isChecked();
		}
		
		/**
		 * Same compare-then-copy rule, applied to `discoverable`.
		 */
		public final void applyNumberToggle()
		{
			if (settings.discoverable != this.numberToggle.isChecked())
				unsavedChanges = true;
			
			settings.discoverable = this.numberToggle.isChecked();
		}
		
		/**
		 * Same compare-then-copy rule, applied to `additionalPrivacyEnabled`.
		 */
		public final void applyThirdToggle()
		{
			if (settings.additionalPrivacyEnabled != this.thirdToggle.isChecked())
				unsavedChanges = true;
			
			settings.additionalPrivacyEnabled = this.thirdToggle.isChecked();
		}
	}
	
	/**
	 * One instance serves all three switches and picks the setting to update from the view id.
	 * Other ids are ignored.
	 */
	public final class PrivacyToggleListener implements SwitchCompat.OnCheckedChangeListener
	{
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			switch (buttonView.getId())
			{
				case R.id.toggleButton1:
					tracker.logEvent("sett_privacy_idon");
					getViews().applyIdToggle();
					break;
				case R.id.toggleButton2:
					tracker.logEvent("sett_privacy_numberon");
					getViews().applyNumberToggle();
					break;
				case R.id.ToggleButton3:
					tracker.logEvent("sett_privacy_idon");
					getViews().applyThirdToggle();
			}
		}
	}
	
	/**
	 * Applies every switch again so the current switch state reaches `settings` when the activity
	 * stops. Each method touches only its own field, so their order does not matter.
	 */
	@Override
	public final void onStop()
	{
		super.onStop();
		
		PrivacyViews vistas = getViews();
		
		vistas.applyThirdToggle();
		vistas.applyIdToggle();
		vistas.applyNumberToggle();
		
		// The flag is reset before the session restart, so a second stop with no new change pushes
		// nothing.
		if (this.unsavedChanges)
		{
			unsavedChanges = false;
			
			ServiceLocator.getSessionManager().restartSession();
			
			AppContainer.getProfileService().updateProfileAsync();
		}
	}
	
	/**
	 * Must run after `setContentView`; before that, `findViewById` finds none of these views and
	 * the cached fields would stay null.
	 */
	public final PrivacyViews getViews()
	{
		if (this.views == null)
		{
			this.views = new PrivacyViews();
			
			this.views.clearHistoryButton = (RelativeLayout) findViewById(R.id.botonBorrarHistorialChat);
			this.views.resetPrivacyButton = (RelativeLayout) findViewById(R.id.botonRestablecerPrivacidad);
			this.views.idToggle = (SwitchCompat) findViewById(R.id.toggleButton1);
			this.views.numberToggle = (SwitchCompat) findViewById(R.id.toggleButton2);
			this.views.thirdToggle = (SwitchCompat) findViewById(R.id.ToggleButton3);
			this.views.lockAppButton = (RelativeLayout) findViewById(R.id.bloquearApp);
		}
		
		return this.views;
	}
	
	/**
	 * Request codes 1 to 5 are the lock minutes sent by `onContextItemSelected` when no password
	 * existed. A result of 1 is the success value `PwdAcceso` can return. For example, picking the
	 * 3-minute item starts `PwdAcceso` with code 3, and on result 1 `lockMinutes` becomes 3 and
	 * the session restarts. Any other result leaves the settings untouched.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
			case 1:
				if (resultCode == 1)
				{
					// Reads the session's current user again instead of trusting the field.
					this.settings = ServiceLocator.getSessionManager().currentUser();
					this.settings.lockMinutes = 1;
					
					ServiceLocator.getSessionManager().restartSession();
				}
				break;
			case 2:
				if (resultCode == 1)
				{
					this.settings = ServiceLocator.getSessionManager().currentUser();
					this.settings.lockMinutes = 2;
					
					ServiceLocator.getSessionManager().restartSession();
				}
				break;
			case 3:
				if (resultCode == 1)
				{
					this.settings = ServiceLocator.getSessionManager().currentUser();
					this.settings.lockMinutes = 3;
					
					ServiceLocator.getSessionManager().restartSession();
				}
				break;
			case 4:
				if (resultCode == 1)
				{
					this.settings = ServiceLocator.getSessionManager().currentUser();
					this.settings.lockMinutes = 4;
					
					ServiceLocator.getSessionManager().restartSession();
				}
				break;
			case 5:
				if (resultCode == 1)
				{
					this.settings = ServiceLocator.getSessionManager().currentUser();
					this.settings.lockMinutes = 5;
					
					ServiceLocator.getSessionManager().restartSession();
				}
				break;
			// On success the lock menu is reopened; on any other result a long toast reports the
			// wrong access key.
			case 10:
				if (resultCode == 1)
					getViews().lockAppButton.showContextMenu();
				else
					Toast.makeText(this, R.string.textoClaveAccesoIncorrecta, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Item ids match those added in `onCreateContextMenu`: 0 means never lock, 1 to 5 are minutes,
	 * 6 changes the password. Every id, known or not, returns true.
	 */
	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		this.settings = ServiceLocator.getSessionManager().currentUser();
		
		switch (item.getItemId())
		{
			// Clears both the period and the password but does not restart the session now. The
			// flag defers that work to `onStop`.
			case 0:
				this.settings.lockMinutes = 0;
				this.settings.accessPassword = null;
				this.unsavedChanges = true;
				return true;
			case 1:
				// With no password yet, one must be entered first. The period is applied in
				// `onActivityResult` with the same code.
				if (this.settings.accessPassword == null)
				{
					Intent intentPwd = new Intent();
					intentPwd.setClass(Privacidad.this, PwdAcceso.class);
					
					startActivityForResult(intentPwd, 1);
				}
				else
				{
					// A password already exists, so the period applies and the session restarts at
					// once.
					this.settings.lockMinutes = 1;
					ServiceLocator.getSessionManager().restartSession();
				}
				return true;
			case 2:
				if (this.settings.accessPassword == null)
				{
					Intent intentPwd = new Intent();
					intentPwd.setClass(Privacidad.this, PwdAcceso.class);
					
					startActivityForResult(intentPwd, 2);
				}
				else
				{
					this.settings.lockMinutes = 2;
					ServiceLocator.getSessionManager().restartSession();
				}
				return true;
			case 3:
				if (this.settings.accessPassword == null)
				{
					Intent intentPwd = new Intent();
					intentPwd.setClass(Privacidad.this, PwdAcceso.class);
					
					startActivityForResult(intentPwd, 3);
				}
				else
				{
					this.settings.lockMinutes = 3;
					ServiceLocator.getSessionManager().restartSession();
				}
				return true;
			case 4:
				if (this.settings.accessPassword == null)
				{
					Intent intentPwd = new Intent();
					intentPwd.setClass(Privacidad.this, PwdAcceso.class);
					
					startActivityForResult(intentPwd, 4);
				}
				else
				{
					this.settings.lockMinutes = 4;
					ServiceLocator.getSessionManager().restartSession();
				}
				return true;
			case 5:
				if (this.settings.accessPassword == null)
				{
					Intent intentPwd = new Intent();
					intentPwd.setClass(Privacidad.this, PwdAcceso.class);
					
					startActivityForResult(intentPwd, 5);
				}
				else
				{
					this.settings.lockMinutes = 5;
					ServiceLocator.getSessionManager().restartSession();
				}
				return true;
			// Opens `PwdAcceso` unconditionally with request code 6.
			case 6:
				Intent intentCambiarClave = new Intent();
				intentCambiarClave.setClass(Privacidad.this, PwdAcceso.class);
				
				startActivityForResult(intentCambiarClave, 6);
				
				return true;
		}
		return true;
	}

	/**
	 * Order matters here. The layout must be set before `getViews`, and the switches are set
	 * before their listener is attached, so loading the initial values raises no events or change
	 * flags. Any exception is logged, which can leave later listeners unattached.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.privacidad);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.show();
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			actionBar.setTitle(R.string.title_activity_privacidad);
		}
		
		this.tracker = new AnalyticsTracker(this);
			
		try
		{
			//Cargamos las settings 
			this.settings = ServiceLocator.getSessionManager().currentUser();
			
			//Mostramos las que están en el motor
			PrivacyViews vistas = this.getViews();
			
			vistas.idToggle.setChecked(settings.publicId);
			vistas.numberToggle.setChecked(settings.discoverable);
			vistas.thirdToggle.setChecked(settings.additionalPrivacyEnabled);
			
			//Asignamos los listeners de los interruptores
			PrivacyToggleListener tcl = new PrivacyToggleListener();
			
			vistas.idToggle.setOnCheckedChangeListener(tcl);
			vistas.numberToggle.setOnCheckedChangeListener(tcl);
			vistas.thirdToggle.setOnCheckedChangeListener(tcl);
			
			//Asignamos el OCL del botón de borrado de historial y del botón de restablecimiento.
			vistas.clearHistoryButton.setOnClickListener(new DeleteChatHistoryClickListener(this));
			
			vistas.resetPrivacyButton.setOnClickListener(new PrivacyDefaultClickListener(this));
			
			// Registering gives the lock button the context menu built below; its click is handled
			// separately by `PrivacyBlockClickListener`.
			this.registerForContextMenu(this.getViews().lockAppButton);
			
			this.getViews().lockAppButton.setOnClickListener(new PrivacyBlockClickListener(this));
		}
		catch (Exception ex)
		{
			ErrorLogger logger = ServiceLocator.getErrorLogger();
			logger.logError(ex);
		}
	}
	
	/**
	 * Muestra el menú de selección de periodos de bloqueo de la aplicación.
	 */
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Only the lock button gets a menu. The change-password item (id 6) appears only when an
		// access password is set, and it is added first so it shows at the top.
		if (v == getViews().lockAppButton)
		{
			this.settings = ServiceLocator.getSessionManager().currentUser();
			
			if (this.settings.accessPassword != null)
				menu.add(0, 6, 0, R.string.cambiarPwdAcceso);
			
			menu.add(0, 0, 0, R.string.bloquearNunca);
			menu.add(0, 1, 0, R.string.bloquear_1_Min);
			menu.add(0, 2, 0, R.string.bloquear_2_Min);
			menu.add(0, 3, 0, R.string.bloquear_3_Min);
			menu.add(0, 4, 0, R.string.bloquear_4_Min);
			menu.add(0, 5, 0, R.string.bloquear_5_Min);
		}
	}
}
