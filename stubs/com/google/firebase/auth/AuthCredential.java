// Stand-in for firebase-auth's AuthCredential (the library is not served): what
// FirebaseAuth.signInWithCredential takes; the phone credential is the only kind.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
