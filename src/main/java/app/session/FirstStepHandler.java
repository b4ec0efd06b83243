package app.session;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.callbacks.Callback;
import app.session.SessionManager.AppStateCallback;

public final class FirstStepHandler implements Callback {
    public final AppStateCallback wrapper;

    public FirstStepHandler(AppStateCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResult(Object result) {
        Exception ex = (Exception) result;

        // Maps the result to a status: 1 after logging the error, 0 on success.
        if (ex != null) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(ex);
            wrapper.callback.onResult(1);
        } else {
            wrapper.callback.onResult(0);
        }
        
    }
}
