package spinner.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game activity as Android would, with Play services installed and the store's billing
 * service there to bind to. Background work runs inline, so each start ends with prices loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final StoreBillingService store = new StoreBillingService();
    protected ActivityController<BubbleShooterOriginal> controller;
    protected BubbleShooterOriginal activity;

    @Before
    public void prepareTheDevice()
    {
        // These statics outlive a test, so each test starts them empty.
        NativeGame.CALLS.clear();
        FirebaseRemoteConfig.PUBLISHED.clear();
        // AsyncTask work runs on the calling thread, so prices are loaded before start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Makes isGooglePlayServicesAvailable true; a test removes the package to see scheduling
        // skipped.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Binding with this intent hands the store stub to onServiceConnected.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);

        controller = Robolectric.buildActivity(BubbleShooterOriginal.class);
        // InAppPurchases reads its resources through _activity when first loaded; with the attached
        // activity there, the statics that outlive a test can be reset before it is created.
        BubbleShooterOriginal._activity = controller.get();
        BubbleShooterOriginal.mService = null;
        InAppPurchases.has_currency = false;
        InAppPurchases.current_currency = "";
        // Port 1 on the loopback address, where nothing listens, so a conversion fails instead of
        // reaching the network.
        InAppPurchases.exchangeRatesServer = "http://127.0.0.1:1";
    }

    /** Creates, starts and resumes the activity, then lets the main looper run. */
    protected void start()
    {
        // setup creates, starts and resumes; idle then runs the bind callback and the fetches.
        activity = controller.setup().get();
        idle();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<String> eventNames()
    {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Bundle> event : FirebaseAnalytics.getInstance(app).events)
            names.add(event.getKey());
        return names;
    }

    /**
     * The last event logged under the name, or null if none was.
     */
    protected Bundle lastEvent(String name)
    {
        Bundle params = null;
        for (Map.Entry<String, Bundle> event : FirebaseAnalytics.getInstance(app).events)
            if (event.getKey().equals(name))
                params = event.getValue();
        return params;
    }
}
