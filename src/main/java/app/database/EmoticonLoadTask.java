/*
 * Runnable wrapper that, when run, calls loadEmoticons on the loader passed to its constructor.
 */
package app.database;

public final class EmoticonLoadTask implements Runnable {

    public final EmoticonLoader EmoticonLoader;

    public EmoticonLoadTask(EmoticonLoader EmoticonLoader) {
        this.EmoticonLoader = EmoticonLoader;
    }

    @Override
    public final void run() {
        this.EmoticonLoader.loadEmoticons();
    }
}
