// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served on Maven Central):
// a local sign-in service. Phone verification issues its own codes (see PhoneAuthProvider) and
// signInWithCredential accepts only a code that this service issued for that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /** Codes issued by verifyPhoneNumber, by verification id. */
    private final Map<String, String> issuedCodes = new HashMap<>();

    /** Phone number each verification id was issued for. */
    private final Map<String, String> issuedPhones = new HashMap<>();

    /** Phone number of the signed-in user, or null when signed out. */
    private String signedInPhone;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
            synchronized (this) {
                String issued = issuedCodes.get(phoneCredential.getVerificationId());
                if (issued != null && issued.equals(phoneCredential.getSmsCode())) {
                    issuedCodes.remove(phoneCredential.getVerificationId());
                    signedInPhone = issuedPhones.remove(phoneCredential.getVerificationId());
                    return Tasks.forResult((AuthResult) new AuthResult() {});
                }
            }
        }
        return Tasks.forException(new FirebaseException("The verification code is not the one sent for this verification id."));
    }

    public synchronized void signOut() {
        signedInPhone = null;
    }

    synchronized void issueCode(String verificationId, String phoneNumber, String code) {
        issuedCodes.put(verificationId, code);
        issuedPhones.put(verificationId, phoneNumber);
    }
}
