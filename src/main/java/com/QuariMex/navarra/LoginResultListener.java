/*
 * Handles the result of the first login request. A non-null array means the login worked: element
 * 0 is parsed as JSON, its access and refresh tokens are saved in shared preferences, elements 2
 * to 6 are unpacked, and an account check for the subdomain host starts with a LoginFlowListener
 * carrying these values onward. A null result restores the login screen with an error so the user
 * can try again.
 */
package com.QuariMex.navarra;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.SessionManager;
import app.ui.AdaptadorBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResultListener implements Callback<String[]>{

	/**
	 * LoginFlowListener and the session callbacks reach the login screen through this field as
	 * owner.activity.
	 */
	public final LoginNavarraActivity activity;
	public final Button button;

	public LoginResultListener(LoginNavarraActivity activity, Button button){

		this.activity = activity;
		this.button = button;

	}

	@Override
	public void onResult(String[] login){

		//Si es distinto de null es que ha podido hacerse el login.
		if (login != null) {
			System.out.println(login);
			try {
				
				// Both keys are read before anything is written, so a missing key stores neither
				// token, and the flow below goes on with any token saved earlier.
				JSONObject json = new JSONObject(login[0]);
				
				String accessToken = json.getString("access_token");
				String refreshToken = json.getString("refresh_token");

				SharedPreferences.Editor editor = ((AdaptadorBase)ServiceLocator.preferencesAdapter()).getEditor(AdaptadorBase.getPreferencesName());
		        editor.putString("accessTokenNavarra", accessToken);
		        editor.apply();
				
				editor = ((AdaptadorBase)ServiceLocator.preferencesAdapter()).getEditor(AdaptadorBase.getPreferencesName());
		        editor.putString("refreshTokenNavarra", refreshToken);
		        editor.apply();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The array needs at least seven elements; a shorter one throws outside any try.
			String odWrite = login[2];
			String userLogin = login[3];
			String password = login[4];
			String subdomain = login[5];
			String hashedPassword = login[6];
			
			// Reads the token back under the same key, falling back to an empty string when none
			// was ever stored.
			String accessToken = ApplicationService.context.getSharedPreferences(((AdaptadorBase)ServiceLocator.preferencesAdapter()).getPreferencesName(), Context.MODE_PRIVATE).getString("accessTokenNavarra", "");
			
			// The constructor order is owner, username, subdomain, token, refreshToken, extra, so
			// password fills username, userLogin fills refreshToken and odWrite fills extra.
			try {

				((SessionManager) ServiceLocator.authProvider()).getDomain();
				((SessionManager) ServiceLocator.authProvider()).checkAccountExists(subdomain+".campus.example", 
						new LoginFlowListener(this, password, subdomain, accessToken, userLogin, odWrite));
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		//Si es null es que ha habido un error en el login, generalmente porque no se encuentra
		//El usuario o el password no coincide.
		else {

			// Hides the spinner and restores the button text, visibility and clickability so
			// another attempt is possible.
			activity.emptyFieldsWarning.setText(R.string.errorUsuarioPwdIncorrecto);
			activity.emptyFieldsWarning.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.GONE);
			activity.loginButton.setText(R.string.acceder);
			button.setVisibility(View.VISIBLE);
			activity.loginButton.setClickable(true);
			
		}
		
	}
	
}
