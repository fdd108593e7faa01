/*
 * Loads the native game library and, in onCreate, builds every Java helper that the natives reach
 * through the static _activity: preferences, Firebase analytics and remote config, Play Games,
 * billing, ads and sound. The order of startup matters: _activity and the preferences are set
 * before the group fetch, whose callback writes into those preferences. Binding the billing
 * service is asynchronous, so prices load only in onServiceConnected, and mService is null until
 * then and again after a disconnect. The Play Games client is only built here, and onConnected
 * completes an achievements request that was left pending while signed out.
 */
package spinner.bubble;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * The game activity: the native game calls the static methods of the other classes, which reach
 * the parts created here through _activity.
 */
public class BubbleShooterOriginal extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    static {
        // Runs once, when the class is first loaded. On Android, "game" resolves to libgame.so,
        // and if that file is missing the class fails with UnsatisfiedLinkError.
        System.loadLibrary("game");
    }

    /**
     * Holds the most recently created instance, because onCreate assigns it and nothing here
     * clears it.
     */
    public static BubbleShooterOriginal _activity;
    public static Progress progress;
    /**
     * Callers must check for null: it is null before the service binds and after it disconnects.
     */
    public static IInAppBillingService mService;

    public FireBaseAnalytics _FireBaseAnalytics;
    public GameCenter gameCenter;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set by callers that ask for achievements while the client is not connected.
     */
    public boolean mShowAchievements = false;
    InAppPurchases inAppPurchases;

    /**
     * Prices are read once the store's billing service is bound; the lookups block, so they run
     * off the UI thread.
     */
    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // This runs again on every reconnect of the service. Prices are read and then
            // converted on the same worker thread, so ChangeToUSD always sees the prices that
            // GetAllPrices has just stored.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    inAppPurchases.GetAllPrices();
                    inAppPurchases.ChangeToUSD();
                    return null;
                }
            }.execute();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned before any helper below is built, since the helpers may reach the activity
        // through it.
        _activity = this;
        SharedPrefsManager.init(this);

        _FireBaseAnalytics = new FireBaseAnalytics();
        _FireBaseAnalytics.initSdK(this);
        new RemoteConfig();
        // The group is saved first, and only then is Notifications told that the group is known.
        // An unpublished or empty value arrives here as "Default".
        FireBaseManager.fetchGroup(new FireBaseManager.OnFireBaseFetchComplete() {
            @Override
            public void onFetchGroupComplete(String testGroup) {
                SharedPrefsManager.setGroupName(testGroup);
                Notifications.setGroupResolved();
            }
        });

        gameCenter = new GameCenter();
        progress = new Progress();
        // The client is built without connecting. Later show calls start the connection, and this
        // activity receives the connection callbacks below.
        mGoogleApiClient = new GoogleApiClient.Builder(this, this, this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        inAppPurchases = new InAppPurchases();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // An explicit package is required because bindService throws for implicit intents on
        // Android 5.0 and later.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        new VideoAds();
        new NativeSound(this);
    }

    public String getGroup()
    {
        return SharedPrefsManager.getGroupName(this);
    }

    public boolean isGooglePlayServicesAvailable()
    {
        // Any status other than SUCCESS counts as unavailable, including a missing, outdated or
        // disabled install.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        // An achievements request made while signed out opens once the connection is made.
        if (mShowAchievements)
        {
            // Cleared before showing, so a later reconnect does not open the achievements screen a
            // second time.
            mShowAchievements = false;
            gameCenter._showAchievements();
        }
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        Logger.Logmsg(Logger.ALL_LOGS, "Play Games connection failed: " + result.getErrorCode());
    }
}
