package app.model;

/**
 * A way offered to validate the user's phone: type is the provider's id (1 a sign-in provider,
 * 2 a text message), name its name ("google", "recibirsms", ...), status 1 while available.
 */
public class PhoneNumber {
    public int type;
    public String name;
    public int status;

    public PhoneNumber(int type, String name, int status) {
        this.type = type;
        this.name = name;
        this.status = status;
    }
}
