package app.logging;

import android.content.Context;
import android.util.Log;

/**
 * Writes the errors the app reports to the Android log. Every name the callers use for reporting
 * an exception ends in log(Throwable).
 */
public final class ErrorLogger implements AppLogProvider {

    public static final String TAG = "ErrorLogger";

    // Application context given when error reporting is started; null until then.
    public Context context;

    // Inicialización del registro de errores
    public final void iniciarColbugger(Context context) {
        this.context = context;
        Log.i(TAG, "Registro de errores iniciado");
    }

    @Override
    public final void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    @Override
    public final void log(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    @Override
    public final void error(String message) {
        log(message);
    }

    public final void logError(Throwable throwable) {
        log(throwable);
    }

    public final void logException(Throwable throwable) {
        log(throwable);
    }

    public final void registrar(Throwable throwable) {
        log(throwable);
    }

    public final void report(Throwable throwable) {
        log(throwable);
    }
}
