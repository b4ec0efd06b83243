/*
 * Connectionless client base whose isConnected always throws UnsupportedOperationException
 * carrying the message field, so connection state cannot be read through it.
 */
package api.calls;

import api.ConnectionlessBase;

public class ConnectionlessUnsupportedStub extends ConnectionlessBase {

    public final String message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";

    @Override
    public final boolean isConnected() {
        throw new UnsupportedOperationException(message);
    }
}
