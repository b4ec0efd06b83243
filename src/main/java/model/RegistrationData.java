package model;

/**
 * The data a new user registers with: user name, name and the hash of the password.
 */
public class RegistrationData {
    public String username;
    public String name;
    public String passwordHash;
}
