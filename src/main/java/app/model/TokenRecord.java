package app.model;

/**
 * An entry taken from the push queue: its type (tipo) and its content.
 */
public class TokenRecord {
    public int type;
    public String data;

    public TokenRecord(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
