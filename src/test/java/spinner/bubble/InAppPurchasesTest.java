/*
 * Drives InAppPurchases.Buy and RestorePurchases through the helper in mHelper and checks the
 * callbacks that the native game receives in NativeGame.CALLS. purchaseCallbacks keeps only the
 * purchase and restore calls, so callbacks such as video availability do not disturb the expected
 * lists. Products are listed in the store catalog before start(), because prices are read only
 * once the billing service binds during start. sellNext lets the next Buy of that product go
 * through, optionally with a given payload.
 */
package spinner.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import exchangerates.ExchangeRateServer;
import nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InAppPurchasesTest extends GameTest
{
    private static List<String> purchaseCallbacks()
    {
        List<String> calls = new ArrayList<>();
        for (String call : NativeGame.CALLS)
            if (call.startsWith("callBackPurchase") || call.startsWith("callBackRestore"))
                calls.add(call);
        return calls;
    }

    @Test
    public void unpaidPurchaseIsCancelled()
    {
        start();
        // Nothing was sold, so the game receives item 0 with code 2, and the coins are not owned
        // afterwards.
        InAppPurchases.Buy(9);
        idle();

        assertEquals(List.of("callBackPurchaseSuccess(0, 2)"), purchaseCallbacks());
        assertFalse(InAppPurchases.mHelper.isOwned("bundle9coins"));
    }

    @Test
    public void soldCoinsAreConsumedLoggedAndReported()
    {
        // The listed price lets the purchase reach analytics as well; 990000 micros divided by one
        // million is 0.99 USD.
        store.list("bundle9coins", "$0.99", 990000, "USD");
        start();
        InAppPurchases.mHelper.sellNext("bundle9coins", null);
        InAppPurchases.Buy(9);
        idle();

        assertEquals(List.of("callBackPurchaseSuccess(9, 3)"), purchaseCallbacks());
        // The coins are consumed, so they are no longer owned, and the purchase log holds exactly
        // one entry, for item 9.
        assertFalse(InAppPurchases.mHelper.isOwned("bundle9coins"));
        SharedPreferences log = activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        assertEquals(1, log.getInt("Items_count", 0));
        assertEquals(9, log.getInt("Item_Id_0", 0));

        Bundle trans = lastEvent("ecommerce_trans");
        // The product id is used as the transaction id, and the value of 0.99 comes from the
        // listed micros.
        assertEquals("bundle9coins", trans.getString("transaction_id"));
        assertEquals(0.99, trans.getDouble("value"), 1e-9);
        assertEquals("USD", trans.getString("currency"));
        assertEquals(1, lastEvent("ecommerce_item").getInt("quantity"));
    }

    @Test
    public void soldNoAdsIsKeptAndRestored()
    {
        start();
        InAppPurchases.mHelper.sellNext("noads.bundle.premium", null);
        InAppPurchases.Buy(22);
        idle();
        assertTrue(InAppPurchases.mHelper.isOwned("noads.bundle.premium"));
        // Without a known price the purchase reaches the game but not analytics.
        assertNull(lastEvent("ecommerce_trans"));

        NativeGame.CALLS.clear();
        // Restore reports each owned product again with code 4 before the overall result of true.
        // The no-ads product stays owned, unlike consumed coins.
        InAppPurchases.RestorePurchases();
        idle();
        assertEquals(List.of("callBackPurchaseSuccess(22, 4)", "callBackRestorePurchases(true)"), purchaseCallbacks());
        assertTrue(InAppPurchases.mHelper.isOwned("noads.bundle.premium"));
    }

    @Test
    public void restoreWithNothingOwnedFindsNothing()
    {
        start();
        InAppPurchases.RestorePurchases();
        idle();

        // With nothing owned, restore gives the same item-0, code-2 callback as a cancelled buy,
        // followed by false.
        assertEquals(List.of("callBackPurchaseSuccess(0, 2)", "callBackRestorePurchases(false)"), purchaseCallbacks());
    }

    @Test
    public void unknownItemFailsAndForeignPayloadIsRefused()
    {
        start();
        // Item 99 maps to no product and fails with code 1. The sale for item 10 carries another
        // game's payload, so it is refused with code 2 and nothing is logged.
        InAppPurchases.Buy(99);
        InAppPurchases.mHelper.sellNext("bundle30coins", "not-this-game");
        InAppPurchases.Buy(10);
        idle();

        assertEquals(List.of("callBackPurchaseSuccess(0, 1)", "callBackPurchaseSuccess(0, 2)"), purchaseCallbacks());
        assertEquals(0, activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE).getInt("Items_count", 0));
    }

    @Test
    public void usdPricesLoadOnceTheStoreIsBound()
    {
        store.list("bundle9coins", "$0.99", 990000, "USD");
        start();

        assertEquals("$0.99", InAppPurchases.GetLocalePrice(9));
        assertEquals(0.99, InAppPurchases.GetUSDPrice(9), 1e-9);
        // A product missing from the catalog gives an empty local price and a USD price of 0.
        assertEquals("", InAppPurchases.GetLocalePrice(10));
        assertEquals(0, InAppPurchases.GetUSDPrice(10), 0);
    }

    @Test
    public void otherCurrenciesConvertThroughTheRateServer() throws Exception
    {
        store.list("bundle9coins", "\u20aa3.70", 3700000, "ILS");
        // The rate server lives only while start() loads prices. With these rates, 3.70 ILS is
        // expected as 3.7 × 1.1 / 3.9, about 1.04 USD.
        try (ExchangeRateServer rates = new ExchangeRateServer(Map.of("USD", 1.1, "ILS", 3.9))) {
            InAppPurchases.exchangeRatesServer = rates.address();
            start();
        }
        assertEquals("\u20aa3.70", InAppPurchases.GetLocalePrice(9));
        assertEquals(3.7 * 1.1 / 3.9, InAppPurchases.GetUSDPrice(9), 1e-9);

        // Asked again with the server gone, the conversion fails and no price is known.
        activity.inAppPurchases.ChangeToUSD();
        idle();
        assertEquals(0, InAppPurchases.GetUSDPrice(9), 0);
    }

    @Test
    public void starterPackComesFromResources()
    {
        start();
        // The starter pack's coins, discount and timing are the integer resources, passed through
        // unchanged.
        assertEquals(activity.getResources().getInteger(R.integer.starter_pack_coins_amount), InAppPurchases.GetStPackCoinsAmount());
        assertEquals(activity.getResources().getInteger(R.integer.starter_pack_discount_percentage), InAppPurchases.GetStPackPercentage());
        assertEquals(activity.getResources().getInteger(R.integer.starter_pack_timing), InAppPurchases.GetStPackTiming());
    }

    @Test
    public void purchaseLogShowsItemsThatWereNotReset()
    {
        start();
        // The entry with item 0 still counts, giving items_count 2, but ShowItemsLog prints only
        // item 9 with its time of 1000.
        InAppPurchases.AddItemToLog(9, 1000L);
        InAppPurchases.AddItemToLog(0, 2000L);
        InAppPurchases.ShowItemsLog();

        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Benzi"))
            if (item.msg.startsWith("ShowItemsLog"))
                shown.add(item.msg);
        assertEquals(List.of("ShowItemsLog items_count:2", "ShowItemsLog item_id_0:9 PurchaseTime_0:1000"), shown);
    }
}
