/*
 * Reads a test group name from Firebase Remote Config and hands it to a listener. fetchGroup
 * applies settings and a default for the group key, then starts a fetch. In the completion
 * callback it activates the fetched values and reads the key. The listener is called only when
 * both the fetch and the activation succeed. It receives the fetched group, or "Default" when that
 * value is empty.
 */
package spinner.bubble;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

class FireBaseManager {

    private static final String GROUP_DEFAULT = "Default";
    private static final String TEST_GROUP_PARAM_KEY = "experimentGroup619";
    static final String GROUP_TEST = "TestGroupA";

    /**
     * A caller gets at most one call per fetchGroup and none when the fetch or the activation
     * fails, so it needs its own fallback.
     */
    public interface OnFireBaseFetchComplete
    {
        public void onFetchGroupComplete(String testGroup);
    }

    static void fetchGroup(final OnFireBaseFetchComplete listener)
    {
        final FirebaseRemoteConfig firebaseRemoteConfig  = FirebaseRemoteConfig.getInstance();
        if (firebaseRemoteConfig == null) return;

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // With this default, getString on the key returns "Default" whenever no fetched value
        // applies.
        Map<String, Object> defaultConfig = new HashMap<>(1);
        defaultConfig.put(TEST_GROUP_PARAM_KEY, GROUP_DEFAULT);
        firebaseRemoteConfig.setDefaults(defaultConfig);

        // A cache expiration of 0 seconds asks the server for fresh values on every call instead
        // of reusing an earlier fetch.
        final Task<Void> fetch = firebaseRemoteConfig.fetch(0);
        // This listener is bound to the activity, so the callback is dropped if the activity stops
        // before the fetch finishes.
        fetch.addOnCompleteListener(BubbleShooterOriginal._activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful())
                {
                    Logger.Logmsg("FireBaseRemote", "Fetch task successful");
                    // activateFetched returns false when there is nothing new to activate, such as
                    // values that were already activated, and then no group is reported.
                    boolean updated = firebaseRemoteConfig.activateFetched();
                    if (updated)
                    {
                        Logger.Logmsg("FireBaseRemote", "Activate fetch successful");
                        final String testGroup = firebaseRemoteConfig.getString(TEST_GROUP_PARAM_KEY);
                        if (!TextUtils.isEmpty(testGroup)) {
                            Logger.Logmsg("FireBaseRemote", "Test group is " + testGroup);
                            if(listener != null) listener.onFetchGroupComplete(testGroup);
                        }
                        else
                        {
                            Logger.Logmsg("FireBaseRemote", "Test group is empty");
                            if(listener != null) listener.onFetchGroupComplete(GROUP_DEFAULT);
                        }

                    }
                    else
                    {
                        Logger.Logmsg("FireBaseRemote", "Activate fetch task failed");
                    }
                }
                else
                {
                    Logger.Logmsg("FireBaseRemote", "Fetch task is not successful");
                }
            }
        });
    }
}
