/*
 * Records a completed purchase as two analytics events that share one transaction id.
 * ecommerceTrans logs the order total and ecommerceItem logs a single line item. Each builds a
 * flat JSONObject and passes its text to firebaseEvent, which turns the values into event
 * parameters.
 */
package spinner.bubble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase events, logged to Firebase Analytics through FireBaseAnalytics.firebaseEvent.
 */
public class Analytics
{
    public static void ecommerceTrans(String transactionId, double revenue, String currency)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("transaction_id", transactionId);
            params.put("value", revenue);
            params.put("currency", currency);
            FireBaseAnalytics.firebaseEvent("ecommerce_trans", params.toString());
        } catch (JSONException e) {
            // JSONObject.put rejects a NaN or infinite double. A bad revenue or price therefore
            // skips the whole event, and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    public static void ecommerceItem(String transactionId, String name, String category, double price, long quantity, String currency)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("transaction_id", transactionId);
            params.put("item_name", name);
            params.put("item_category", category);
            params.put("price", price);
            params.put("quantity", quantity);
            params.put("currency", currency);
            FireBaseAnalytics.firebaseEvent("ecommerce_item", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
