/*
 * Drives MainActivity through Robolectric: opening it with stored settings, choosing spinner
 * items, toggling the service switch and waiting for the ad-blocker check. Settings are written to
 * and read from the same preferences file the activity uses, and started or stopped services,
 * started activities, alarms and dialogs are read back from shadows.
 */
package shake.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.Switch;

import com.decryptstringmanager.DecryptString;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The same keys that MainActivity, TheService and Alarm read.
	 */
	private static final String VELOCIDADE = DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4");
	private static final String VIBRACAO = DecryptString.decryptString("28d4aaf8d423627b8f2ce3e1d7c822e7");
	private static final String SENSOR_DE_PROXIMIDADE = DecryptString.decryptString("60b8797b3720796d7de510a79c5cd1d150b905d4503c626bfce9938a461d77da");
	private static final String BLOQUEAR = DecryptString.decryptString("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f");
	private static final String BOOT = DecryptString.decryptString("7031a427f91d05eb62af98437182aa74194b375e9ca8d89cc2e0354b0608ee59");
	private static final String SERVICO_ATIVADO = DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52");

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A spinner's listener is called through the main looper, so idling it is what delivers the
	 * selection.
	 */
	private static void escolhe(MainActivity activity, int id, int posicao) {
		((Spinner) activity.findViewById(id)).setSelection(posicao);
		idle();
	}

	@Test
	public void abrirATelaMostraCadaConfiguracaoGuardadaENaoMudaNenhuma() {
		// Positions expected below: speed 40 is position 4 in the speed table, vibration true is
		// 1, the unset proximity setting counts as false and so is 0, lock true is 1, and boot
		// true is 0.
		prefs.edit().putInt(VELOCIDADE, 40).putBoolean(VIBRACAO, true).putBoolean(BLOQUEAR, true)
				.putBoolean(BOOT, true).putBoolean(SERVICO_ATIVADO, true).commit();
		// A copy, so later writes cannot change the snapshot.
		Map<String, ?> antes = new HashMap<>(prefs.getAll());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs only the posted work that is due; the delayed ad-blocker check is not yet due,
		// hence no dialog.
		idle();

		// Restoring the widgets must write nothing.
		assertEquals(antes, prefs.getAll());
		assertEquals(4, ((Spinner) activity.findViewById(R.id.spinnerVelocidade)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerVibracao)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerBolso)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerBloquear)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerBoot)).getSelectedItemPosition());
		assertTrue(((Switch) activity.findViewById(R.id.switchServico)).isChecked());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The switch was restored before its listener was attached, so no service start.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void escolherUmItemGuardaCadaConfiguracaoEReiniciaOServico() {
		// With the switch on, choosing a setting also restarts the service so that it rereads its
		// settings.
		prefs.edit().putBoolean(SERVICO_ATIVADO, true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		escolhe(activity, R.id.spinnerVelocidade, 3);
		assertEquals(33, prefs.getInt(VELOCIDADE, 0));
		// The stop is recorded along with the start that follows it.
		assertEquals(TheService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(TheService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		escolhe(activity, R.id.spinnerVibracao, 1);
		assertTrue(prefs.getBoolean(VIBRACAO, false));
		escolhe(activity, R.id.spinnerBolso, 1);
		assertTrue(prefs.getBoolean(SENSOR_DE_PROXIMIDADE, false));
		// On the boot spinner, position 0 means true.
		escolhe(activity, R.id.spinnerBoot, 0);
		assertTrue(prefs.getBoolean(BOOT, false));

		// The other spinners show no dialog; only choosing to lock shows the information dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		escolhe(activity, R.id.spinnerBloquear, 1);
		assertTrue(prefs.getBoolean(BLOQUEAR, false));
		AlertDialog informacao = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(informacao.isShowing());
		assertEquals(app.getString(R.string.dialogMessage), shadowOf(informacao).getMessage());
	}

	@Test
	public void oInterruptorLigaEDesligaOServicoEOAlarme() {
		// Locking is chosen and no admin is active, so turning the switch on must ask for device
		// admin.
		prefs.edit().putBoolean(BLOQUEAR, true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Switch servico = activity.findViewById(R.id.switchServico);
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		// performClick toggles the switch and so calls onCheckedChanged.
		servico.performClick();
		assertTrue(prefs.getBoolean(SERVICO_ATIVADO, false));
		assertEquals(TheService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).getNextStartedActivity().getAction());

		servico.performClick();
		assertFalse(prefs.getBoolean(SERVICO_ATIVADO, true));
		assertEquals(TheService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Turning the switch off cancels the alarm as well as stopping the service.
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}

	@Test
	public void oAvisoDeBloqueadorDeAnunciosApareceDepoisDaEspera() {
		PackageInfo bloqueador = new PackageInfo();
		bloqueador.packageName = "org.adaway";
		// A listed ad-blocking package makes the delayed check find something.
		shadowOf(app.getPackageManager()).installPackage(bloqueador);
		Robolectric.buildActivity(MainActivity.class).setup();

		// One second short of the delay, the check has not run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Utils.delayMillis - 1000));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// At the full delay the dialog is up with the ad-blocker message.
		assertEquals(app.getString(R.string.f6eb74061), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
