/*
 * Holds shared static values and an ad-blocker check, and builds the dialog for that case, whose
 * two buttons hand control to PositiveClickListener and NegativeClickListener.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.app.AlertDialog;

import com.decryptstringmanager.DecryptString;

import fr.torralio.android.abd.AdBlockersDetector;

public class Utils {

    public static String mAppUrl =  DecryptString.decryptString("70749f3cb05e3b67c49f71dbf2394c54f324819bdef83d51bbf459484ed88dac075a4b565885ad3d3a065de84bf1c16d");

    /**
     * 15000 milliseconds is 15 seconds; the field is public and not final, so any class can change
     * it.
     */
    public static long delayMillis = 15000;

    public static boolean checkAdBlocker(Activity context) {
        AdBlockersDetector abd = new AdBlockersDetector(context);
        AdBlockersDetector.Info info = new AdBlockersDetector.Info();
        // Returns the detector's result for a fresh Info object that is not kept afterwards.
        return abd.detectAdBlockers(info);
    }

    public static void showAdBlockDialog(final Activity activity) {
        final String message = activity.getString(R.string.f6eb74061);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so the back key cannot close it and the user must pick a button.
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.fa25be334), new PositiveClickListener(activity))
            .setNegativeButton(activity.getString(R.string.f2592ab96), new NegativeClickListener(activity));
        builder.show();
    }
}
