/*
 * Wraps Google Play in-app billing for the game: it maps the numeric item ids used by native code
 * to store SKUs, launches purchases, restores owned items, fetches localized prices and converts
 * them to US dollars. The constructor must run before any static entry point, because it builds
 * the id/SKU maps and starts helper setup, and every method reads those shared static fields.
 * Purchase and restore outcomes reach native code through the callBack methods, with a status
 * number chosen by the path taken. Consumable items are consumed right after they are reported,
 * while the no-ads item is kept. GetAllPrices fills prices, skuPrices and current_currency, which
 * ChangeToUSD then turns into USDPrices for GetUSDPrice.
 */
package spinner.bubble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.ilyon.crosspromotion.CrossPromotion;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases {

	/**
	 * Null until an instance is constructed; Buy and RestorePurchases check it before use.
	 */
	public static IabHelper mHelper = null;
	public static String base64EncodedPublicKey;
	/**
	 * Request code that tags the purchase activity launched by launchPurchaseFlow.
	 */
	private static final int RC_REQUEST = 10001;
	
	public static String productId = "";
	/**
	 * items maps id to SKU and reverseItems maps SKU back to id; FillConstDict fills both, and
	 * they must list the same pairs or lookups in the purchase paths return null.
	 */
	public static HashMap<Integer,String> items = null;
	public static HashMap<String,Integer> reverseItems = null;
	/**
	 * Localized price strings keyed by item id, and numeric local-currency prices keyed by SKU;
	 * GetAllPrices fills both.
	 */
	public static HashMap<Integer,String> prices = null;
	public static HashMap<String,Double> skuPrices = null;
	
	public static String currentCurrency = "USD";
	public static double price = 0.0;
	/**
	 * Set after the first currency code is read and never reset, so current_currency keeps the
	 * first value seen.
	 */
	public static boolean has_currency = false;
	public static String current_currency = "";
	/** The exchange-rate server that ChangeToUSD asks for the rates of other currencies. */
	public static String exchangeRatesServer = "http://api.fixer.io";
	
	/**
	 * These static initializers read the activity's resources when the class is first loaded, so
	 * BubbleShooterOriginal._activity must already be set by then.
	 */
	public static String starter_pack_discount_id = BubbleShooterOriginal._activity.getResources().getString(R.string.starter_pack_discount_id);
	public static Integer starter_pack_coins_amount = BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_coins_amount);
	public static Integer starter_pack_discount_percentage = BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_discount_percentage);
	public static Integer starter_pack_timing = BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_timing);
	/**
	 * The only item that is never consumed, so ownership of it stays on the account.
	 */
	public static final Integer NO_ADS_ID = 22;
	
	/**
	 * Multiplier from local currency to USD; 0.0 marks a failed conversion.
	 */
	public static Double ConvertedRateToUSD = 1.0;
	public static HashMap<String, Double> USDPrices = null;
	
	/**
	 * Implemented in native code; they receive purchase results, failures and restore outcomes.
	 */
	public static native void callBackPurchaseSuccess(int prod, int status);
	public static native void callBackPurchaseFailed();
	public static native void callBackRestorePurchases(boolean transaction_exists);
	
	/**
	 * Fills the id maps before starting setup, so they are ready by the time any purchase or
	 * restore can run.
	 */
	public InAppPurchases()
	{
		base64EncodedPublicKey = 
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAl3wMN2GYbZXxlfnAT6tT" +
					"xIB6hXxocllSlR+uVccVngvv6bMo6yzkopgjxJzdbRm2/xHgVQt3FWWS0eBOl4Hk" +
					"xdPlwYu1Lqvyxu7vn5HZCt6EtsEAAHyJouLqprG5/c+AIc5CQFqpyKWYzRQqxzof" +
					"Hy8BDgQDfPY/wY+331StYtbZx/bPmNKN7PYly+qZ6YTL2IHzNTyRPe82Wt8M3XQI" +
					"gbXCjDJ0nPvWfqZ0mOIklw1yKSEFHLm2VEK5fm9nEs8YL4F0f6FhMAZVujGwHG3U" +
					"Q7tT62zeWLBMnj/efP5Fe2cZ6Oe+WmRAm5+BRC2MI4u5Q4snZgVObvVRr9A7BSNX" +
					"AQIDAQAB";
		mHelper = new IabHelper(BubbleShooterOriginal._activity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		FillConstDict();
		
		// Setup runs asynchronously, and its failure branch is empty, so a failed setup is not
		// reported anywhere.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) 
			{
				if (!result.isSuccess()) 
				{
				}
			}
		});
	}
	
	/**
	 * Does nothing, and fires no callback, when the helper is missing or its setup has not
	 * finished.
	 */
	public static void RestorePurchases()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
		{
	        @Override
	           public void run() 
	        {
	        	try{
					if (mHelper != null && mHelper.isSetupDone()) {
						mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
						   public void onQueryInventoryFinished(IabResult result,
							      Inventory inv) 
							   {
							      // A failed inventory query reports status 1 and then a restore
							      // result of false.
							      if (result.isFailure()) 
							      {
							         Log.i("BENZI", "WTF? 1");
							    	 callBackPurchaseSuccess(0, 1);
                                     callBackRestorePurchases(false);
							      }
							      else
							      {
							    	 Boolean checkSuccess = false;
							    	 
							    	 // Each known SKU found in the inventory is reported with
							    	 // status 4 and consumed unless it is the no-ads item.
							    	 for(String curr_item : items.values())
							    	 {
							    		Purchase curr_pur = inv.getPurchase(curr_item);
							    		boolean consumed = (curr_pur != null);
							    		
							    		if(consumed)
							    		{
							    			if(reverseItems.get(inv.getPurchase(curr_item).getSku()) != NO_ADS_ID)
							    				mHelper.consumeAsync(inv.getPurchase(curr_item), null);
									    	Log.i("BENZI", "WTF? 2");
                                            callBackPurchaseSuccess(reverseItems.get(curr_item),4);
							    			checkSuccess = true;
							    		}
							    	 }
							    	 
							    	 // Status 2 is sent only when none of the known SKUs is owned.
							    	 if(!checkSuccess)
							    	 {
								    	Log.i("BENZI", "WTF? 3");
								    	callBackPurchaseSuccess(0, 2);
							    	 }
							    	 else
							    	 {
							    			 Log.i("Benzi","WTF?");


							    	 }

                                    // On a successful query, the restore callback carries whether
                                    // at least one item was found.
                                    callBackRestorePurchases(checkSuccess);
							      }
                              }
						  });
						}
					}
			    	catch (Exception e)
			    	{
			    		// Exceptions are only logged; no native callback is made in this case.
			    		Log.d("RestorePurchases", "exception on RestorePurchases");
			    	}
	           }
	    });
		
	}
	
	/**
	 * Checks that the purchase carries the same fixed payload string that Buy sends; a mismatch
	 * blocks the item from being granted.
	 */
	static boolean verifyDeveloperPayload(Purchase p) 
	{
	    String payload = p.getDeveloperPayload();
	    boolean result = false;
	    
	    result = payload.equals("Z8khQdF7KxDr8jCJ");

	    return result;
	}
	
	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
	                     = new IabHelper.OnIabPurchaseFinishedListener() 
    {
	    // Three outcomes: a failed result, a payload mismatch, or a verified purchase that is
	    // granted only if its SKU is a known item.
	    public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) 
	    {     	
	    	if (result.isFailure()) 
	    	{
	    		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
				{
			        @Override
			           public void run() 
			        {
				    	// Response -1005 reports status 2. Any other failure reports status 1 and
				    	// calls flagEndAsync, which clears the helper's in-progress flag so the
				    	// next async operation can start.
				    	if (result.getResponse() == -1005) 
				    	{
					    	Log.i("BENZI", "WTF? 4");
				    	    callBackPurchaseSuccess(0, 2);
				    	}
				    	else 
				    	{
					    	Log.i("BENZI", "WTF? 5");
				    	    callBackPurchaseSuccess(0, 1);
				    	    mHelper.flagEndAsync();
				    	}
			           }
			    });
	    	}
	        else if (!verifyDeveloperPayload(purchase)) 
	        {
	    		// Payload mismatch reports status 2 and grants nothing.
	    		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
				{
			        @Override
			           public void run() 
			        {
			        	Log.i("BENZI", "WTF? 6");
			     	    callBackPurchaseSuccess(0, 2);	
			           }
			    });
	        }
	    	else
	    	{
	    		// A verified purchase of an unknown SKU produces no callback at all.
	    		if (items.containsValue(purchase.getSku())) 
				{
		    		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
					{
				        @Override
				           public void run() 
				        {
					    	Log.i("BENZI", "WTF? 7");
					    	// Reports the item id with status 3, consumes it unless it is no-ads,
					    	// then records it in the local purchase log.
					    	callBackPurchaseSuccess(reverseItems.get(purchase.getSku()),3);
					    	
					    	if(reverseItems.get(purchase.getSku()) != NO_ADS_ID)
					    	{
					    		mHelper.consumeAsync(purchase,null);
					    	}
					    	
					    	AddItemToLog(reverseItems.get(purchase.getSku()), purchase.getPurchaseTime());

				    		try
				    		{
					    		// Analytics are sent only when a numeric price was loaded for this
					    		// SKU; a NullPointerException here is swallowed, so it cannot undo
					    		// the grant.
					    		if(skuPrices.get(purchase.getSku()) != null)
					    		{

						    		double value = skuPrices.get(purchase.getSku());
					    			Analytics.ecommerceTrans(purchase.getSku(), value,current_currency);
					    			Analytics.ecommerceItem(purchase.getSku(), purchase.getSku(), "", value, 1L, current_currency);

					    		}
				    		}
				    		catch(NullPointerException e)
				    		{
				    			
				    		}
				    		
				        }
				    });
				}
	    	}
	    }
	};
	
	
	/**
	 * item must be a key in items; an absent id passes a null SKU. An IllegalStateException from
	 * the launch is swallowed, and no callback fires.
	 */
	public static void Buy(final int item) 
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
		{
	        @Override
	        public void run() 
	        {
				String payload = "Z8khQdF7KxDr8jCJ";
				
				if (mHelper != null) 
				{
					try 
					{
	                    CrossPromotion.nativeOpened();
						mHelper.launchPurchaseFlow(BubbleShooterOriginal._activity, 
									items.get(item), RC_REQUEST,
							   	 	mPurchaseFinishedListener, payload);		
					}
					catch(IllegalStateException ex) 
					{
						
					}
				}
			}
	   });
	}
	
	/**
	 * Instance wrappers that post the native callbacks onto the UI thread.
	 */
	public void CallBackPurchaseSuccess(final int prod, final int status)
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
		{
	        @Override
	           public void run() 
	        {
       		 	Log.i("BENZI", "WTF? 11");
	    	    callBackPurchaseSuccess(prod, status);	  
	    	    
	        }	
	     });
	}
	
	public void CallBackPurchaseFailed()
	{
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() 
		{
	        @Override
	           public void run() 
	        {
	    	    callBackPurchaseFailed();	  
	        }	
	     });
	}
	
	/**
	 * Makes a blocking call through BubbleShooterOriginal.mService, so that service must be bound
	 * and items filled. skuPrices is recreated, but prices is only overwritten per id.
	 */
	public void GetAllPrices()
	{
		Bundle skuDetails = null;

		skuPrices = new HashMap<String,Double>();
		
		ArrayList<String> skuList = new ArrayList<String>() ;
		for (Integer i : items.keySet()) 
		{
		  skuList.add(items.get(i));
		}

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		
		try 
		{
			
			// API version 3, querying one-time "inapp" products for all SKUs in items.
			skuDetails = BubbleShooterOriginal.mService.getSkuDetails(3, BubbleShooterOriginal._activity.getPackageName(), "inapp", querySkus);
			  
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) 
			{
				ArrayList<String> responseList
	               = skuDetails.getStringArrayList("DETAILS_LIST");
			  
				 for (String thisResponse : responseList) 
				 {
					 
					JSONObject object;
					try 
					{
						object = new JSONObject(thisResponse);
				      
						String productId = object.getString("productId");
						String price = object.getString("price");
						
						Log.i("price " + price + " productId "+ productId,"priceCheck");
					  
						// A productId missing from reverseItems is stored under a null key.
						prices.put(reverseItems.get(productId), price);
						
	    			  
						// Prices arrive in micros: for example, 990000 / 1000000.0 gives 0.99.
						double price_d = Long.parseLong(object.getString("price_amount_micros")) / 1000000.0;
						skuPrices.put(productId, price_d);

						if(!has_currency)
						{
							current_currency = object.getString("price_currency_code");
							has_currency = true;
						}

					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}	
		catch (RemoteException e1) 
		{
			e1.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty string before prices are loaded or for an unknown id.
	 */
	public static String GetLocalePrice(int item)
	{
		if(prices.containsKey(item))
		{
			return prices.get(item);
		}
		else
		{
			return "" ;
		}
	}
	
	/**
	 * Id 17 takes its SKU from resources; the other SKUs are fixed strings.
	 */
	private void FillConstDict()
	{
		items = new HashMap<Integer,String>();
		items.put(NO_ADS_ID, "noads.bundle.premium");
		items.put(9, "bundle9coins");
	    items.put(10,  "bundle30coins");
	    items.put(11,  "bundle95coins");
	    items.put(12,  "bundle200coins");
	    items.put(13,  "bundle630coins");
	    items.put(17,  starter_pack_discount_id);
	    items.put(23,  "bundle1500coins");
	    
	    reverseItems = new HashMap<String, Integer>();
	    reverseItems.put("noads.bundle.premium",NO_ADS_ID);
	    reverseItems.put("bundle9coins",9);
	    reverseItems.put("bundle30coins",10);
	    reverseItems.put("bundle95coins",11);
	    reverseItems.put("bundle200coins",12);
	    reverseItems.put("bundle630coins",13);
	    reverseItems.put(starter_pack_discount_id, 17);
	    reverseItems.put("bundle1500coins",23);
	    
	    prices = new HashMap<Integer,String>();
	}
	
	public static int GetStPackCoinsAmount()
	{
		return starter_pack_coins_amount ;
	}
	
	public static int GetStPackPercentage()
	{
		return starter_pack_discount_percentage ;
	}
	
	public static int GetStPackTiming()
	{
		return starter_pack_timing ;
	}
	
	
	/**
	 * Appends one entry under indexed keys: with Items_count 2, it writes Item_Id_2 and
	 * Purchase_Time_2 and sets the count to 3. commit writes synchronously.
	 */
	public static void AddItemToLog(Integer itemId, long PurchaseTime)
	{
		Log.i("Benzi", "AddItemToLog item_id:" + itemId + " PurchaseTime:" + PurchaseTime);

		SharedPreferences sharedPref = BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log",Context.MODE_PRIVATE);
		int items_count = sharedPref.getInt("Items_count",0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("Item_Id_" + items_count, itemId);
		editor.putLong("Purchase_Time_" + items_count, PurchaseTime);
		editor.putInt("Items_count",items_count+1);
		editor.commit();
	}
	
	
	/**
	 * Walks indices 0 to Items_count-1 and logs only entries whose id is not 0.
	 */
	public static void ShowItemsLog()
	{
		int item_id;
		long purchase_time;
		SharedPreferences sharedPref = BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log",Context.MODE_PRIVATE);
		int items_count = sharedPref.getInt("Items_count",0);
		Log.i("Benzi", "ShowItemsLog items_count:" + items_count);
		
		for(int i = 0; i<items_count; i++)
		{
			item_id = sharedPref.getInt("Item_Id_" + i,0);

			//item is not found (i.e. was reset to zero)
			if(item_id != 0)
			{
				purchase_time = sharedPref.getLong("Purchase_Time_" + i,0);
				Log.i("Benzi", "ShowItemsLog item_id_" + i + ":" +item_id + " PurchaseTime_" + i +":" + purchase_time);
			}
		}

	}
	
	/**
	 * An inner class, so it needs an enclosing instance; ChangeToUSD creates it. The download runs
	 * on a worker thread and the parsing runs back on the UI thread.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> 
	{

		@Override
		protected String doInBackground(String... params) {
			String result = "";

			try /* catch malformed urls */
			{
				Log.i("Benzi", "ChangeToUSD before url"+ result);

				URL con = new URL(
					exchangeRatesServer + "/latest?symbols=USD,"+current_currency);
				Log.i("Benzi", "ChangeToUSD after url"+ con);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.openStream()));
				Log.i("Benzi", "ChangeToUSD after reader"+ in);
				// Only the first line of the response is read, so the JSON must arrive on one
				// line.
				result = in.readLine();
				Log.i("Benzi", "ChangeToUSD after result " + result);
				in.close();
				return result;
			} 
			catch (MalformedURLException mue) 
			{
				Log.i("ChangeToUSD", "throw MalformedURLException :" +mue.toString());
			} 
			catch (IOException ioe) 
			{
				Log.i("ChangeToUSD", "throw IOException :" + ioe.toString());
			} 
			catch (Exception e) 
			{
				Log.i("ChangeToUSD", "throw Exception :" + e.toString());
			}
			Log.i("Benzi", "ChangeToUSD result"+ result);
			// The fallback "0.0" is not a JSON object, so onPostExecute hits the JSONException
			// path and sets the rate to 0.0.
			return "0.0";

		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			 Log.i("Benzi", "ChangeToUSD result : " + result);
			
			try 
			{
				JSONObject root = new JSONObject(result);
				
				Log.i("Benzi", "ChangeToUSD a : " + root);
				
				String obj_str = root.get("rates").toString();
				
				Log.i("Benzi", "ChangeToUSD obj_str : " + obj_str);
				
				JSONObject rates = new JSONObject(obj_str);
				Log.i("Benzi", "ChangeToUSD c : " + rates);
				
				// Both rates share one base, so their ratio converts local to USD: for example,
				// USD 1.2 and local 0.9 give 1.333, and a 0.99 price becomes about 1.32. A rate
				// parsed as an integer fails the Double cast and lands in the generic catch.
				Double doub_usd = (Double) rates.get("USD");
				Log.i("Benzi", "ChangeToUSD doub_usd : " + doub_usd);
				
				Double doub_curr = (Double) rates.get(current_currency);
				Log.i("Benzi", "ChangeToUSD doub_curr : " + doub_curr);
				
				ConvertedRateToUSD = (doub_usd / doub_curr);
				Log.i("Benzi", "ChangeToUSD ConvertedRateToUSD : " + ConvertedRateToUSD);

				// Writes into the USDPrices map that ChangeToUSD created just before starting this
				// task.
				for(String item : skuPrices.keySet())
				{
					Log.i("Benzi", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
					Log.i("Benzi", "ChangeToUSD skuPrices.get(item) : " + skuPrices.get(item));
					Double res = ConvertedRateToUSD*skuPrices.get(item);
					
					Log.i("Benzi", "ChangeToUSD res : " + res);
					USDPrices.put(item,res);
					
					Log.i("Benzi", "ChangeToUSD USDPrices : " + USDPrices);
					
				}
				
			}
			catch(JSONException e)
			{
				// On any failure the rate becomes 0.0, and USDPrices stays empty or partly filled.
				ConvertedRateToUSD = 0.0;
			}
			catch(Exception e)
			{
				ConvertedRateToUSD = 0.0;
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

	/**
	 * Returns 0 when USDPrices is null or empty, or when the id or its SKU has no entry; the null
	 * unboxing is caught. In the non-USD case, calls made before the download finishes also get 0.
	 */
	public static double GetUSDPrice(int coin_id)
	{
		try
		{
			Log.i("Benzi", "GetUSDPrice coin_id:" + coin_id + " USDPrices.size():" + USDPrices.size());
			if(USDPrices.size() > 0)
			{
				double value = USDPrices.get(items.get(coin_id));
				Log.i("Benzi", "GetUSDPrice value" + value);
				return value;
			}
			else
			{
				return 0;
			}
		}
		catch(Exception e)
		{
			return 0;
		}

	}

	/**
	 * Must follow GetAllPrices. If skuPrices is still null, the resulting exception is caught and
	 * the rate set to 0.0.
	 */
	public void ChangeToUSD()
	{
		// A fresh map on every call discards earlier conversions.
		USDPrices = new HashMap<String, Double>();
		
		try
		{
			// USD prices are copied synchronously at rate 1.0; other currencies are converted
			// asynchronously.
			if(current_currency.equals("USD"))
			{
				ConvertedRateToUSD = 1.0;
				for(String item : skuPrices.keySet())
				{
					Log.i("Benzi", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
					Log.i("Benzi", "ChangeToUSD skuPrices.get(item) : " + skuPrices.get(item));
					Double res = ConvertedRateToUSD*skuPrices.get(item);
					Log.i("Benzi", "ChangeToUSD res : " + res);
					USDPrices.put(item,res);
					Log.i("Benzi", "ChangeToUSD USDPrices : " + USDPrices);
				}
			}
			else
			{
				new LongOperation().execute("");
			}
		}
		catch(Exception e)
		{
			ConvertedRateToUSD = 0.0;
		}
		

	}
}
