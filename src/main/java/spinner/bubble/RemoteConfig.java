/*
 * Reads remote settings from Firebase Remote Config and hands a few static values to native code
 * through static getters. Building an instance sets defaults and starts an asynchronous fetch. The
 * fetch callback runs after success and after failure, and parses "testparam" into the
 * start-present-move value. Until then, _getStartPresentMove returns the initial 4. The test-group
 * check reads the group stored by the activity, not a remote value.
 */
package spinner.bubble;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Date;
import java.util.HashMap;

public class RemoteConfig {
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    private static boolean TestGroupON = true;

    /**
     * Returned by _getStartPresentMove until the fetch callback replaces it with the parsed
     * testparam value.
     */
    private static int RCStartPresentMove = 4;
    /**
     * Slash-separated text returned unchanged to native code; no method here reassigns it.
     */
    private static String popupArray = "2/4/";

    public static boolean _getIsTestOn() {
        String group = BubbleShooterOriginal._activity.getGroup();

        // Null is checked first, so a missing group gives false, as does any text other than
        // exactly TestGroupA.
        boolean isTestOn = group != null && "TestGroupA".contentEquals(group);

        Logger.Logmsg("freeBoost", "Native code asks if test is on, answer is " + (isTestOn ? "Yes" : "No"));

        return isTestOn;
    }

    public static int _getStartPresentMove() {
        return RCStartPresentMove;
    }

    public static String _getVideoPopupPlaces()
    {
        return popupArray;
    }

    RemoteConfig()
    {
        RemoteConfigSetup();
    }



     public void RemoteConfigSetup(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        HashMap<String, Object> defaults = new HashMap<String, Object>();
        defaults.put("testparam", "4");

        mFirebaseRemoteConfig.setDefaults(defaults);

        // Cached results younger than this many seconds are reused instead of fetched; developer
        // mode is disabled just above, so the zero branch is not taken with these settings.
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(BubbleShooterOriginal._activity, new OnCompleteListener<Void>() {
                    @Override

                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(BubbleShooterOriginal._activity, "Fetch Succeeded",
                                    Toast.LENGTH_SHORT).show();

                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                        } else {
                            Toast.makeText(BubbleShooterOriginal._activity, "Fetch Failed",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both outcomes; after a failed first fetch, getString yields the
                        // default "4", so the value becomes 4, and a non-numeric string would
                        // throw NumberFormatException here.
                        RCStartPresentMove = Integer.valueOf(mFirebaseRemoteConfig.getString("testparam"));

                    }
                });
    }

    /**
     * Reads other remote keys and, only inside the configured time window, records the experiment
     * group as an analytics user property and sets TestGroupON for TestGroupA.
     */
    private void activatePulledUpdates() {
        // apply changes
        RCStartPresentMove = Integer.valueOf(mFirebaseRemoteConfig.getString("_629_start_present_move"));
        String remoteConfiguredUserProp = mFirebaseRemoteConfig.getString("experimentGroup619");
        long remoteConfiguredTimeStampStart = mFirebaseRemoteConfig.getLong("_619_timestamp_start");
        long remoteConfiguredTimeStampEnd = mFirebaseRemoteConfig.getLong("_619_timestamp_end");

        Date date = new Date();
        // Converted to seconds for comparison with the timestamps, e.g. 5,000,123 ms becomes
        // 5,000.
        long currTime = date.getTime() / 1000;
        Log.d("ALOG: FIREBASE ", "currTime = " + currTime);

        // Both bounds are inclusive; when both keys are unset they read as 0, so the window holds
        // only at time 0.
        if (currTime >= remoteConfiguredTimeStampStart && currTime <= remoteConfiguredTimeStampEnd) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity);
            mFirebaseAnalytics.setUserProperty("experimentGroup619",remoteConfiguredUserProp);
            Log.d("ALOG: FIREBASE ", "pulled_string = " + remoteConfiguredUserProp);
            if (remoteConfiguredUserProp.equals("TestGroupA")) {
                TestGroupON = true;
            }

        }
    }
}
