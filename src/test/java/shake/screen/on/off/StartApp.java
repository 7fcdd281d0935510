/*
 * Opens MainActivity with whatever settings are stored and prints its title, each spinner's label
 * with its selected item, and the switch text with its state.
 */
package shake.screen.on.off;

import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs MainActivity in Robolectric, the app's host on this machine, and prints
 * what the screen shows. Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] spinners = {R.id.spinnerVelocidade, R.id.spinnerVibracao, R.id.spinnerBolso, R.id.spinnerBloquear, R.id.spinnerBoot};
		// Index-aligned with spinners: label i names spinner i, so the two arrays must change
		// together.
		int[] labels = {R.string.labelVelocidade, R.string.labelVibracao, R.string.labelBolso, R.string.labelBloquear, R.string.labelBoot};
		System.out.println(activity.getTitle());
		for (int i = 0; i < spinners.length; i++) {
			Spinner spinner = activity.findViewById(spinners[i]);
			System.out.println(activity.getString(labels[i]) + ": " + spinner.getSelectedItem());
		}
		Switch servico = activity.findViewById(R.id.switchServico);
		// A switch has no selected item, so its state is printed as on or off.
		System.out.println(servico.getText() + ": " + (servico.isChecked() ? "on" : "off"));
	}
}
