// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, not served on Maven
// Central): the credential type that FirebaseAuth.signInWithCredential takes.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
