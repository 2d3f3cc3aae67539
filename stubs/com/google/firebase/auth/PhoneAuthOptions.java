// Stand-in for firebase-auth's PhoneAuthOptions (the library is not served): what
// PhoneAuthProvider.verifyPhoneNumber needs to send a code.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    final String phoneNumber;
    final Activity activity;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder builder) {
        phoneNumber = builder.phoneNumber;
        activity = builder.activity;
        callbacks = builder.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder(auth);
    }

    public static class Builder {
        private final FirebaseAuth auth;
        private String phoneNumber;
        private Long timeoutSeconds;
        private Activity activity;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        Builder(FirebaseAuth auth) {
            this.auth = auth;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** How long the code may be awaited; 0 to 120 seconds. */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            // Unlike firebase-auth, the timeout is only range-checked by build; no code
            // auto-retrieval runs, and nothing happens when the timeout ends.
            this.timeoutSeconds = TimeUnit.SECONDS.convert(timeout, unit);
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** @throws NullPointerException or IllegalArgumentException when a part is missing or out of range */
        public PhoneAuthOptions build() {
            if (auth == null || timeoutSeconds == null || callbacks == null || activity == null) {
                throw new NullPointerException("PhoneAuthOptions need the FirebaseAuth, a timeout, the callbacks and an Activity");
            }
            if (timeoutSeconds < 0 || timeoutSeconds > 120) {
                throw new IllegalArgumentException("The timeout must lie between 0 and 120 seconds");
            }
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                throw new IllegalArgumentException("The phone number is empty");
            }
            return new PhoneAuthOptions(this);
        }
    }
}
