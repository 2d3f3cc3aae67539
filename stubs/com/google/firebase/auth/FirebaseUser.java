// Stand-in for firebase-auth's FirebaseUser (the library is not served): the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The same id for every sign-in with the same phone number. */
    public String getUid() {
        return uid;
    }
}
