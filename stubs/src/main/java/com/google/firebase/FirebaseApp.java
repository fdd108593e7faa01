// Stand-in for Firebase's FirebaseApp (not served here): only what the game calls.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp
{
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext)
    {
        this.applicationContext = applicationContext;
    }

    /** One app per application; initializing again from the same application keeps it. */
    public static FirebaseApp initializeApp(Context context)
    {
        Context app = context.getApplicationContext();
        if (instance == null || instance.applicationContext != app)
            instance = new FirebaseApp(app);
        return instance;
    }
}
