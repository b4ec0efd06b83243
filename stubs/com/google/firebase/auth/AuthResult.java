// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth, not served on Maven Central):
// the result of a successful FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public interface AuthResult {
}
