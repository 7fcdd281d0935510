/*
 * Shows the stored settings on five spinners and a switch. Later changes go to the spinner
 * listeners and to onCheckedChanged, which stores the switch and starts or stops TheService and
 * its keep-alive alarm. Every widget gets its stored value before its listener is attached, so
 * opening the screen writes nothing and starts no service. After a delay on the main looper it
 * checks for an ad blocker and may show a dialog; onDestroy drops that pending check.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.decryptstringmanager.DecryptString;

/**
 * The settings screen: five spinners, each stored by its listener, and the switch that turns the
 * shake service on and off.
 */
public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Must match the name used by TheService and Alarm, which read what this screen stores.
	 */
	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");

	/** The speed value that CustomOnItemSelectedListenerVelocidadeDoShake stores for each position. */
	private static final int[] VELOCIDADES = {10, 18, 25, 33, 40, 45, 52, 60};

	SharedPreferences prefs;

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// 10 is the first speed and the default when none is stored.
		int velocidade = prefs.getInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 10);
		int posicaoVelocidade = 0;
		// Maps a stored speed back to its position, e.g. 40 gives 4; a value not in the table
		// leaves position 0.
		for (int i = 0; i < VELOCIDADES.length; i++) {
			if (VELOCIDADES[i] == velocidade) {
				posicaoVelocidade = i;
			}
		}
		iniciaSpinner(R.id.spinnerVelocidade, posicaoVelocidade, new CustomOnItemSelectedListenerVelocidadeDoShake(this));
		iniciaSpinner(R.id.spinnerVibracao, posicao("28d4aaf8d423627b8f2ce3e1d7c822e7", 1),
				new CustomOnItemSelectedListenerVibrationOnOff(this));
		iniciaSpinner(R.id.spinnerBolso, posicao("60b8797b3720796d7de510a79c5cd1d150b905d4503c626bfce9938a461d77da", 1),
				new CustomOnItemSelectedListenerSensorDeProximidadeOnOff(this));
		iniciaSpinner(R.id.spinnerBloquear, posicao("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f", 1),
				new CustomOnItemSelectedListenerDeveDesligarTelaBloqueandoAparelho(this));
		// Unlike the other spinners, the boot spinner shows true at position 0 and false at
		// position 1.
		iniciaSpinner(R.id.spinnerBoot, posicao("7031a427f91d05eb62af98437182aa74194b375e9ca8d89cc2e0354b0608ee59", 0),
				new CustomOnItemSelectedListenerDeveComecarNoBoot(this));

		Switch servico = findViewById(R.id.switchServico);
		// Set before the listener below, so restoring the state does not call onCheckedChanged.
		servico.setChecked(prefs.getBoolean(DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52"), false));
		servico.setOnCheckedChangeListener(this);

		// Runs Utils.delayMillis after creation on the main thread, which is where the dialog must
		// be shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Utils.checkAdBlocker(MainActivity.this)) {
					Utils.showAdBlockDialog(MainActivity.this);
				}
			}
		}, Utils.delayMillis);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback of this handler, here the delayed ad-blocker
		// check.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The position of a two-item spinner for the boolean stored under the key: posicaoVerdadeiro when
	 * true, the other one when false or never stored.
	 */
	private int posicao(String chave, int posicaoVerdadeiro) {
		// With posicaoVerdadeiro 0 a stored false gives 1 - 0 = 1; with posicaoVerdadeiro 1 it
		// gives 0.
		return prefs.getBoolean(DecryptString.decryptString(chave), false) ? posicaoVerdadeiro : 1 - posicaoVerdadeiro;
	}

	/**
	 * Shows the stored position before the listener is set, so that opening the screen stores nothing.
	 */
	private void iniciaSpinner(int id, int posicao, AdapterView.OnItemSelectedListener listener) {
		Spinner spinner = findViewById(id);
		spinner.setSelection(posicao, false);
		spinner.setOnItemSelectedListener(listener);
	}

	@Override
	public void onCheckedChanged(CompoundButton botao, boolean ligado) {
		// commit writes before returning, so TheService's onCreate and Alarm's next broadcast
		// already see the new value.
		prefs.edit().putBoolean(DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52"), ligado).commit();
		Intent servico = new Intent(this, TheService.class);
		ServicoAlarme alarme = new ServicoAlarme(getApplicationContext());
		if (!ligado) {
			stopService(servico);
			// The alarm is cancelled as well, so it stops firing at all and does not rely on
			// Alarm's own check of the switch.
			alarme.cancelaServico();
			return;
		}
		startService(servico);
		// From now on the alarm starts the service again every minute if it has been stopped.
		alarme.iniciaServico();

		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(this, AdminReceiver.class);
		// TheService can only lock through an active device admin, so the request is made only
		// when locking is chosen and the admin is not yet active.
		if (prefs.getBoolean(DecryptString.decryptString("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f"), false)
				&& !devicePolicyManager.isAdminActive(admin)) {
			Intent pedido = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			pedido.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			startActivity(pedido);
		}
	}
}
