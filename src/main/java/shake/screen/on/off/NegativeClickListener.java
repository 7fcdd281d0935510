/*
 * Handles a dialog's negative button by closing the dialog and then finishing the activity it was
 * built with.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    NegativeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
        // Declining therefore leaves the screen entirely.
        activity.finish();
    }
}
