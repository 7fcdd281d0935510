/*
 * Starts TheService on each alarm and at boot, but only while the stored service switch is on.
 * SetAlarm schedules a repeating broadcast back to this receiver and CancelAlarm removes it; both
 * build the same PendingIntent, so a cancel matches what a set made.
 */
package shake.screen.on.off;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.decryptstringmanager.DecryptString;

/**
 * Keep-alive alarm: while the shake service is switched on, each alarm starts TheService again.
 * At boot it sets the alarm and starts the service when the start-at-boot setting is on.
 */
public class Alarm extends BroadcastReceiver {

	/**
	 * Same argument as in MainActivity and TheService, so all three share one preferences file.
	 */
	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");

	/**
	 * One minute, used both as the first delay and as the repeat period.
	 */
	private static final long INTERVALO = 60 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Checked first, so with the switch off neither an alarm nor a boot starts anything.
		if (!prefs.getBoolean(DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52"), false)) {
			return;
		}
		// Alarms do not survive a reboot, so the boot path schedules the alarm again before
		// starting the service.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			if (!prefs.getBoolean(DecryptString.decryptString("7031a427f91d05eb62af98437182aa74194b375e9ca8d89cc2e0354b0608ee59"), false)) {
				return;
			}
			SetAlarm(context);
		}
		context.startService(new Intent(context, TheService.class));
	}

	public void SetAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Counts time since boot, sleep included, and wakes the device to deliver the broadcast.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVALO, INTERVALO, pendingIntent(context));
	}

	public void CancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent(context));
	}

	private PendingIntent pendingIntent(Context context) {
		// Request code 0 and an explicit intent to this class give the same PendingIntent each
		// time; Android 12 and later require a mutability flag.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm.class), PendingIntent.FLAG_IMMUTABLE);
	}
}
