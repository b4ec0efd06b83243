/*
 * Event implementation that holds a required payload and a priority, while its code is always
 * null.
 */
package app.event;

import com.google.android.datatransport.Priority;

public final class EventValue<T> extends Event<T> {

    public final T payload;
    public final Priority priority;
    /**
     * Always null, so equals only matches events whose getCode is also null.
     */
    public final Integer code = null;

    public EventValue(T payload, Priority priority) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public final Integer getCode() {
        return code;
    }

    @Override
    public final T getPayload() {
        return payload;
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any Event subclass can compare equal if code, payload and priority all match; priority
        // must be non-null here and in hashCode, because its methods are called.
        if (obj instanceof Event) {
            Event event = (Event) obj;
            return (code != null ? code.equals(event.getCode())
                    : event.getCode() == null) && payload.equals(
                    event.getPayload()) && priority.equals(event.getPriority());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With code null: 0 ^ 1000003 gives 1000003, which is multiplied by 1000003, XORed with
        // the payload hash, multiplied again, then XORed with the priority hash, since * binds
        // tighter than ^.
        return (((((code == null ? 0 : code.hashCode()) ^ 1000003)) * 1000003) ^ payload.hashCode())
                * 1000003 ^ priority.hashCode();
    }

    @Override
    public final String toString() {
        return "Event{code=" + code + ", payload=" + payload + ", priority=" + priority + "}";
    }
}
