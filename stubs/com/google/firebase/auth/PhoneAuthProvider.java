// Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth, not served on Maven
// Central). verifyPhoneNumber issues a random six-digit code for a new verification id, "sends" the
// SMS by writing it to the log (tag "PhoneAuthProvider"), and reports the id through onCodeSent;
// when the timeout passes, onCodeAutoRetrievalTimeOut follows. FirebaseAuth then accepts that code
// for that id and no other.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class PhoneAuthProvider {

    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static void verifyPhoneNumber(final PhoneAuthOptions options) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        options.auth.issueCode(verificationId, options.phoneNumber, code);
        Log.i("PhoneAuthProvider", "SMS to " + options.phoneNumber + ": " + code);

        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                options.callbacks.onCodeAutoRetrievalTimeOut(verificationId);
            }
        }, options.timeoutSeconds * 1000L);
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
