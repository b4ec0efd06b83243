package app.listeners3;

/**
 * Runnable que solo desempaqueta el booleano recibido
 */
public final class BooleanUnboxRunnable implements Runnable {

    public final Boolean value;

    public BooleanUnboxRunnable(Boolean value) {
        this.value = value;
    }

    @Override
    public void run() {
        // The result is discarded. A null value throws NullPointerException here.
        this.value.booleanValue();
    }
}
