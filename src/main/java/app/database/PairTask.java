/*
 * Runnable that, when run, calls clearMessages on the given helper with the two ints stored at
 * construction, in the same order.
 */
package app.database;

public final class PairTask implements Runnable {

    public final AppDatabaseHelper helper;
    public int first;
    public int second;

    public PairTask(AppDatabaseHelper helper, int first, int second) {
        this.helper = helper;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        helper.clearMessages(first, second);
    }
}
