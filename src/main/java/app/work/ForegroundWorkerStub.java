package app.work;

/**
 * Declares nothing of its own; all behaviour comes from ForegroundBase.
 */
public final class ForegroundWorkerStub extends ForegroundBase {
}
