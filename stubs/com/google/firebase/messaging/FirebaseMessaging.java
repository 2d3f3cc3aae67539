// Stand-in for firebase-messaging's FirebaseMessaging (the library is not served). getToken()
// makes a random token once per install and keeps it under "token" in the
// "firebase_messaging_standin" preferences; it is also logged (tag "FirebaseMessagingStandIn").
// Before FirebaseApp has a context the task fails with IllegalStateException.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    /**
     * Unlike the library, which throws IllegalStateException here when the default FirebaseApp is
     * not initialised, this always returns the one instance and getToken's task fails instead.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs;
        try {
            prefs = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString("token", token).commit();
        }
        Log.i("FirebaseMessagingStandIn", "token: " + token);
        return Tasks.forResult(token);
    }
}
