/*
 * Maps a spinner position from 0 to 7 onto integer preferences and restarts the background service
 * if it is marked active. Each position writes a fixed number to one shared int key, rising from
 * 10 at position 0 to 60 at position 7, plus the position index itself under a second int key.
 * After the synchronous commit, isServicoAtivado decides whether TheService is stopped and started
 * again.
 */
package shake.screen.on.off;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.decryptstringmanager.DecryptString;

public class CustomOnItemSelectedListenerVelocidadeDoShake implements AdapterView.OnItemSelectedListener {
	

	SharedPreferences prefs ;
	SharedPreferences.Editor editor;
	
	private Activity activity;


	public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");
    
	public CustomOnItemSelectedListenerVelocidadeDoShake(Activity atividade) 
    {
      this.activity = atividade;
     
    }
   
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		
			 prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			
			
			editor = prefs.edit();
			// Example: selecting position 3 stores 33 under the shared key and 3 under that case's
			// second key; positions outside 0 to 7 write nothing but the commit and restart check
			// still run.
			switch (pos) {
			
			case 0:
				
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 10);
				// The second key here differs from the one in every other case; only the first key
				// is shared by all eight positions.
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd301f0719cee211c58883f78bec9acbc22a"),0);
				break;
				
			case 1:
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 18);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd30b643b9fe57f00239df6f321b1ef8998f"),1);
				break;
				
			case 2:
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 25);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd30f393602f621bb76645a4de61d6ba7dae"),2);
				break;
				
			case 3:
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 33);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd30615b1a3aac6f5dd527e8b80aeccdfb0a"),3);
			
				break;
				
			case 4:
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 40);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd3007aee8fbaf88473dfb25e7d3852d1284"),4);
				break;
				
			case 5:
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 45);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd30335dfac6b826ace24de09e154b494335"),5);
				break;
				
			case 6:
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 52);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd30c5c3fb287ee49c325f662791f1fcc573"),6);
				break;
				
			case 7: 
				editor.putInt(DecryptString.decryptString("ac907353d1b8bee893ca4fa6d11a86fb98e7bc1aa1ac84581ad60d8457a22ad4"), 60);
				editor.putInt(DecryptString.decryptString("a2c616152476b55d354d7185ca83fd30bffa5974711c68be3c0d1936bda03951"),7);
			 break;
			}
			// The commit completes before isServicoAtivado reads the same store, so the write is
			// finished before any restart below.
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
     * Valid only after onItemSelected has set prefs; an absent key reads as false, leaving the
     * service untouched.
     */
    public boolean isServicoAtivado(){
    	return prefs.getBoolean(DecryptString.decryptString("5514301efcf09786f1e32e9c385639d9d6d98c681b4e1105fa272594350a7f52"), false);
	}

}
