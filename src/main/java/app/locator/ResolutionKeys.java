package app.locator;

/**
 * The key under which a ResolutionResult keeps the resolution of one request code.
 */
public final class ResolutionKeys {

    private ResolutionKeys() {
    }

    public static Integer keyFor(int requestCode) {
        return Integer.valueOf(requestCode);
    }
}
