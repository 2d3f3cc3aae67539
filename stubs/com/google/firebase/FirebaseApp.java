// Stand-in for firebase-common's FirebaseApp (the library is not served): it only keeps the
// application context that the auth and messaging stand-ins store their state with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Returns the app, creating it on the first call; later calls return the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // No FirebaseOptions are read here, so this never returns null, unlike firebase-common
        // when its options resources are missing.
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseApp(app != null ? app : context);
        }
        return instance;
    }

    /** @throws IllegalStateException if no context has been handed to initializeApp yet */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized in this process; call FirebaseApp.initializeApp(Context) first");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
