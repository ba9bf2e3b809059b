// Stand-in for Firebase (not served here): the default app, which only keeps the application
// Context it was initialised with (FirebaseRemoteConfig reads its defaults through it).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app once; later calls return that one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Firebase's initializeApp(Context) returns null when the app has no default options
            // in its resources; this stub always creates the app.
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp(Context) was not called");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
