// Stand-in for Firebase Analytics (not served here): instead of sending events it keeps what was
// logged, for tests and runs to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics
{
    private static FirebaseAnalytics instance;
    private final Context applicationContext;

    /** The logged events in order, each as its name and its parameters (null when none were given). */
    public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics(Context applicationContext)
    {
        this.applicationContext = applicationContext;
    }

    /** One instance for each application. */
    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (instance == null || instance.applicationContext != app)
            instance = new FirebaseAnalytics(app);
        return instance;
    }

    public void logEvent(String name, Bundle params)
    {
        events.add(new HashMap.SimpleEntry<>(name, params));
    }

    public void setUserProperty(String name, String value)
    {
        userProperties.put(name, value);
    }
}
