package interfaces;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.callbacks.Callback;
import model.Country;

/**
 * The progress dialog and the country list. DialogHelper is the implementation the
 * ServiceLocator hands out.
 */
public interface ConnectionService {

    void loadCountries(Callback<ArrayList<Country>> callback);

    void dismiss();

    String md5(String key) throws NoSuchAlgorithmException;
}
