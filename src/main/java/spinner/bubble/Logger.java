/*
 * Holds log tag constants and a Logmsg entry point whose body is empty, so calls to it produce no
 * output.
 */
package spinner.bubble;

public class Logger {

    private static final boolean SHOW_ALL_LOGS_REGARDLESS_TAG = false;
    public static final String TAG_PREFIX = "BubbleBattlePresents";
    private static final boolean SHOW_LOGS_IN_PRODUCTION_AND_DEBUG = false;

    //PUT ONLY FINAL STRINGS HERE
    public static final String ALL_LOGS = "AllAppLogs";
    public static final String TAG_PRESENTS = "Presents";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String FIREBASE = "FireBaseRemote";
    public static final String FREE_BOOST = "freeBoost";
    public static final String VIDEO_ADS = "VideoAds";


    public static void Logmsg(String logTag, String msg) {
    }

}
