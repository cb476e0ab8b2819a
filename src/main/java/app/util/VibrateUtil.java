/*
 * Runs or stops a one-shot vibration through the system vibrator, and does nothing on a device
 * without one.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtil
{
	public static void vibrate(Context context, long milliseconds, int amplitude)
	{
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator == null)
			return;
		// From API 26 the amplitude is applied. On older releases it is ignored and only the
		// duration counts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
		else
			vibrator.vibrate(milliseconds);
	}

	public static void cancelVibration(Context context)
	{
		Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.cancel();
	}
}
