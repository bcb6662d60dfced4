/*
 * Records a voice memo for a customer, driven by VoiceTouchListener on the record button.
 * startRecording writes to a randomly named file in the record directory and starts
 * VoiceVolumeThread. stopRecording saves the file as a customer attachment through saveRecord and
 * deletes it if saving fails. cancelRecording deletes both the file and any attachment row already
 * saved. Any touch the activity's views do not consume closes the dialog.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmeto.sync.SyncUploadTask;

import java.io.File;
import java.util.Date;
import java.util.Random;

import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.VoiceRecorder;
import net.dalveria.bxmm.R;

/**
 * 录音对话框
 * 
 */
public class VoiceDialog extends Activity {

	VoiceRecorder recorder = new VoiceRecorder();
	private Button recordButton;

	View.OnTouchListener recordTouchListener = new VoiceTouchListener(this);
	Handler handler = new VoiceVolumeHandler(this);

	int currentLevel = 0;

	/**
	 * Resolves both names at runtime: count 3 and index 1 put drawable ver_3_1 on the view with id
	 * ivVer3.
	 */
	private void setVersionImage(final int count, final int index) {
		final String vName = "ver_" + count + "_" + index;
		final int rId = this.getResources().getIdentifier(vName, "drawable",
				"net.dalveria.bxmm");
		final String idName = "ivVer" + count;
		final int imageId = this.getResources().getIdentifier(idName, "id",
				"net.dalveria.bxmm");
		((ImageView) this.findViewById(imageId)).setImageResource(rId);
	}

	private File recordFile;
	/**
	 * Stays 0 until saveRecord inserts an attachment; cancelRecording deletes the row only when
	 * the id is above 0.
	 */
	private long savedId = 0L;

	private boolean saveRecord() {
		final DbHelper db = new DbHelper(this);
		boolean saved = true;
		try {
			final Intent it = getIntent();
			// The "id0" extra is the parent customer id; a missing or non-numeric value lands in
			// the catch, and the method returns false.
			final String id0 = it.getExtras().getString("id0");
			final Long parentId = Long.parseLong(id0);

			final CustomerAttachment ca = new CustomerAttachment();
			ca.parentId = parentId;
			ca.filePath = this.recordFile.getPath();
			ca.createTime = new Date();
			ca.fileName = this.recordFile.getName();
			ca.editType = 1;

			db.open();

			// 保存附件
			this.savedId = CustomerAttachDao.insertCustomerAttach(db, ca);
		} catch (final Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// Closed on both paths; the upload is enabled only after a successful insert.
			db.close();
		}
		SyncUploadTask.enableCustomerAt();
		return saved;
	}

	final void setLevel(final int l) {
		// Lowering from 4 to 2 sets bars 3 and 4 to image 0, while raising from 2 to 4 sets bars 4
		// and 3 to image 1. Equal levels change nothing.
		for (int i = l; i < this.currentLevel; i++) {
			this.setVersionImage(i + 1, 0);
		}
		for (int i = l; i > this.currentLevel; i--) {
			this.setVersionImage(i, 1);
		}
		this.currentLevel = l;
	}

	final boolean startRecording() {
		boolean started = false;

		final String filePath = FileUtil.getRecordDir();

		final Random random = new Random();
		// Each of the six name characters is drawn uniformly from this array, in which the digits
		// appear twice.
		final char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
				.toCharArray();
		final char[] cs = new char[6];

		for (int i = 0; i < cs.length; i++) {
			cs[i] = chars[random.nextInt(chars.length)];
		}

		final String name = new String(cs);

		this.recordFile = new File(filePath + name + ".3gp");

		// The volume thread starts only when the recorder accepts the file. On false the method
		// returns false, and recordFile still names the file.
		if (this.recorder.start(this.recordFile.getAbsolutePath())) {
			new VoiceVolumeThread(this).start();
			started = true;
		}
		return started;
	}

	final void cancelRecording() {
		this.recorder.stop();
		// Ends VoiceVolumeThread, which runs while recorder is set.
		this.recorder = null;
		if (this.recordFile != null) {
			if (this.recordFile.exists()) {
				this.recordFile.delete();
			}
			this.recordFile = null;
		}
		if (this.savedId > 0L) {
			new DbHelper(this).database.delete("CRM_Customer_AT", "ID0="
					+ this.savedId, null);
		}
		// Detaches the touch listener so the button cannot start another recording.
		this.recordButton.setOnTouchListener(null);
	}

	final void stopRecording() {
		this.recorder.stop();
		// Ends VoiceVolumeThread, which runs while recorder is set.
		this.recorder = null;
		// A failed save deletes the recording so no unsaved file is left behind.
		if (!this.saveRecord()) {
			if (this.recordFile != null) {
				if (this.recordFile.exists()) {
					this.recordFile.delete();
				}
				this.recordFile = null;
			}
		}
	}

	public void exitbutton1(final View v) {
		this.finish();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	protected void onCreate(final Bundle m) {
		super.onCreate(m);

		this.setContentView(R.layout.voice_dialog);
		this.recordButton = (Button) this.findViewById(R.id.btnRecord);
		this.recordButton.setOnTouchListener(this.recordTouchListener);

		this.verLayout = (LinearLayout) this.findViewById(R.id.llShowVer);

		this.verImage5 = (ImageView) this.findViewById(R.id.ivVer5);
		this.verImage4 = (ImageView) this.findViewById(R.id.ivVer4);
		this.verImage3 = (ImageView) this.findViewById(R.id.ivVer3);
		this.verImage2 = (ImageView) this.findViewById(R.id.ivVer2);
		this.verImage1 = (ImageView) this.findViewById(R.id.ivVer1);
	}

	LinearLayout verLayout;

	ImageView verImage5;
	ImageView verImage4;
	ImageView verImage3;
	ImageView verImage2;
	ImageView verImage1;

}
