package app.data;

/**
 * The app's server. ServerClient is the implementation the AppContainer hands out.
 */
public interface DataSource {

    void resetPassword(String newPwdHash, String securityCode) throws Exception;

    void changeGroupAdmin(int groupId, int newAdminId, int leave);
}
