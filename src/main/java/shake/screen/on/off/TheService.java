/*
 * Reads its settings once in onCreate and registers for accelerometer events; onSensorChanged
 * turns each shake that is strong enough and not part of the previous one into a single action.
 * The proximity flag and the lock setting are read from the preferences on every event, because
 * they can change while the service runs; every other setting needs a new service instance.
 * ultimaAcao is the only state kept between events, and it moves only when an action is taken.
 */
package shake.screen.on.off;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.decryptstringmanager.DecryptString;

/**
 * Listens to the accelerometer. A shake turns the screen on when it is off, and off (by locking the
 * device) when it is on. The settings are those the spinner listeners store; the listeners restart
 * the service so that it reads them again.
 */
public class TheService extends Service implements SensorEventListener {

	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");

	/** Events within this time of the last action belong to the same shake. */
	private static final long INTERVALO_ENTRE_ACOES = 1000;

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long DURACAO_VIBRACAO = 100;

	SharedPreferences prefs;

	private SensorManager sensorManager;
	private ProximitySensorBolsoTester bolsoTester;

	private int velocidade;
	private boolean vibrar;
	private boolean sensorDeProximidade;
	/**
	 * Starting one interval below zero lets the first shake act even just after boot: at
	 * elapsedRealtime 500, 500 - (-1000) = 1500, which is not below 1000.
	 */
	private long ultimaAcao = -INTERVALO_ENTRE_ACOES;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// 10 is the value of the speed spinner's first position
		velocidade = prefs.getInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 10);
		vibrar = prefs.getBoolean(DecryptString.decryptString("28d4aaf8d423627b8f2ce3e1d7c822e7"), false);
		sensorDeProximidade = prefs.getBoolean(DecryptString.decryptString("60b8797b3720796d7de510a79c5cd1d150b905d4503c626bfce9938a461d77da"), false);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// No handler is given, so events arrive on the main thread.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		if (sensorDeProximidade) {
			// Created only when the setting is on, which is why onDestroy checks it for null.
			bolsoTester = new ProximitySensorBolsoTester(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (bolsoTester != null) {
			bolsoTester.unregisterSensorProximidade();
		}
		// Without this the sensor manager would keep calling a destroyed service.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// At rest the magnitude is about gravity, so the value below is near 0; readings (0, 0,
		// 9.81 + 20) give 20, which is above the default 10.
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// acceleration beyond gravity, in m/s²
		double aceleracao = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long agora = SystemClock.elapsedRealtime();
		// The threshold is strict: at speed 60 a value of 60 does nothing and 61 acts. An ignored
		// event leaves ultimaAcao unchanged.
		if (aceleracao <= velocidade || agora - ultimaAcao < INTERVALO_ENTRE_ACOES) {
			return;
		}
		// Read on every event because proximity events change this flag while the service runs;
		// while it is set, shakes are ignored.
		if (sensorDeProximidade && prefs.getBoolean(DecryptString.decryptString("cc344c32e0a57fba962397eb59cf6d2f"), false)) {
			return;
		}

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isInteractive()) {
			// ACQUIRE_CAUSES_WAKEUP turns the screen on, and the timeout releases the lock after
			// one second, so it is never released by hand.
			powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"shake:TheService").acquire(INTERVALO_ENTRE_ACOES);
		} else {
			// the lock listener does not restart the service, so this setting is read here
			boolean deveBloquear = prefs.getBoolean(DecryptString.decryptString("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f"), false);
			DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			// lockNow needs an active device admin; returning here also skips the timestamp and
			// the vibration.
			if (!deveBloquear || !devicePolicyManager.isAdminActive(new ComponentName(this, AdminReceiver.class))) {
				return;
			}
			devicePolicyManager.lockNow();
		}
		// Set only after a wake or a lock, which opens the one-second window.
		ultimaAcao = agora;
		if (vibrar) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(DURACAO_VIBRACAO);
		}
	}
}
