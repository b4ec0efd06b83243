package model;

/**
 * The data a new user registers with: user name, name and the hash of the password.
 */
public class RegistrationData {
    public String username;
    public String name;
    public String passwordHash;

    public RegistrationData(String username, String name, String passwordHash) {
        this.username = username;
        this.name = name;
        this.passwordHash = passwordHash;
    }
}
