/*
 * Saves a spinner on/off choice as one boolean preference and restarts the background service when
 * it is marked active. Position 0 stores false and position 1 stores true; the edit is committed
 * synchronously before the active flag is read from the same store, so the restart happens only
 * after the new value is on disk.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.decryptstringmanager.DecryptString;

public class CustomOnItemSelectedListenerVibrationOnOff implements AdapterView.OnItemSelectedListener {

	SharedPreferences prefs ;
	SharedPreferences.Editor editor;
	

	private Activity activity;


	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");
	
	
	public CustomOnItemSelectedListenerVibrationOnOff(Activity atividade) 
    {
      this.activity = atividade;
     
    }
   
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
		
		// Any other position leaves the key as is, but the commit and restart check still run.
		switch (pos) {
		case 0:
			editor.putBoolean(DecryptString.decryptString("28d4aaf8d423627b8f2ce3e1d7c822e7"), false); 
			
			break;
			
		case 1:
			editor.putBoolean(DecryptString.decryptString("28d4aaf8d423627b8f2ce3e1d7c822e7"), true);
			break;
		
		}
		editor.commit();
	
		// restart the running service so it picks up the new setting
		if (isServicoAtivado()){
			Intent servico = new Intent(activity, TheService.class);
			activity.stopService(servico);
			activity.startService(servico);
		}
		  
		
		
	}

	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	
    /**
     * Depends on prefs set by onItemSelected; a missing flag reads as false.
     */
    public boolean isServicoAtivado(){
    	return prefs.getBoolean(DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52"), false);
	}
}
