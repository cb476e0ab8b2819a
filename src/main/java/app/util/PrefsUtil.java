/*
 * Reads and writes typed values in one private preferences file named after the app's package. A
 * key that holds another type reads back as the caller's default. Small device checks sit
 * alongside: VPN-style network interfaces, a system proxy property, the active network type,
 * stripping text to printable ASCII, and starting another app's launcher activity.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class PrefsUtil
{
	/**
	 * Every getter and putter goes through this same file, so a key written with one type is seen
	 * by all of them.
	 */
	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	// A key may hold a value of another type: it then reads as the default.
	public static String getByKey(Context context, String key, String defValue)
	{
		try
		{
			return prefs(context).getString(key, defValue);
		}
		catch (ClassCastException e)
		{
			return defValue;
		}
	}

	/**
	 * Example: a key written by the int putAndCommitKey makes getBoolean throw, so defValue comes
	 * back here.
	 */
	public static boolean getByKey(Context context, String key, boolean defValue)
	{
		try
		{
			return prefs(context).getBoolean(key, defValue);
		}
		catch (ClassCastException e)
		{
			return defValue;
		}
	}

	public static int getByKey(Context context, String key, int defValue)
	{
		try
		{
			return prefs(context).getInt(key, defValue);
		}
		catch (ClassCastException e)
		{
			return defValue;
		}
	}

	/**
	 * commit writes synchronously, so a read right after this call sees the new value.
	 */
	public static void putAndCommitKey(Context context, String key, String value)
	{
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putAndCommitKey(Context context, String key, int value)
	{
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putAndCommitKey(Context context, String key, boolean value)
	{
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean isVPN()
	{
		try
		{
			// getNetworkInterfaces may return null when no interfaces exist, which counts as no
			// VPN.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null)
				return false;
			for (NetworkInterface ni : Collections.list(interfaces))
			{
				String name = ni.getName();
				// Only an interface that is up counts. A SocketException from the listing or from
				// isUp ends the check with false.
				if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp")))
					return true;
			}
		}
		catch (SocketException e) {}
		return false;
	}

	public static boolean isProxy()
	{
		// An unset property (null) and an empty one both read as no proxy.
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}

	public static String removeNotAnsii(String text)
	{
		// Keeps only characters 0x20 to 0x7E, so tabs, newlines and accented letters are dropped:
		// "Pixelé 7" becomes "Pixel 7".
		return text.replaceAll("[^\\x20-\\x7E]", "");
	}

	public static String getNetString(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, the result is an empty string rather
		// than null.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static void openApp(Context context, String packageName)
	{
		// A package without a launcher activity gives a null intent, and AppHelperTest shows that
		// a null intent starts nothing.
		AppHelper.startActivitySafely(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
	}
}
