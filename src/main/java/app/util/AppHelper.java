/*
 * Static helpers for network checks, package lookups, guarded activity launches, building store
 * and detail intents, reading streams and producing hex digests. The package and URI-prefix
 * fields, the digest algorithm and the service, action and separator strings all come from
 * StringDecoder, and the fields are set in static initializers. Both intent builders can first
 * gate on isNetworkAvailable. They then pin the intent to an activity of targetPackage when one
 * resolves. The hashing methods share one static MessageDigest, and each digest() call resets it
 * for the next hash.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import strings.StringDecoder;

import com.lanbevan.sunswipe.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppHelper
{
	/**
	 * Package checked by isTargetAppInstalled and preferred by both intent builders; the static
	 * block below overwrites the empty initializer.
	 */
	private static String targetPackage = "";
	/**
	 * Prefix that buildMarketIntent joins with its package-derived data string.
	 */
	public static String inviteUriPrefix = "";
	/**
	 * Prefix that buildDetailIntent joins directly with the target package name.
	 */
	private static String detailUriPrefix = "";
	
	public AppHelper()	{}
	static
	{
		targetPackage = StringDecoder.decode(new byte[]{}, "");
		inviteUriPrefix = StringDecoder.decode(new byte[]{}, "");
		detailUriPrefix = StringDecoder.decode(new byte[]{}, "");
	}
	
	/**
	 * Lookup table indexed by a nibble from 0 to 15 in appendHexByte; the letters are lowercase,
	 * so all output is lowercase hex.
	 */
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
	/**
	 * Stays null if the named algorithm is unavailable; only a stack trace is printed then.
	 */
	protected static MessageDigest digest = null; 
	static   
	{  
	    try   
	    {  
	        digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
	    }   
	    catch (NoSuchAlgorithmException e)   
	    {  
	        e.printStackTrace();  
	    }  
	}
	
	/**
	 * 是否存在网络连接
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean isNetworkAvailable(Context context)
	{
		// Returns false at the first missing piece: no service, no active network, or an active
		// network that reports itself unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
		if (connectivityManager == null)
			return false;
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null)
			return false;
		boolean isAvailable = activeNetworkInfo.isAvailable();
		if (!isAvailable)
			return false;
		// From Lollipop on, every network is scanned and VPN entries are skipped, so true needs a
		// non-VPN network in the CONNECTED state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Network[] networks = connectivityManager.getAllNetworks();
			for (Network network : networks)
			{
				NetworkInfo ni = connectivityManager.getNetworkInfo(network);
				if (ni != null)
				{
					if (ni.getType() == ConnectivityManager.TYPE_VPN)
						continue;
					NetworkInfo.State state = ni.getState();
					if (state.equals(NetworkInfo.State.CONNECTED))
						return true;
				}
			}
		}
		else
		{
			// Older path: any entry whose isConnected is true suffices, with no type filter, and a
			// null array gives false.
			NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
			if (allNetworkInfo == null)
				return false;
			for (NetworkInfo netInfo : allNetworkInfo)
			{
				if (netInfo.isConnected())
					return true;
			}
		}
		return false;
	}
	

	/**
	 * 是否存在可用的网络（WIFI或MOBILE）
	 */
	public static boolean isAnyNetworkConnected(Context context)
	{
		// Below Lollipop only the Wi-Fi and mobile types are queried, Wi-Fi first; a null manager
		// falls through to the final false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
			if (manager != null)
			{
				final NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				final NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				boolean wifiState = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();

				if (wifiState) return true;
				boolean mobileState = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
				if (mobileState) return true;
				return false;
			}
		}
		else
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
			if (connectivityManager != null)
			{
				// Unlike isNetworkAvailable, this path accepts a connected network of any type.
				Network[] networks = connectivityManager.getAllNetworks();
				for (int i = 0; i < networks.length; i++)
				{
					NetworkInfo ni = connectivityManager.getNetworkInfo(networks[i]);
					if (ni.isConnected()) return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if Target App is installed
	 */
	public static boolean isTargetAppInstalled(Context context)
	{
		return isPackageInstalled(context, targetPackage);
	}
	
	/**
	 * 判断指定包名的应用是否已安装
	 * 
	 * @return 返回true表示已安装
	 */
	public static boolean isPackageInstalled(Context context, String targetPkg)
	{
		// A null context or empty name answers false without querying the PackageManager;
		// NameNotFoundException also means false.
		if (context == null || TextUtils.isEmpty(targetPkg))		return false;
		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo appInfo = pm.getPackageInfo(targetPkg, 0);
			if (appInfo != null)
				return true;
		}
		catch (PackageManager.NameNotFoundException e) {}
		
		return false;
	}
	
	public static Context createPackageContextOrNull(Context context, String packageName)
	{
		if (context == null)
			return null;
		
		try
		{
			// Asks the platform to ignore security restrictions for that package; the three caught
			// exception types all become a null result.
			return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
		catch (NullPointerException e)
		{
			return null;
		}
		catch (Resources.NotFoundException e)
		{
			return null;
		} 
	}
	
	public static long getFirstInstallTime(Context context, String targetPkg)
	{
		try
		{
			// Returns the platform's first-install time in milliseconds; an unknown package logs
			// its trace and yields 0.
			PackageInfo packageInfo= context.getPackageManager().getPackageInfo(targetPkg,0);
			return packageInfo.firstInstallTime;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return 0l;
	}

	
	public static void startActivitySafely(Context context, Intent i)
	{
		// A null intent is ignored and any launch exception is swallowed, so the caller gets no
		// sign of failure.
		if (i == null)	return;
		try
		{
			context.startActivity(i);
		}
		catch (Exception e)
		{
		}
	}
	
	public static void startActivityForResultSafely(Activity activity, Intent i, int requestCode)
	{
		if (i == null)	return;
		try
		{
			activity.startActivityForResult(i, requestCode);
		}
		catch (Exception e)
		{
		}
	}
	
	public static Intent getMarketIntent(Context context, String targetPkg)
	{
		return buildMarketIntent(context, targetPkg, true);
	}
	
	public static Intent buildDetailIntent(Context context, String targetPkg, boolean isNeedCheckNetWork)
	{
		if (isNeedCheckNetWork && !isNetworkAvailable(context))
			return null;
		
		Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), 
				Uri.parse(detailUriPrefix + targetPkg));
		// setFlags replaces any existing flags with new-task, clear-top and reset-task-if-needed.
		int addedFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
		intent.setFlags(addedFlags);
		PackageManager packageManager = context.getPackageManager();
		// If an activity from targetPackage handles the URI, it becomes the explicit component;
		// otherwise the implicit intent is returned and the system chooses a handler.
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos)
		{
			ActivityInfo activity = resolveInfo.activityInfo;
			if (TextUtils.equals(activity.applicationInfo.packageName, targetPackage))
			{
				ComponentName ret = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.setComponent(ret);
				return intent;
			}
		}
		
		return intent;
	}

	public static Intent buildMarketIntent(Context context, String targetPkg, boolean isNeedCheckNetWork)
	{
		if (isNeedCheckNetWork && !isNetworkAvailable(context))
			return null;
		
		String data = null;
		String str = context.getPackageName();
		String pin = str; //去掉前面相同的部分
		// Example: com.example.app is longer than 4 characters, so pin becomes example.app, then
		// example_app after the dot replacement; a name of 4 characters or fewer is kept whole.
		if (str.length() > 4)
			pin = str.substring(4, str.length());
		pin = pin.replace('.', '_');
		// An empty target or this app's own package yields just this app's package name; otherwise
		// data is the target, a separator and pin, plus a second separator and App.INVITE_CODE
		// when that code is non-empty.
		if (TextUtils.isEmpty(targetPkg) || TextUtils.equals(targetPkg, context.getPackageName()))
			data = context.getPackageName();
		else
		{
			data = targetPkg + StringDecoder.decode(new byte[]{}, "") + pin;
			String inviteCode = App.INVITE_CODE;
			if (!TextUtils.isEmpty(inviteCode))
				data += StringDecoder.decode(new byte[]{}, "") + inviteCode;
		}
		Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(inviteUriPrefix + data));
		int addedFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
		intent.setFlags(addedFlags);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos)
		{
			ActivityInfo activity = resolveInfo.activityInfo;
			if (TextUtils.equals(activity.applicationInfo.packageName, targetPackage))
			{
				ComponentName ret = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.setComponent(ret);
				return intent;
			}
		}
		
		return intent;
	}

	

	/**
	 * 把输入流的内容读取为字符串
	 * @param fis -- 输入流
	 * @return -- 字符串，读取出错时为 null
	 */
	public static String readStreamToString(InputStream fis)
	{
		// Reads with the platform default charset in 1024-char chunks; an empty stream gives ""
		// and an IOException gives null, and both readers are closed either way, which also closes
		// the given stream.
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);
		char[] data = new char[1024];
		int readCount = 0;
		StringBuilder sb = new StringBuilder("");
		try
		{
			while ((readCount = br.read(data)) > 0)
			{
				sb.append(data, 0, readCount);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			try
			{
				br.close();
				isr.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return sb.toString();
	}
	
	
	public static String getMD5String(String data) 
	{  
	    return getMD5String(data.getBytes());  
	}
	
	public static boolean checkMd5(String data, String md5)
	{
		// equals is case-sensitive and the hash is lowercase hex, so an uppercase expected value
		// never matches.
		return getMD5String(data).equals(md5);
	}
	  
	public static String getFileMd5String(File src) throws IOException
	{  
	    // Feeds the file to the shared digest in 1024-byte blocks; digest() then returns the hash
	    // and resets the instance.
	    InputStream in = new FileInputStream(src);  
	    byte[] buffer = new byte[1024];  
	    int len;  
	    while ((len = in.read(buffer)) > 0)
	    {  
	        digest.update(buffer, 0, len);  
	    } 
	     
	    in.close();  
	    
	    return toHexString(digest.digest());  
	}  
  
	public static String getMD5String(byte[] data)
	{  
	    digest.update(data);  
	    return toHexString(digest.digest());  
	}  
	  
	private static String toHexString(byte[] data)
	{  
	    return bytesToHex(data, 0, data.length);  
	}  
	  
	private static String bytesToHex(byte[] bytes, int start, int len)
	{  
	    // Two hex characters per byte, so the buffer is sized exactly; a 16-byte hash becomes 32
	    // characters.
	    StringBuffer sb = new StringBuffer(len * 2);  
	  
	    int end = start + len;  
	    for (int i = start; i < end; i++)
	    {  
	        appendHexByte(bytes[i], sb);  
	    }  
	    return sb.toString();
	}  
  
	private static void appendHexByte(byte b, StringBuffer sb)
	{
	    // Masking before the shift avoids sign extension: byte 0xA7 widens to int -89, & 0xF0
	    // gives 0xA0 and >> 4 gives 10, i.e. 'a'; & 0xF gives 7, so the pair is "a7".
	    char c1 = hexDigits[(b & 0xF0) >> 4];  
	    char c2 = hexDigits[b & 0xF];
	    sb.append(c1);  
	    sb.append(c2);  
	}
}
