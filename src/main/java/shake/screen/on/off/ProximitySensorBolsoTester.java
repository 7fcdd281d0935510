/*
 * Watches the proximity sensor on behalf of a Service and mirrors each reading into a boolean
 * preference. The constructor fetches the sensor manager, picks the default proximity sensor and
 * registers itself at normal delay, so events start arriving as soon as the object exists;
 * unregisterSensorProximidade must be called to stop them. On every event the key is set true for
 * a reading of exactly 0 and false for anything else, then committed.
 */
package shake.screen.on.off;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.decryptstringmanager.DecryptString;

public class ProximitySensorBolsoTester implements SensorEventListener {
	
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Service service;
    public static final String PREFS_NAME = DecryptString.decryptString("45643f41479d5efa0d66960e1f816d4276218a4fbf0a846439b3b042f652b2e1");
	
	SharedPreferences.Editor editor ;
	SharedPreferences prefs;
	
	
public ProximitySensorBolsoTester(Service servico) {

        service = servico;

        // The system service name comes from DecryptString and the result is cast to
        // SensorManager.
        sensorManager = (SensorManager) servico.getSystemService(DecryptString.decryptString("707ee0d438b11682b72912610511440d"));
        
        
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
      
                    
    }

    public void unregisterSensorProximidade() {
            sensorManager.unregisterListener(this);
    }
        
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

 
    @Override
    public void onSensorChanged(SensorEvent event) {
            
    	
    	prefs = service.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
		
            // a reading of 0 means something is covering the sensor
            if(event.values[0] != 0){
			  
            	editor.putBoolean(DecryptString.decryptString("cc344c32e0a57fba962397eb59cf6d2f"), false);          
            }
            else {
     		editor.putBoolean(DecryptString.decryptString("cc344c32e0a57fba962397eb59cf6d2f"), true);
        	 	
        	}
            editor.commit();
       
    }
}
