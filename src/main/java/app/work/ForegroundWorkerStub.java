package app.work;

/**
 * Declares nothing of its own; all behaviour comes from BaseStub.
 */
public final class ForegroundWorkerStub extends BaseStub {
}
