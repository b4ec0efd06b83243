package api.calls;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * A call queued for a Play services client: how it runs on the connected client, how a failure
 * reaches its caller, and how its pending result is tracked while the call is open.
 */
public abstract class ApiCallBase {

    public final int type;

    public ApiCallBase(int type) {
        this.type = type;
    }

    /**
     * A remote failure as a status, "SimpleName: message", for example "DeadObjectException: null".
     */
    public static Status wrapException(RemoteException remoteException) {
        return new Status(CommonStatusCodes.REMOTE_EXCEPTION,
                remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage());
    }

    public abstract void failWithStatus(Status status);

    public abstract void failWithException(RuntimeException runtimeException);

    public abstract void run(ApiClient apiClient) throws DeadObjectException;

    public abstract void addStatusListener(ResultRegistry registry, boolean z);
}
