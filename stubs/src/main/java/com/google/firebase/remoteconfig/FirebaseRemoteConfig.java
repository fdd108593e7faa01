// Stand-in for Firebase Remote Config (not served here). Its server side is the map PUBLISHED,
// which a test or run fills; a fetch takes those values as the fetched set when it completes.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
    /** The values published on the server. */
    public static final Map<String, String> PUBLISHED = new HashMap<>();

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static FirebaseRemoteConfig getInstance()
    {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings)
    {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo()
    {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public synchronized void setDefaults(Map<String, Object> defaults)
    {
        this.defaults.putAll(defaults);
    }

    /** Completes on the main looper, with the values published at that moment as the fetched set. */
    public Task<Void> fetch(long cacheExpirationSeconds)
    {
        // cacheExpirationSeconds is ignored and the fetch never fails; the real one reuses values
        // younger than that and can fail or throttle.
        final Task<Void> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = new HashMap<>(PUBLISHED);
                }
                task.complete(true);
            }
        });
        return task;
    }

    /** Makes the newest fetched set active; false when nothing was fetched since the last call. */
    public synchronized boolean activateFetched()
    {
        if (fetched == null)
            return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key)
    {
        if (active.containsKey(key))
            return active.get(key);
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }

    public long getLong(String key)
    {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
