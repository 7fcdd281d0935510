/*
 * Persists a spinner choice as a single boolean preference: each selection opens the shared
 * preferences file named by PREFS_NAME, writes true for position 0 or false for position 1 under
 * one key, and commits synchronously.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.decryptstringmanager.DecryptString;

public class CustomOnItemSelectedListenerDeveComecarNoBoot implements AdapterView.OnItemSelectedListener {
	

	SharedPreferences prefs ;
	SharedPreferences.Editor editor;
	
	private Activity activity;


	/**
	 * Same file name as the other listeners, so all of them read and write one shared preference
	 * store.
	 */
	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");
	

	public CustomOnItemSelectedListenerDeveComecarNoBoot(Activity atividade) 
    {
      this.activity = atividade;
    }
   
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
		
			
			// The file is reopened on every selection, so nothing carries
			// over between calls.
			prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			editor = prefs.edit();
		
			// Positions other than 0 and 1 leave the key unchanged, though the empty edit is still
			// committed.
			switch (pos) {
			case 0:
				editor.putBoolean(DecryptString.decryptString("7031a427f91d05eb62af98437182aa74194b375e9ca8d89cc2e0354b0608ee59"), true);
				break;
				
			case 1:
				editor.putBoolean(DecryptString.decryptString("7031a427f91d05eb62af98437182aa74194b375e9ca8d89cc2e0354b0608ee59"), false);
				break;
				
			default:
				break;
			}
			// commit writes to disk before returning, so anything reading the store right after a
			// selection sees the new value.
			editor.commit();
			
		
		 
		
	}

	
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
