package app.model;

/**
 * The server's answer to a password recovery: the user's id and name and the key (token) sent
 * to confirm it.
 */
public class ServerLogin {
    public String token;
    public int id;
    public String name;

    public ServerLogin(String token, int id, String name) {
        this.token = token;
        this.id = id;
        this.name = name;
    }
}
