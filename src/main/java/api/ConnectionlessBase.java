package api;

/**
 * A client used without a connection of its own; it answers whether it is connected.
 */
public abstract class ConnectionlessBase {

    public abstract boolean isConnected();
}
