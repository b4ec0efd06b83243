package app.listeners3;

/**
 * Keeps the code the server sent by SMS as the one the user must type in VerificarTelefonoFirebase.
 * A null code (the request failed) leaves no code to match.
 */
public final class SignInWithCodeRunnable implements Runnable {
    public final VerificarTelefonoListener owner;
    public final String code;

    public SignInWithCodeRunnable(VerificarTelefonoListener owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        this.owner.firebase.expectedCode = this.code;
    }
}
