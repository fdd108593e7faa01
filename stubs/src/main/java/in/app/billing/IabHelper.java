// Stand-in for the Play billing helper (not served here). It answers unpaid: every purchase flow
// ends as cancelled by the user, unless a test's own call to sellNext lets the next one for that
// sku go through. A bought item stays owned until consumed. Results arrive on the main looper,
// the only thread it is used from.
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IabHelper
{
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> sellable = new HashMap<>();
    private final Map<String, Purchase> owned = new HashMap<>();
    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey)
    {
    }

    public void enableDebugLogging(boolean enable)
    {
    }

    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        // Setup is done at once and never fails; the real helper waits on the billing service and
        // throws on a second setup.
        setupDone = true;
        handler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
            }
        });
    }

    public boolean isSetupDone()
    {
        return setupDone;
    }

    /**
     * For tests only: the next purchase flow for sku is paid for. The purchase carries payload, or
     * when that is null the payload its flow passes.
     */
    public void sellNext(String sku, String payload)
    {
        sellable.put(sku, payload);
    }

    public boolean isOwned(String sku)
    {
        return owned.containsKey(sku);
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String payload)
    {
        // The activity and request code are ignored, and there is no setup or busy check, which
        // the real helper throws on.
        handler.post(new Runnable() {
            public void run() {
                IabResult result;
                Purchase purchase = null;
                if (sku == null || sku.isEmpty()) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
                } else if (owned.containsKey(sku)) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
                } else if (sellable.containsKey(sku)) {
                    String given = sellable.remove(sku);
                    purchase = new Purchase(sku, given != null ? given : payload, System.currentTimeMillis());
                    owned.put(sku, purchase);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK);
                } else {
                    result = new IabResult(IABHELPER_USER_CANCELLED);
                }
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
    {
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory(owned));
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        handler.post(new Runnable() {
            public void run() {
                boolean consumed = owned.remove(purchase.getSku()) != null;
                if (listener != null)
                    listener.onConsumeFinished(purchase, consumed
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK)
                            : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
            }
        });
    }

    public void flagEndAsync()
    {
    }
}
