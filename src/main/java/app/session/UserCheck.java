/*
 * Checks whether a user with no phone number belongs to an enabled country. It loads the country
 * list through DialogHelper, possibly from its cache, finds the profile's country code and passes
 * true only when that country is enabled. Every other case passes false.
 */
package app.session;

import java.util.ArrayList;

import app.callbacks.Callback;
import interfaces.ConnectionService;

import app.listeners3.InicioUserCheckCallback;

import app.locator.ServiceLocator;

import model.Country;
import app.model.UserData;

public final class UserCheck implements Runnable {

    public final SessionManager session;
    public final Callback callback;

    public UserCheck(final SessionManager sessionObj, final InicioUserCheckCallback callback) {
        this.session = sessionObj;
        this.callback = callback;
    }

    public final void run() {
        final UserData user = session.currentUser();
        // A null user, or one whose phone is not blank, gets false at once without loading
        // countries.
        if(user != null && (user.phone == null || user.phone.trim().equals(""))) {

                final ConnectionService connectionService = ServiceLocator.getConnectionService();
                ((DialogHelper) connectionService).loadCountries(new Callback() {
                    public void onResult(Object arr) {

                        ArrayList<Country> countryArray = (ArrayList<Country>) arr;
                        // If the list fails to load or the profile country is not in it, the
                        // callback is given false.
                        if(countryArray != null) {

                            String country = user.countryCode;

                            int index = -1; //Indice donde se encuentra el pais del perfil
                            for(int i=0; i<countryArray.size(); i++) {
                                // Codes are compared exactly; a null profile code matches nothing,
                                // so the result is false.
                                if(countryArray.get(i).code.equals(country)) {
                                    index = i;
                                    break;
                                }
                            }

                            if(index != -1) {
                                // Example: if the profile code is found at index 3 and that
                                // country is enabled, the result is true.
                                if(countryArray.get(index).enabled) callback.onResult(true);
                                else {
                                    callback.onResult(false);
                                }
                            } else {
                                callback.onResult(false);
                            }
                        } else {
                            callback.onResult(false);
                        }

                    }
                });
        } else {
            callback.onResult(false);
		}
        
	}
}
