/*
 * Base for API calls whose outcome goes to a TaskCompletionSource. Subclasses supply doExecute,
 * and run turns its failures into a failed task. trySetException is used throughout, so a task
 * that has already completed keeps its first result.
 */
package api.calls;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.ApiException;

public abstract class TaskApiCall extends ApiCall {
    public final TaskCompletionSource completionSource;

    public TaskApiCall(int i, TaskCompletionSource taskCompletionSource) {
        super(i);
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void failWithStatus(Status status) {
        this.completionSource.trySetException(new ApiException(status));
    }

    @Override
    public final void failWithException(RuntimeException runtimeException) {
        this.completionSource.trySetException(runtimeException);
    }

    @Override
    public final void run(ApiClient apiClient) throws DeadObjectException {
        // A RuntimeException fails the task as it is. A DeadObjectException fails it with a
        // wrapped Status and is then rethrown so the caller still sees it. Any other
        // RemoteException only fails the task. DeadObjectException must be caught before
        // RemoteException, its superclass.
        try {
            doExecute(apiClient);
        } catch (RuntimeException runtimeException) {
            this.completionSource.trySetException(runtimeException);
        } catch (DeadObjectException deadObjectException) {
            failWithStatus(ApiCallBase.wrapException(deadObjectException));
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            failWithStatus(ApiCallBase.wrapException(remoteException));
        }
    }

    public abstract void doExecute(ApiClient googleApiClient) throws RemoteException;
}
