package app.logging;

/**
 * Where the app reports what went wrong. ErrorLogger is the implementation the ServiceLocator
 * hands out.
 */
public interface AppLogProvider {

    void log(Throwable throwable);

    void log(String message);

    void error(String message);
}
