/*
 * Hold-to-record voice dialog. Pressing the button starts recording into a .3gp file with a random
 * name. VolumePollThread then posts the recorder's amplitude every 200 ms through handler, and
 * VoiceHandler turns it into a 0–5 level that setVolumeLevel draws as five bar images. On release,
 * finishRecording returns the file as the activity result, while cancelRecording deletes it.
 * Setting recorder to null is what stops the poll thread, so each activity instance records at
 * most once.
 */
package net.velmeto.CusVisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.VoiceRecorder;

import com.velmeto.Views.AddVisitRecord;

import java.io.File;
import java.util.Random;

import net.dalveria.bxmm.R;

public class PopVoice extends Activity {

	LinearLayout volumeLayout;
	ImageView ver5Image;
	ImageView ver4Image;
	ImageView ver3Image;
	ImageView ver2Image;
	ImageView ver1Image;
	/**
	 * The drawable "ver_<num>_<visibility>" and the view "ivVer<num>" are looked up by name in the
	 * net.dalveria.bxmm package. num runs 1–5, and visibility is 0 for an unlit bar or 1 for a lit
	 * one.
	 */
	private void showVolumeImage(int num, int visibility) {
		int verId = getResources().getIdentifier("ver_" + num + "_" + visibility, "drawable", "net.dalveria.bxmm");
		System.out.println(verId);
		int imgId = getResources().getIdentifier("ivVer" + num, "id", "net.dalveria.bxmm");
		System.out.println("imgId:" + imgId);
		ImageView iv = (ImageView) findViewById(imgId);
		iv.setImageResource(verId);
	}
	/**
	 * Number of bars currently drawn lit; it starts at 0.
	 */
	int currentLevel = 0;
	/**
	 * Only bars that change are redrawn. Going from 2 to 4 lights bars 4 and then 3. Going from 4
	 * to 1 dims bars 2, 3 and 4.
	 */
	final void setVolumeLevel(int level) {
		if (level < currentLevel) {
			for (int i = level; i < currentLevel; i ++) {
				showVolumeImage(i + 1, 0);
			}
		} else if (level > currentLevel) {
			for (int i = level; i > currentLevel; i --) {
				showVolumeImage(i, 1);
			}
		}
		currentLevel = level;
	}
	VoiceRecorder recorder = new VoiceRecorder();
	private File recordFile;
	/**
	 * Returns true only if the recorder accepted the path. The polling thread is started only in
	 * that case.
	 */
	final boolean startRecording() {
		boolean result = false;
		
		// The six random characters and ".3gp" are appended straight onto this directory string.
		String name = FileUtil.getRecordDir();
		Random random = new Random();
		String randomCode = "";
		// Each digit appears twice in this alphabet, so any single digit is twice as likely to be
		// drawn as any single letter.
		String random_code_string = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		char[] random_code = random_code_string.toCharArray();
		char[] result_code = new char[6];
		for (int i = 0; i < result_code.length; i++) {
			result_code[i] = random_code[random.nextInt(random_code.length)];
		}
		randomCode = new String(result_code);
		name += randomCode + ".3gp";
		recordFile = new File(name);
		
		if (recorder.start(recordFile.getAbsolutePath())) {
			new VolumePollThread(this).start();
			result = true;
		}
		
		return result;
	}
	/**
	 * Any exception here is ignored. If stop throws, the remaining steps in the try block are
	 * skipped.
	 */
	final void cancelRecording() {
		try {
			recorder.stop();
			// Ends VolumePollThread, which runs while recorder is set.
			recorder = null;
			if (recordFile != null) {
				if (recordFile.exists()) {
					recordFile.delete();
				}
				recordFile = null;
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * Needs recordFile set by an earlier successful startRecording. The result carries the bare
	 * file name and the file path.
	 */
	final void finishRecording() {
		recorder.stop();
		// Ends VolumePollThread, which runs while recorder is set.
		recorder = null;
		Intent intent = new Intent(this, AddVisitRecord.class);
		intent.putExtra("fileName", recordFile.getName());
		intent.putExtra("fileUrl", recordFile.getPath().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Created along with the activity on the main thread, so amplitude messages from the poll
	 * thread are handled on the UI thread.
	 */
	Handler handler = new VoiceHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_dialog);
		recordButton = (Button) findViewById(R.id.btnRecord);
		recordButton.setOnTouchListener(touchListener);
		volumeLayout = (LinearLayout) findViewById(R.id.llShowVer);
		ver5Image = (ImageView) findViewById(R.id.ivVer5);
		ver4Image = (ImageView) findViewById(R.id.ivVer4);
		ver3Image = (ImageView) findViewById(R.id.ivVer3);
		ver2Image = (ImageView) findViewById(R.id.ivVer2);
		ver1Image = (ImageView) findViewById(R.id.ivVer1);
	}
	public void exitbutton1(View view){
		finish();
	}
	private Button recordButton;

	/**
	 * Touches that reach the activity itself, rather than a child view, close the dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	View.OnTouchListener touchListener = new VoiceTouchListener(this);

	
}
