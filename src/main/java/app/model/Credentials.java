package app.model;

/**
 * The school account a user registers with: the centre, the user name there and its password.
 */
public class Credentials {
    public String center;
    public String username;
    public String password;

    public Credentials(String center, String username, String password) {
        this.center = center;
        this.username = username;
        this.password = password;
    }
}
