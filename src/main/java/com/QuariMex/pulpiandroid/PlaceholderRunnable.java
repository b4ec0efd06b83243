package com.QuariMex.pulpiandroid;

/**
 * Runnable whose run method does nothing, so passing it runs no code.
 */
public final class PlaceholderRunnable implements Runnable {

    @Override
    public final void run() {
        // no-op
    }
}
