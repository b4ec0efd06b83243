/*
 * Abstract event exposing a priority, a payload and a nullable integer code.
 */
package app.event;

import com.google.android.datatransport.Priority;

public abstract class Event<T> {

    public abstract Priority getPriority();

    public abstract T getPayload();

    public abstract Integer getCode();
}
