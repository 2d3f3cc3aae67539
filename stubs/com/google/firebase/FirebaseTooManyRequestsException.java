// Stand-in for firebase-common's FirebaseTooManyRequestsException (the library is not served).
// The sign-in stand-in sets no request quota, so nothing throws it; callers only test for it.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
