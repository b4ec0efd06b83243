package app.callbacks;

import app.model.UserData;

/**
 * The signed-in user's session. SessionManager is the implementation the ServiceLocator hands
 * out.
 */
public interface AuthProvider {

    UserData currentUser();

    boolean checkContactInfo();
}
