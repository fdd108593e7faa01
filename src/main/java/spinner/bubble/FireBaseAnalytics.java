/*
 * Sends named analytics events to Firebase Analytics and turns a JSON text of parameters into the
 * Bundle the SDK takes. initSdK must run first to set up the Firebase app and the analytics
 * handle. firebaseEvent can be called from any thread. It finds the activity's _FireBaseAnalytics,
 * moves the work to the UI thread and builds the bundle there. It logs the event only if both that
 * object and its SDK handle exist.
 */
package spinner.bubble;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseAnalytics
{

    /**
     * Set only here and read only by isEnabled; being private, nothing outside this class can
     * change it.
     */
    private boolean isEnable = true;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * initializeApp runs before getInstance. Until this method runs, firebaseEvent still writes
     * each event to the debug log but sends none.
     */
    public void initSdK (BubbleShooterOriginal activity)
    {

            FirebaseApp.initializeApp(activity);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

    }
    public boolean isEnabled()
    {
        return this.isEnable;
    }


    public static void firebaseEvent( final String EventName , final String Parms )
    {

        // A null _FireBaseAnalytics passes this gate. The null check before logEvent then drops
        // such an event.
        if ( BubbleShooterOriginal._activity._FireBaseAnalytics == null ||  BubbleShooterOriginal._activity._FireBaseAnalytics.isEnabled()   ) {

            BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                public void run() {


                    Log.d("Orlen", "Orlen firebaseEvent: " + EventName + " " + Parms);

                    Bundle bundle = new Bundle();
                    if (Parms != null) {


                        try {
                            // A Parms that is not a JSON object throws here and leaves the bundle
                            // empty, and the event is still logged with no parameters.
                            JSONObject obj = new JSONObject(Parms);
                            JSONArray keys = obj.names();
                            // For "{}", names() returns null, but length() is 0, so keys is never
                            // read. Example: {"level":3,"mode":"puzzle"} puts int level=3 and
                            // string mode=puzzle.
                            for (int i = 0; i < obj.length(); ++i) {
                                Object v = obj.get(keys.getString(i));
                                // Values of any type not listed, such as nested objects, arrays or
                                // JSON null, are skipped without an error.
                                if (v instanceof Boolean)
                                    bundle.putBoolean(keys.getString(i), (Boolean) v);
                                else if (v instanceof Integer)
                                    bundle.putInt(keys.getString(i), (Integer) v);
                                else if (v instanceof String)
                                    bundle.putString(keys.getString(i), v.toString());
                                else if (v instanceof Character)
                                    bundle.putChar(keys.getString(i), (Character) v);
                                else if (v instanceof Double)
                                    bundle.putDouble(keys.getString(i), (Double) v);
                                else if (v instanceof Float)
                                    bundle.putFloat(keys.getString(i), (Float) v);


                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    FireBaseAnalytics analytics = BubbleShooterOriginal._activity._FireBaseAnalytics;
                    if (analytics != null && analytics.mFirebaseAnalytics != null)
                        analytics.mFirebaseAnalytics.logEvent( EventName , bundle);
                }
            });
        }
    }
}
