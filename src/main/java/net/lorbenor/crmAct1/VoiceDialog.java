/*
 * Records a voice clip into a randomly named .3gp file under the storage directory, then stores a
 * file record linked to the customer id passed in the launching intent. A RecordTouchListener on
 * the record button and a RecordHandler are both built around this activity. startRecording starts
 * the recorder and then a RecordTask. finishRecording stops the recorder and saves the record,
 * deleting the file if saving fails. cancelRecording stops the recorder, deletes both the file and
 * any saved database row, and detaches the touch listener. setLevel lights a row of five numbered
 * level images.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Date;
import java.util.Random;

import net.dalveria.a.AudioRecorder;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.e.AppUtils;
import net.dalveria.h.FileRecord;
import net.dalveria.h.FileRecordDao;
import net.dalveria.j.StorageDir;

public class VoiceDialog extends Activity{
	private File recordFile;
	AudioRecorder recorder=new AudioRecorder();
	View.OnTouchListener touchListener=new RecordTouchListener(this);
	Handler handler=new RecordHandler(this);	
	/**
	 * Counts how many level images are currently shown as selected. setLevel compares each new
	 * value against it.
	 */
	int currentLevel=0;
	LinearLayout showVersionLayout; 
	private Button recordButton;
	ImageView ver5Image;
	ImageView ver4Image;
	ImageView ver3Image;
	ImageView ver2Image;
	ImageView ver1Image;
	/**
	 * Stays 0 until saveRecord inserts a row. cancelRecording deletes a row only when this value
	 * is above 0.
	 */
	private long savedRecordId=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.voice_dialog);
		recordButton=(Button) findViewById(R.id.btnRecord);
		recordButton.setOnTouchListener(touchListener);
		showVersionLayout=(LinearLayout)findViewById(R.id.llShowVer);
		
		ver5Image=(ImageView) findViewById(R.id.ivVer5);
		ver4Image=(ImageView) findViewById(R.id.ivVer4);
		ver3Image=(ImageView) findViewById(R.id.ivVer3);
		ver2Image=(ImageView) findViewById(R.id.ivVer2);
		ver1Image=(ImageView) findViewById(R.id.ivVer1);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes closes the dialog.
		finish();
		return true;
	}	
	public void exitbutton1(View v) {
		finish();
	}
	
	/**
	 * Returns false without starting the RecordTask when the recorder fails to start. The
	 * directory string is joined to the name with no separator added, giving for example dir +
	 * "aB3x9Q" + ".3gp".
	 */
	boolean  startRecording(){
		String saveDir=StorageDir.getDirPath();
		String name=randomString(6);
		recordFile=new File(saveDir+name+".3gp");
		if(!recorder.startRecording(recordFile.getAbsolutePath())){
			return false;
		}
		else{		
			new RecordTask(this).start();
			return true;
		}
		
	}
	
	/**
	 * Image n is shown selected exactly when n is at most the level. Going from 2 to 4, the second
	 * loop selects images 4 and 3. Going from 4 to 1, the first loop clears images 2, 3 and 4.
	 */
	void setLevel(int newLevel){
		//新级别小于当前级别时，把高于新级别的全部去掉；大于时，把新增的级别选中
		for(int i=newLevel;i < currentLevel;i++){
			setVersionImage(i+1, 0);
		}
		for(int i=newLevel;i > currentLevel;i--){			
			setVersionImage(i, 1);
		}
		currentLevel=newLevel;
	}
	
	/**
	 * 设置第几个图片的显示状态
	 * @param number 图片序号
	 * @param action 0,表示取消显示，1，表示选中显示
	 */
	void setVersionImage(int number,int action){
		// Resource names are built from the arguments; for example, number 3 with action 1 gives
		// drawable ver_3_1 and view id ivVer3. Only numbers that have matching resources work.
		int imageRsId=getResources().getIdentifier("ver_"+number+"_"+action, "drawable", "net.dalveria.bxmm");
		int reId=getResources().getIdentifier("ivVer"+number, "id", "net.dalveria.bxmm");
		ImageView v=(ImageView) findViewById(reId);
		v.setImageResource(imageRsId);
	}
	
	void  cancelRecording(){	
		recorder.stopRecording();
		if(recordFile!=null){
			if(recordFile.exists())
				recordFile.delete();
			recordFile=null;
		}
		if(savedRecordId > 0){
			DbHelper2 db=new DbHelper2(this);
			// Removes the row whose ID0 equals the id returned by the earlier insert, so a cancel
			// after saving leaves no database entry.
			db.database.delete("CRM_Customer_AT","ID0="+savedRecordId,null);
		}
		// With the listener removed, the record button no longer responds to touches after a
		// cancel.
		recordButton.setOnTouchListener(null);
	}

	void finishRecording(){
		recorder.stopRecording();
		// On a failed save the file is deleted, so no recording is kept without a database row.
		if(!saveRecord()){
			if(recordFile!=null){
				if(recordFile.exists())
					recordFile.delete();
				recordFile=null;
			}
		}
	}
	
	/**
	 * 保存录音记录到数据库
	 * @return 是否保存成功
	 */
	boolean saveRecord(){
		DbHelper2 db=new DbHelper2(this);
		
		try{
			// If the intent has no extras, getExtras returns null and the resulting exception is
			// caught, so the save returns false. If the CusID extra is missing, the id falls back
			// to 0.
			Long cusId=getIntent().getExtras().getLong("CusID",0);
			FileRecord fileRecord=new FileRecord();
			fileRecord.customerId=cusId;
			fileRecord.filePath=recordFile.getPath();
			fileRecord.createTime=new Date();
			fileRecord.fileName=recordFile.getName();
			fileRecord.fileType=1;
			db.open();
			// The returned id is kept so that cancelRecording can delete this row later.
			savedRecordId=FileRecordDao.insert(db,fileRecord,false);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		finally{
			// Runs on both paths, so the helper is closed even when the insert throws.
			db.close();
		}
		// The change notice is sent only after a successful save.
		AppUtils.notifyDataChanged();
		return true;
	}
	/**
	 * Returns null when length is below 1. The alphabet has 72 characters with the digits listed
	 * twice, so each digit has a 2 in 72 chance and each letter a 1 in 72 chance.
	 */
	String randomString(int length){
		if (length < 1) {
			return null;
		}
		Random randGen = null;
		char[] numbersAndLetters = null;
        		char[] randBuffer = new char[length];
        		if (randGen == null) {
           			randGen = new Random();
           			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
        		}
        		for (int i = 0; i < randBuffer.length; i++) {
            			randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        		}
        		return new String(randBuffer);
	}
}
