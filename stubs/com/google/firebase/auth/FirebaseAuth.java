// Stand-in for firebase-auth's FirebaseAuth (the library is not served): phone sign-in against
// the codes of PhoneAuthProvider (see there for reading the code). The signed-in uid is kept in
// the "firebase_auth_standin" preferences, so it outlives the process like a real sign-in.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Unlike firebase-auth, whose getInstance throws while no FirebaseApp is initialized, this
     * returns the one shared instance at any time.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before the first sign-in. */
    public synchronized FirebaseUser getCurrentUser() {
        if (currentUser == null) {
            SharedPreferences prefs = prefs();
            String uid = prefs == null ? null : prefs.getString("uid", null);
            if (uid != null) {
                currentUser = new FirebaseUser(uid);
            }
        }
        return currentUser;
    }

    /** Succeeds only with the code sent for the credential's verification id. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.verifiedPhoneNumber((PhoneAuthCredential) credential);
        if (phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is not the one sent"));
        }
        FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        synchronized (this) {
            currentUser = user;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putString("uid", user.getUid()).apply();
            }
        }
        // This task is already complete when returned, whereas firebase-auth's completes later,
        // once the server answers.
        return Tasks.forResult(new AuthResult(user));
    }

    private static SharedPreferences prefs() {
        try {
            return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
