/*
 * Stores the group name, the last free-boost popup time and a first-launch flag in one private
 * SharedPreferences file. The static handle must be set by init before any getter or setter. The
 * exception is getGroupName, which initializes it lazily. Writes use apply, so the in-memory value
 * changes at once and the disk write happens in the background.
 */
package spinner.bubble;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPrefsManager
{
	/**
	 * Shared by every accessor; null until init runs, and the others dereference it without a
	 * check.
	 */
	static SharedPreferences	sSharedPreferences;

	static void init(Context activityContext)
	{
		// The file name is the package name plus ".shared_prefs", so a package p gives
		// p.shared_prefs.
		sSharedPreferences = activityContext.getSharedPreferences(activityContext.getPackageName().concat(".").concat("shared_prefs"), Context.MODE_PRIVATE);
	}

	private static String getStringValue(String key, String defaultValue)
	{
		return sSharedPreferences.getString(key, defaultValue);
	}
	
	private static void setStringValue(String key, String value)
	{
		sSharedPreferences.edit().putString(key, value).apply();
	}
	
	private static long getLongValue(String key, long defaultValue)
	{
		return sSharedPreferences.getLong(key, defaultValue);
	}

	private static void setLongValue(String key, long value)
	{
		sSharedPreferences.edit().putLong(key, value).apply();
	}
	
	private static boolean getBooleanValue(String key, boolean defaultValue)
	{
		return sSharedPreferences.getBoolean(key, defaultValue);
	}
	
	private static void setBooleanValue(String key, boolean value)
	{
		sSharedPreferences.edit().putBoolean(key, value).apply();
	}

	public static class PrefsKeys
	{
		public static final String GROUP = "group";
		public static final String LAST_TIME_SHOWN_FREE_BOOST_POP_UP = "ltsbp";
		public static final String FIRST_LAUNCH_VERSION_14 = "flver14";
	}
	
	static String getGroupName(Context activityContext)
	{
		if(sSharedPreferences == null)
			{
			init(activityContext.getApplicationContext());
			}
		
		// Returns null when no group has been stored yet.
		return getStringValue(PrefsKeys.GROUP, null);
	}

	static void setGroupName(String groupName)
	{
		setStringValue(PrefsKeys.GROUP, groupName);
	}

	static long getLastTimeShownFreeBoostPopUp()
	{
		// Defaults to Long.MAX_VALUE when never set, so the current time minus this value is
		// negative.
		return getLongValue(PrefsKeys.LAST_TIME_SHOWN_FREE_BOOST_POP_UP, Long.MAX_VALUE);
	}

	static void setLastTimeShownFreeBoostPopUp(	long lastTimeShownBonusPopUpFromNotification)
	{
		setLongValue(PrefsKeys.LAST_TIME_SHOWN_FREE_BOOST_POP_UP, lastTimeShownBonusPopUpFromNotification);
	}
	static void setVersion14FirstLaunch() {setBooleanValue(PrefsKeys.FIRST_LAUNCH_VERSION_14, true);}
	/**
	 * False until setVersion14FirstLaunch stores true; nothing here clears it.
	 */
	static boolean isVersion14FirstLaunch() {return getBooleanValue(PrefsKeys.FIRST_LAUNCH_VERSION_14, false);}
}
