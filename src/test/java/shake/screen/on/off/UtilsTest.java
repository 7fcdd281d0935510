/*
 * Shows the dialog from Utils.showAdBlockDialog over a MainActivity built by Robolectric and
 * checks both of its buttons. The positive button must start an activity with the expected action
 * and data string, close the dialog and leave the activity running. The negative button must close
 * the dialog and finish the activity. Each button gets a freshly shown dialog, because the first
 * click already dismissed the earlier one.
 */
package shake.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.decryptstringmanager.DecryptString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Returns the newest dialog Robolectric recorded, after asserting that it is on screen, so
	 * each button check starts from an open dialog.
	 */
	private static AlertDialog mostraAviso(MainActivity activity) {
		Utils.showAdBlockDialog(activity);
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(aviso.isShowing());
		return aviso;
	}

	@Test
	public void oAvisoMostraALojaOuFechaATela() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AlertDialog aviso = mostraAviso(activity);
		aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper, so the click's effects are in place before the
		// asserts read them.
		shadowOf(Looper.getMainLooper()).idle();
		Intent loja = shadowOf(activity).getNextStartedActivity();
		assertEquals(DecryptString.decryptString("e42cdd74c5e283dca72db89f65fc18de9bb9e26d4e067c152d2b99a8f004b82e"), loja.getAction());
		// The expected data string is the value returned by DecryptString.decryptString followed
		// by the app's string resource fb3042700.
		assertEquals(DecryptString.decryptString("e454fa17fd7b2c8bab9b12368fd80fb649229c50d3457855c30ecb9fe131eb85")
				+ activity.getString(R.string.fb3042700), loja.getDataString());
		assertFalse(aviso.isShowing());
		// The positive button must not finish the activity; only the negative button does, which
		// the second half checks.
		assertFalse(activity.isFinishing());

		aviso = mostraAviso(activity);
		aviso.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(aviso.isShowing());
		assertTrue(activity.isFinishing());
	}
}
