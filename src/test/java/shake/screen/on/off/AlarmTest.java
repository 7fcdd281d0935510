/*
 * Checks the keep-alive scheduling done through ServicoAlarme, and how Alarm reacts to its own
 * alarm and to a boot broadcast depending on the service switch and the boot setting. Robolectric
 * starts each test with empty preferences and no alarms, so every setting is written explicitly.
 */
package shake.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.decryptstringmanager.DecryptString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * The same keys Alarm reads for the service switch and the boot setting.
	 */
	private static final String SERVICO_ATIVADO = DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52");
	private static final String BOOT = DecryptString.decryptString("7031a427f91d05eb62af98437182aa74194b375e9ca8d89cc2e0354b0608ee59");

	private Application app;
	private SharedPreferences prefs;
	private ShadowAlarmManager alarmManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(Alarm.PREFS_NAME, Context.MODE_PRIVATE);
		alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Takes the next recorded service start off the queue, so each start is seen only once; null
	 * when there is none.
	 */
	private String servicoIniciado() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void iniciaServicoAgendaOAlarmeECancelaServicoORemove() {
		ServicoAlarme servicoAlarme = new ServicoAlarme(app);
		servicoAlarme.iniciaServico();
		// Scheduling is observed through the shadow, without waiting for the alarm to fire.
		assertNotNull(alarmManager.peekNextScheduledAlarm());

		servicoAlarme.cancelaServico();
		assertNull(alarmManager.peekNextScheduledAlarm());
	}

	@Test
	public void oAlarmeIniciaTheServiceSoComOServicoLigado() {
		new ServicoAlarme(app).iniciaServico();
		// Firing delivers the broadcast, but the switch is still unset, so Alarm returns early.
		alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(servicoIniciado());

		prefs.edit().putBoolean(SERVICO_ATIVADO, true).commit();
		// The repeating alarm is still scheduled, so the same one can be fired again.
		alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TheService.class.getName(), servicoIniciado());
	}

	@Test
	public void noBootIniciaSoComABootLigada() {
		prefs.edit().putBoolean(SERVICO_ATIVADO, true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The switch alone is not enough at boot.
		assertNull(servicoIniciado());
		// The alarm is not set either.
		assertNull(alarmManager.peekNextScheduledAlarm());

		prefs.edit().putBoolean(BOOT, true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TheService.class.getName(), servicoIniciado());
		// The boot path both starts the service and schedules the alarm.
		assertNotNull(alarmManager.peekNextScheduledAlarm());
	}
}
