/*
 * Drives TheService with sensor events through Robolectric. Each test sets the screen state and
 * the preferences, creates the service, sends accelerometer or proximity events, and reads the
 * outcome from the latest wake lock, the keyguard, the vibrator or the listener list. Most
 * settings are read in onCreate, so they are written before the service is built; the lock setting
 * is read on every event, so it is changed while the service runs.
 */
package shake.screen.on.off;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.decryptstringmanager.DecryptString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TheServiceTest {

	/**
	 * The same keys that TheService and MainActivity use.
	 */
	private static final String VELOCIDADE = DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4");
	private static final String VIBRACAO = DecryptString.decryptString("28d4aaf8d423627b8f2ce3e1d7c822e7");
	private static final String SENSOR_DE_PROXIMIDADE = DecryptString.decryptString("60b8797b3720796d7de510a79c5cd1d150b905d4503c626bfce9938a461d77da");
	private static final String BLOQUEAR = DecryptString.decryptString("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f");

	/**
	 * The real string runtime gives ProximitySensorBolsoTester the sensor manager for its hidden name.
	 * The stand-in can't, so this service hands the sensor manager over for any name the framework
	 * doesn't know.
	 */
	public static class TheServiceComSensorDeProximidade extends TheService {
		@Override
		public Object getSystemService(String name) {
			Object servico = super.getSystemService(name);
			// Names the framework knows still resolve as usual; only a null result falls back to
			// the sensor manager.
			return servico != null ? servico : super.getSystemService(Context.SENSOR_SERVICE);
		}
	}

	private Application app;
	private SharedPreferences prefs;
	private SensorManager sensorManager;
	private Sensor acelerometro;
	private Sensor proximidade;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(TheService.PREFS_NAME, Context.MODE_PRIVATE);
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		proximidade = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// getDefaultSensor finds only sensors added here; the proximity sensor is needed for the
		// pocket test.
		shadowOf(sensorManager).addSensor(acelerometro);
		shadowOf(sensorManager).addSensor(proximidade);
	}

	private void sacode(float alemDaGravidade) {
		// The service subtracts gravity from the magnitude, so it sees exactly alemDaGravidade,
		// e.g. 20, which is above the default speed of 10.
		float[] valores = {0, 0, SensorManager.GRAVITY_EARTH + alemDaGravidade};
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, valores).build(), acelerometro);
	}

	private void telaLigada(boolean ligada) {
		// TheService picks its action from this: wake when the screen is off, lock when it is on.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(ligada);
	}

	private boolean acordou() {
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		// Cleared so the next call sees only locks taken after this one.
		ShadowPowerManager.clearWakeLocks();
		return wakeLock != null && wakeLock.isHeld();
	}

	@Test
	public void aSacudidaComATelaDesligadaLigaATelaUmaVezPorSacudida() {
		telaLigada(false);
		Robolectric.buildService(TheService.class).create();

		sacode(20);
		assertTrue(acordou());
		// Within one second of the last action, so it counts as part of the same shake.
		sacode(20);
		assertFalse(acordou());
		// Advances the clock by exactly the interval; 1000 is not below 1000, so the third shake
		// acts.
		SystemClock.sleep(1000);
		sacode(20);
		assertTrue(acordou());
	}

	@Test
	public void aSacudidaComATelaLigadaBloqueiaSoComABloqueioLigadoEOAdminAtivo() {
		telaLigada(true);
		prefs.edit().putBoolean(BLOQUEAR, true).commit();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		Robolectric.buildService(TheService.class).create();

		// The admin is not active, so there is no lock; ultimaAcao is unchanged, so the next
		// shakes need no wait.
		sacode(20);
		assertFalse(keyguard.isKeyguardLocked());

		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
		// The admin is now active but locking is switched off; the service reads this on every
		// event, so no restart is needed.
		prefs.edit().putBoolean(BLOQUEAR, false).commit();
		sacode(20);
		assertFalse(keyguard.isKeyguardLocked());

		prefs.edit().putBoolean(BLOQUEAR, true).commit();
		sacode(20);
		// lockNow shows up here as a locked keyguard.
		assertTrue(keyguard.isKeyguardLocked());
		// With the screen on, no wake lock was taken.
		assertFalse(acordou());
	}

	@Test
	public void umaSacudidaAbaixoDaVelocidadeGuardadaNaoFazNada() {
		telaLigada(false);
		prefs.edit().putInt(VELOCIDADE, 60).commit();
		Robolectric.buildService(TheService.class).create();

		// 30 is not above the stored 60.
		sacode(30);
		assertFalse(acordou());
		// 61 is above 60, and the ignored shake set no timestamp, so this one acts at once.
		sacode(61);
		assertTrue(acordou());
	}

	@Test
	public void aVibracaoSegueASuaConfiguracao() {
		telaLigada(false);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		ServiceController<TheService> servico = Robolectric.buildService(TheService.class).create();
		sacode(20);
		assertFalse(shadowOf(vibrator).isVibrating());
		// Vibration is read only in onCreate, so a new service is built after the setting changes.
		servico.destroy();

		prefs.edit().putBoolean(VIBRACAO, true).commit();
		Robolectric.buildService(TheService.class).create();
		sacode(20);
		// Only an action vibrates; the screen is off, so this shake wakes it.
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void noBolsoASacudidaNaoFazNadaEOSensorEscreveOBolso() {
		telaLigada(false);
		prefs.edit().putBoolean(SENSOR_DE_PROXIMIDADE, true).commit();
		ServiceController<TheServiceComSensorDeProximidade> servico =
				Robolectric.buildService(TheServiceComSensorDeProximidade.class).create();

		// A reading of 0 marks the phone as in the pocket, so the next shake does nothing.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximidade, new float[] {0}).build(), proximidade);
		sacode(20);
		assertFalse(acordou());

		// A reading of 5 clears the mark, and the shake acts.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximidade, new float[] {5}).build(), proximidade);
		sacode(20);
		assertTrue(acordou());

		servico.destroy();
		// Destroying the service removes both the proximity and the accelerometer listeners.
		assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
	}
}
