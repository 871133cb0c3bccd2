package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object. Firebase is not rebuilt here: initialising only creates the
 * one instance.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
