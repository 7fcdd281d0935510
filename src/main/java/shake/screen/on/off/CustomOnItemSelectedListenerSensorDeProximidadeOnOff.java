/*
 * Turns a spinner choice into a boolean preference and restarts the background service when it is
 * marked active. Position 0 stores false and position 1 stores true under one key; after the
 * synchronous commit, isServicoAtivado reads another boolean from the same store, and if it is
 * true TheService is stopped and started again with the same intent.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.decryptstringmanager.DecryptString;

public class CustomOnItemSelectedListenerSensorDeProximidadeOnOff implements AdapterView.OnItemSelectedListener {
	
	
	SharedPreferences prefs ;
	SharedPreferences.Editor editor;
	
	private Activity activity;


	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");


public CustomOnItemSelectedListenerSensorDeProximidadeOnOff(Activity atividade) {
	      this.activity = atividade;
	    }
   
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
		
		// Other positions write nothing, yet the commit and the restart check below still run.
		switch (pos) {
		
			case 0:
				editor.putBoolean(DecryptString.decryptString("60b8797b3720796d7de510a79c5cd1d150b905d4503c626bfce9938a461d77da"), false);
				break;
	
			
			case 1:
				editor.putBoolean(DecryptString.decryptString("60b8797b3720796d7de510a79c5cd1d150b905d4503c626bfce9938a461d77da"), true);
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
     * Reads prefs, which is only assigned in onItemSelected, so it must be called after a
     * selection has been handled; a missing key counts as inactive.
     */
    public boolean isServicoAtivado(){
    	return prefs.getBoolean(DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52"), false);
	}
		
	
}
