/*
 * Stores a spinner choice as one boolean preference and, when position 1 is picked, also shows an
 * informational dialog. Position 0 writes false and position 1 writes true under the same key, and
 * the editor is committed after the switch in both cases. The dialog does not gate the write: it
 * is shown first, but the value is stored straight away, whether or not the user has pressed its
 * button.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.decryptstringmanager.DecryptString;

public class CustomOnItemSelectedListenerDeveDesligarTelaBloqueandoAparelho implements AdapterView.OnItemSelectedListener {
	
	
	SharedPreferences prefs ;
	SharedPreferences.Editor editor;
	
	private Activity activity;
	/**
	 * Matches the file name used by the other listeners, so this flag lives in the same store they
	 * read.
	 */
	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");
	
public CustomOnItemSelectedListenerDeveDesligarTelaBloqueandoAparelho(Activity atividade) 
{
      this.activity = atividade;
}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			
	// Preferences and editor are fetched again on every selection; the fields only ever hold the
	// latest ones.
	prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	editor = prefs.edit();
		
		// Any other position adds nothing, so the commit below saves an empty edit.
		switch (pos) {
		
		
		case 0:
			editor.putBoolean(DecryptString.decryptString("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f"), false); 
			break;
		
		
		case 1:
			showConfirmationDialog();
			editor.putBoolean(DecryptString.decryptString("d2ced32bbfc0db704c1b7d8221e4d0a3974da5e173f7d94df9c96e18b9ec94a0ec7e2099596306aa946b2e9dbc90571f"), true); 
		break;
			
	
		}
		editor.commit();
}

@Override
public void onNothingSelected(AdapterView<?> arg0) {
	
}

/**
 * Builds a non-cancelable dialog with a custom dark-gray, centred title view; back and outside
 * taps do nothing, and the only way out is the positive button, which just dismisses it.
 */
private void showConfirmationDialog() {
	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	  TextView title = new TextView(activity);
      title.setText(activity.getString(R.string.dialogTitle));
      title.setBackgroundColor(Color.DKGRAY);
      title.setPadding(10, 10, 10, 10);
      title.setGravity(Gravity.CENTER);
      title.setTextColor(Color.WHITE);
      title.setTextSize(20);
     
	
	builder.setCustomTitle(title);
     builder.setMessage(activity.getString(R.string.dialogMessage))
            .setPositiveButton(activity.getString(R.string.positiveButton), new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}).setCancelable(false);
	AlertDialog alert = builder.create();
     alert.show();
	
}

}
