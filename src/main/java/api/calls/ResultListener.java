package api.calls;

/**
 * Waits on the outcome of a TaskRequest; the request holds it beside its completion source.
 */
public interface ResultListener {
}
