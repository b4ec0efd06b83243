/*
 * Wraps a BaseImplementation.ApiMethodImpl so it can be run against an ApiClient and failed
 * through the ApiCallBase interface. Both failure paths end in setFailedResult on the wrapped
 * method. An IllegalStateException thrown there is logged instead of propagated. run turns any
 * RuntimeException from the method into such a failure.
 */
package api.calls;

import android.os.DeadObjectException;
import android.util.Log;

import androidx.activity.f_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public final class ApiCallRunner extends ApiCallBase {
    public final BaseImplementation.ApiMethodImpl method;

    /**
     * Null is rejected here, so every later call can use method without a check; i goes unchanged
     * to ApiCallBase.
     */
    public ApiCallRunner(int i, BaseImplementation.ApiMethodImpl apiMethod) {
        super(i);
        if (apiMethod == null) {
            throw new NullPointerException("Null methods are not runnable.");
        }
        this.method = apiMethod;
    }

    @Override
    public final void failWithStatus(Status status) {
        try {
            this.method.setFailedResult(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void failWithException(RuntimeException runtimeException) {
        // The status code is fixed at 10, and the message is built by f_2.o from the exception's
        // simple class name, ": " and its localized message.
        Status status = new Status(10, f_2.o(runtimeException.getClass().getSimpleName(), ": ", runtimeException.getLocalizedMessage()));
        try {
            this.method.setFailedResult(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void run(ApiClient apiClient) throws DeadObjectException {
        // Only RuntimeException is converted into a failed result; a DeadObjectException from the
        // method is not caught and reaches the caller.
        try {
            this.method.run(apiClient.client);
        } catch (RuntimeException runtimeException) {
            failWithException(runtimeException);
        }
    }

    @Override
    public final void addStatusListener(ResultRegistry registry, boolean z) {
        // Records the method in registry.results under flag z, then attaches a StatusCallback that
        // holds the same registry and method.
        BaseImplementation.ApiMethodImpl method = this.method;
        registry.results.put(method, z);
        method.addStatusListener(new StatusCallback(registry, method));
    }
}
