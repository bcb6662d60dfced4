/*
 * Download screen that starts the download service only when its static progress is not yet
 * positive. It then polls that progress every 100 ms through its handler and shows it on a 0 to
 * 100 bar. The start image stays disabled until the handler sees 100, and start just closes the
 * screen.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class downfilerr extends Activity {
    /**
     * Used only as a Runnable posted to the handler, not started as a thread.
     */
    Thread pollThread = new Thread(new ProgressPollRunnable(this));
    Handler progressHandler = new ProgressHandler(this);

    ImageView startImage;
    TextView statusView;
    ProgressBar progressBar;
    int stage = 1;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_down);
        Intent intent = new Intent(downfilerr.this, cn.com.lorbenor.InsuranceFee.DownFileService.class);
        // A positive progress means a download has already begun, so the service is not started a
        // second time.
        if (DownFileService.progress <= 0) {
            startService(intent);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        statusView = (TextView) findViewById(R.id.backview);
        startImage = (ImageView) findViewById(R.id.IVstart);
        startImage.setEnabled(false);
        statusView.setText("请稍等...");
        progressBar.setMax(100);
        progressHandler.post(pollThread);
    }

    public void start(View view) {
        this.finish();
    }
}
