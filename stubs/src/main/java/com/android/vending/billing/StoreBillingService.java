// Stand-in for the store's billing service (not served here), for the game to bind to: it
// answers product details from a catalog that its creator lists.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreBillingService extends IInAppBillingService.Stub
{
    private final Map<String, String> catalog = new HashMap<>();

    public synchronized StoreBillingService list(String productId, String price, long priceAmountMicros, String currencyCode)
    {
        try {
            catalog.put(productId, new JSONObject()
                    .put("productId", productId)
                    .put("type", "inapp")
                    .put("price", price)
                    .put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", currencyCode)
                    .toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** The details of the requested products that the catalog lists. */
    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (catalog.containsKey(productId))
                details.add(catalog.get(productId));
        }
        Bundle response = new Bundle();
        // Always 0, ignoring the version, package and type the Play Store checks.
        response.putInt("RESPONSE_CODE", 0);
        response.putStringArrayList("DETAILS_LIST", details);
        return response;
    }
}
