// Stand-in for firebase-common's FirebaseException (the library is not served): base of the
// sign-in stand-in's failures.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
