/*
 * Download progress screen. onCreate builds progressTimer and schedules a ShowProgressTimerTask
 * every second after a one-second delay, and onDestroy cancels it. The download button gets a
 * ShowProgressDownloadClickListener.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import cn.com.dalveria.db.ConfigStore;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SvrMain;

public class ShowProgressAct extends Activity{
   Timer progressTimer;
   TextView statusText;
   ProgressBar progressBar;
   Handler handler = new Handler();
   
   public ShowProgressAct() {
   }
   /**
    * Stores SvrMain.userId in ConfigStore under the key feeDbVer.
    */
   final void saveDbVersion() {
      ConfigStore cs = new ConfigStore(this);
      cs.setVersion("feeDbVer", SvrMain.userId);
   }
   /**
    * Needs progressTimer to exist already, so onCreate calls this only after building the timer.
    */
   final void startProgressPolling() {
	   progressTimer.scheduleAtFixedRate(new ShowProgressTimerTask(this), 1000L, 1000L);
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.show_progress);
      progressBar = (ProgressBar) findViewById(R.id.progressBar1);
      statusText = (TextView) findViewById(R.id.textview);
      Button button = (Button) findViewById(R.id.downBtn);
      button.setOnClickListener(new ShowProgressDownloadClickListener(this));
      progressTimer = new Timer();
      startProgressPolling();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The null check and reset make a repeated cancel harmless.
      if (progressTimer != null) {
         progressTimer.cancel();
         progressTimer = null;
      }
   }
   
}
