/*
 * Handles a tap on the voice item of the current day-detail page, acting only on type-5 entries.
 * It loads the entry's NoteRecord and, for a voice note, plays the local file through
 * VoiceContols. If the file is missing, it offers a download through DownloadConfirmListener, or
 * shows a toast when no SD card path exists. Any exception ends in a failure toast.
 */
package net.velmeto.Calendar;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;
import cn.com.dalveria.util.AppUtils;

import java.io.File;

final class VoiceFileClickListener implements View.OnClickListener {
	final DayPagerAdapter owner;

	VoiceFileClickListener(DayPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The current page's entry is read from the activity's dayList at currentIndex.
		DayListClass dlc = (DayListClass) this.owner.activity.dayList.get(this.owner.activity.currentIndex);
		int type = dlc.dayType;
		try {
			// Any other dayType does nothing.
			if (type == 5) {
				DbHelper db = new DbHelper(this.owner.activity);
				db.open();
				NoteRecord e = NoteRecordStore.findNoteRecord(db,
						dlc.dayId);
				System.out.println(e.filePath);
				db.close();
				if (e.type == 2 && e != null) {
					File file = new File(e.filePath);
					if (!file.exists()) {
						// An empty SD card path means there is no storage to download into, so
						// only a toast is shown.
						if (AppUtils.getSdCardPath().length() == 0) {
							AppUtils.showToast("请插入SD卡后下载",
									this.owner.activity);
						} else {
							// The 否 button has no listener and just closes the dialog.
							new AlertDialog.Builder(
									this.owner.activity)
									.setTitle("本地没有文件,从云端下载!")
									.setMessage("确定吗？")
									.setPositiveButton(
											"是",
											new DownloadConfirmListener(this.owner,
													e)).setNegativeButton("否",
											null).show();
					
						}
					} else {
						Intent intent = new Intent();
						// VoiceContols receives the file path in the voice extra.
						intent.putExtra("voice", e.filePath);
						intent.setClass(this.owner.activity, VoiceContols.class);
						this.owner.activity.startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			// Any exception from the lookup, the file check or the dialogs lands here; it is
			// logged and a failure toast is shown.
			e.printStackTrace();
			AppUtils.showToast("打开录音失败", this.owner.activity);
		}
	}
}
