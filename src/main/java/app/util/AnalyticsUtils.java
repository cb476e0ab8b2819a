/*
 * Thin static wrappers that forward analytics events to Umeng's MobclickAgent, so a caller can
 * record an event by id alone, with one label, with a key-value map, or with a map plus an integer
 * value.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsUtils
{
	public static void onEvent(Context context, String eventId, String label)
	{
		MobclickAgent.onEvent(context, eventId, label);
	}
	
	public static void onEvent(Context context, String eventId)
	{
		MobclickAgent.onEvent(context, eventId);
	}
	
	public static void onEvent(Context context, String eventId, Map<String, String> params)
	{
		MobclickAgent.onEvent(context, eventId, params);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> parameters, int duration)
	{
		MobclickAgent.onEventValue(context, eventId, parameters, duration);
	}
}
