package api.calls;

/**
 * A queued call that runs through a client method of its own rather than a pending-result
 * method; TaskApiCall reports to a task.
 */
public abstract class ApiCall extends ApiCallBase {

    public ApiCall(int type) {
        super(type);
    }
}
