/*
 * Handles a dialog's positive button by closing the dialog and starting an activity for an intent
 * built from decoded strings and a string resource.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.decryptstringmanager.DecryptString;

class PositiveClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    PositiveClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
        Intent intent = new Intent(DecryptString.decryptString("e42cdd74c5e283dca72db89f65fc18de9bb9e26d4e067c152d2b99a8f004b82e"));
        // The data URI is a decoded prefix with the app's string resource appended directly after
        // it.
        intent.setData(Uri.parse(DecryptString.decryptString("e454fa17fd7b2c8bab9b12368fd80fb649229c50d3457855c30ecb9fe131eb85") + activity.getString(R.string.fb3042700)));
        // If no installed app handles this intent, nothing opens.
        try {
            // Unlike the negative button, this leaves the activity open whether or not the intent
            // starts.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
