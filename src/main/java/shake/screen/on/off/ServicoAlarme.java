/*
 * A Service whose start and cancel methods forward the Context given to its constructor to an
 * Alarm instance's SetAlarm and CancelAlarm; binding is not offered, as onBind returns null.
 */
package shake.screen.on.off;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ServicoAlarme extends Service {
	
	
  Context context;
  
  
  Alarm alarm = new Alarm();
  
   
  public ServicoAlarme(Context applicationContext) {
	  
     this.context = applicationContext;
     
     
  }

  @Override
  public void onCreate() {
      super.onCreate();
  }

  
  public void onStart(Context context, Intent intent, int startId) 
  {
	  
  }
  
  public void iniciaServico() 
  {
	 
		alarm.SetAlarm(context);

  }

  public void cancelaServico() 
  {
	  
		alarm.CancelAlarm(context);
      
  }

  @Override
  public IBinder onBind(Intent intent) 
  {
    
	  return null;
   }
}
