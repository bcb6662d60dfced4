/*
 * Pop-up activity that records a voice clip and hands it back as a result. The record button's
 * touch listener and the UI handler both receive this activity, and they drive startRecording,
 * discardRecording and finishWithRecording. A successful start launches a RecordingThread.
 * setVolumeLevel lights one to five bar images. A finished clip returns RESULT_OK with the file's
 * name and path, and any touch that reaches the activity itself closes it with no result.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Random;

import net.lorbenor.crmAdd.CusVisitAddAct;
import net.dalveria.bxmm.R;
import net.dalveria.common.AudioRecorder;
import net.dalveria.util.StorageDir;

public class PopVoice extends Activity {

	AudioRecorder recorder = new AudioRecorder();
	View.OnTouchListener recordTouchListener =new RecordTouchListener(this);
	Handler uiHandler=new RecordHandler(this);
	
	/**
	 * 音量级数
	 */
	int volumeLevel = 0;
	/**
	 * 音量图标层
	 */
	LinearLayout volumeLayout;
	//5级音量图标
	ImageView volumeBar5, volumeBar4, volumeBar3, volumeBar2, volumeBar1;

	private int elapsedSeconds;
	/**
	 * 录音文件
	 */
	private File audioFile;
	private AudioManager audioManager;
	private Button recordButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.voice_dialog);
		
		recordButton=(Button) findViewById(R.id.btnRecord);
		recordButton.setOnTouchListener(recordTouchListener);
		
		volumeLayout = (LinearLayout) findViewById(R.id.llShowVer);
		volumeBar5 = (ImageView) findViewById(R.id.ivVer5);
		volumeBar4 = (ImageView) findViewById(R.id.ivVer4);
		volumeBar3 = (ImageView) findViewById(R.id.ivVer3);
		volumeBar2 = (ImageView) findViewById(R.id.ivVer2);
		volumeBar1 = (ImageView) findViewById(R.id.ivVer1);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes, such as taps outside the button, close the pop-up
		// without setting a result.
		finish();
		return true;
	}

	
	public void exitbutton1(View view){
		finish();
	}
	
	class VolumeWaveView extends View{
		public VolumeWaveView(Context context,float x1,float y1,float x2,float y2) {
			super(context);
			
		}

		@Override
		protected void onDraw(Canvas canvas) {
		}
	}

	/**
	 * Bar k is lit exactly when k ≤ level. Going from 2 to 4, the second loop lights bars 4 and 3.
	 * Going from 4 to 1, the first loop darkens bars 2, 3 and 4. Levels should stay within 0–5 to
	 * match the five bar views.
	 */
	void setVolumeLevel(int volumeLevel) {
		// 每一级逐渐变暗
		for (int n = volumeLevel; n < this.volumeLevel; n++) {
			setBarImage(n + 1, 0);
		}
		// 每一级逐渐变亮
		for (int j = volumeLevel; j > this.volumeLevel; j--) {
			setBarImage(j, 1);
		}
		this.volumeLevel = volumeLevel;
	}

	/**
	 * 按名称查找第i级音量图标并设置亮暗图片
	 */
	void setBarImage(int i, int flag) {
		// The drawable name is built as ver_<bar>_<flag>, where flag 0 is the dark image and 1 the
		// bright one, so bar 3 lit resolves ver_3_1.
		final String IMAGE_TYPE = "drawable";
		final String IMAGE_PACKAGE = "net.dalveria.bxmm";
		int respID = getResources().getIdentifier("ver_" + i + "_" + flag,
				IMAGE_TYPE, IMAGE_PACKAGE);
		System.out.println(respID);
		// The bar view is found by the name "ivVer"+i, which maps a bar number to its view without
		// a switch.
		int imgId = this.getResources().getIdentifier("ivVer" + i, "id",
				"net.dalveria.bxmm");
		System.out.println("imgId:" + imgId);
		ImageView image = (ImageView) this.findViewById(imgId);
		image.setImageResource(respID);
	}
	
	/**
	 * 开始录音
	 */
	boolean startRecording() {
		// The file name is the record directory, six random characters and ".3gp"; audioFile is
		// set before the recorder starts.
		String path = StorageDir.getRecordDir();
		String randomName=randomFileName(6);
		
		audioFile = new File(path+randomName+".3gp");

		// If the recorder fails to start, no recording thread is created and false reports the
		// failure.
		if (!recorder.start(audioFile.getAbsolutePath())) {
			return false;
		}

		RecordingThread recordingThread = new RecordingThread(this);
		recordingThread.start();
		return true;
	}


	/**
	 * Stops recording and deletes the partial file. Exceptions are swallowed, so this can be
	 * called even when the recorder never started.
	 */
	void discardRecording() {

		try {
			recorder.stop();
			if (audioFile != null) {
				if (audioFile.exists()) {
					audioFile.delete();
				}
				audioFile=null;
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * 录音结束并返回结果
	 */
	void finishWithRecording() {

		// audioFile must be non-null here, which means startRecording must have succeeded first.
		recorder.stop();
		
		// The intent serves only as result data for setResult; finish() returns it to whichever
		// activity started this one.
		Intent returnData=new Intent(PopVoice.this,CusVisitAddAct.class);
		returnData.putExtra("fileName",audioFile.getName());
		returnData.putExtra("fileUrl", audioFile.getPath().toString());
		setResult(RESULT_OK, returnData);
		finish();
	}

	/**
	 * 生成随机文件名
	 */
	String randomFileName(int length) {
		String result = null;
		if (length < 1) {
			return result;
		}
		
		Random rand = null;
		char[] numbersAndLetters = null;
		char[] randBuffer = null;
		if (numbersAndLetters == null) {
			rand = new Random();
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"+"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
		}

		randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[rand.nextInt(numbersAndLetters.length)];
		}
		result = new String(randBuffer);

		return result;
	}
}
