// Stand-in for firebase-auth's PhoneAuthProvider (the library is not served). No SMS is sent:
// verifyPhoneNumber makes a random six-digit code for the number and hands a verification id to
// onCodeSent. The code is written to the log (tag "PhoneAuthStandIn", e.g.
// `adb logcat -s PhoneAuthStandIn`) and kept in getLastSentCode() for tests. Only that code signs
// in with that id; any other fails with FirebaseAuthInvalidCredentialsException. A number that is
// not "+" and 8 to 15 digits goes to onVerificationFailed.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {
    static final String TAG = "PhoneAuthStandIn";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone number, code} */
    private static final Map<String, String[]> SENT = new ConcurrentHashMap<>();
    private static volatile String lastSentCode;

    private PhoneAuthProvider() {
    }

    /** The code "sent" by the latest verifyPhoneNumber, or null; for tests and tries. */
    public static String getLastSentCode() {
        return lastSentCode;
    }

    /** @throws IllegalArgumentException when the id or the code is empty */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null || verificationId.isEmpty() || code == null || code.isEmpty()) {
            throw new IllegalArgumentException("A phone credential needs a verification id and a code");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    /** Sends a code; the callbacks run on the main thread. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        FirebaseApp.initializeApp(options.activity);
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        // Unlike firebase-auth, which leaves number checks to the server, the number is checked
        // here against this pattern. onVerificationCompleted is never called, so sign-in always
        // goes through onCodeSent and getCredential.
        if (!options.phoneNumber.matches("\\+[0-9]{8,15}")) {
            TaskExecutors.MAIN_THREAD.execute(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("Invalid phone number: " + options.phoneNumber));
                }
            });
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        SENT.put(verificationId, new String[]{options.phoneNumber, code});
        lastSentCode = code;
        Log.i(TAG, "verification code for " + options.phoneNumber + ": " + code);
        TaskExecutors.MAIN_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    /** The phone number the credential proves, or null when its code is not the one sent for its id. */
    static String verifiedPhoneNumber(PhoneAuthCredential credential) {
        String[] sent = SENT.get(credential.verificationId);
        return sent != null && sent[1].equals(credential.smsCode) ? sent[0] : null;
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
