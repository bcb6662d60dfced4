/*
 * Opens a media attachment from its local path or, when the file is missing, offers to download it
 * and opens it afterwards. Each constructor either starts LookImageDetail or VoiceContols
 * directly, or shows a confirm dialog. That dialog's yes listener stores a new path in filePath
 * and runs a DownloadDialog with this object as callback. onResult then uses filePath, context and
 * recordId to record the path in the database and open the file.
 */
package net.velmeto.attach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.controls.DownloadCallback;
import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.LookImageDetail;
import com.velmeto.sync.SyncUploadTask;

import java.io.File;

public final class AttachmentOpener implements DownloadCallback{
	/**
	 * Starts as the requested path. A download listener replaces it with a new random download
	 * path, which onResult stores and opens.
	 */
	String filePath;
	Context context;
	long recordId;

	/**
	 * 播放声音
	 * @param voiceName  音频文件路径
	 */
	public AttachmentOpener(Context context, String voiceName, Long recordId) {
		// Fields are filled only in the missing-file branch, because that is the only branch that
		// can reach onResult.
		if( !new File( voiceName ).exists() ) {
			String sd = FileUtil.getSdPath();
			// An SD path shorter than two characters counts as no SD card, so no download is
			// offered.
			if( sd.length()<2 ) {
				AppUtils.showToast("请插入SD卡后下载", context);
				return;
			}
			filePath=voiceName;
			this.context= context;
			this.recordId=recordId;
			new AlertDialog.Builder(context).setTitle("本地没有文件,从云端下载！")
			.setMessage("确定吗？")
			.setPositiveButton("是", new VoiceDownloadListener( this, sd, recordId, context ) )
			.setNegativeButton("否", new VoiceCancelListener( this ) ).show();
		} else {
			Intent i = new Intent();
			i.putExtra("voice", voiceName);
			i.setClass(context,VoiceContols.class);
			context.startActivity(i);
		}
	}
	
	/**
	 * 打开多媒体文件
	 */
	public AttachmentOpener(Context context, String filename, Long recordId,byte tp) {
		this.filePath=filename;
		this.context= context;
		this.recordId=recordId;
		String sd = FileUtil.getSdPath();
		if( sd.length()<2 ) {
			AppUtils.showToast("请插入SD卡后下载", context);
			return;
		}
		if( filename.contains("error") ) {
			AppUtils.showToast("文件不存在", context);
			return;
		}
		// Names without ".3gp" open in LookImageDetail with index -1 and download as .jpg with
		// code 8. ".3gp" names play in VoiceContols and take the video download with code 9.
		if( !filename.contains(".3gp") ) {
			if( !new File( filename ).exists() ) {
				new AlertDialog.Builder(context).setTitle("本地没有文件,从云端下载！")
				.setMessage("确定吗？")
				.setPositiveButton("是", new ImageDownloadListener( this, sd, recordId, context ) )
				.setNegativeButton("否", new ImageCancelListener( this ) ).show();
			} else {
				Intent intent = new Intent(context,LookImageDetail.class);
				intent.putExtra("index", -1);
				intent.putExtra("url",filename);
				context.startActivity(intent);
			}
		} else {
			if( !new File( filename ).exists() ) {
				new AlertDialog.Builder(context).setTitle("本地没有文件,从云端下载！")
				.setMessage("确定吗？")
				.setPositiveButton("是", new VideoDownloadListener( this, sd, recordId, context ) )
				.setNegativeButton("否", new VideoCancelListener( this ) ).show();
			} else {
				Intent i = new Intent();
				i.putExtra("voice", filename);
				i.setClass(context,VoiceContols.class);
				context.startActivity(i);
			}
		}
	}
	
	@Override
	public final void onResult(int result,int tp) {
		// A result of 0 removes any file at the download path and skips the database update.
		if( result==0 ) {
			File f = new File(filePath);
			if(f.isFile() && f.exists())
				f.delete();
			return;
		}
		// tp is the code the listener passed to DownloadDialog: 8 for image, 9 for video, 1 for
		// call recording. Any other code leaves the file and database untouched.
		switch (tp) {
		case 8: {//图片下载
			DbHelper db = new DbHelper(context);
			db.open();
			// Repoints the row at the downloaded path with edit_type 2. recordId is a long, so it
			// concatenates as a plain number.
			String sql = "update CRM_Customer_AT set file_path=?,edit_type=? where ID0="+recordId;
			SqlStatement st = new SqlStatement(sql,true);
			st.addArg( filePath );
			st.addArg( 2 );
			db.execute(st);
			db.close();
			Intent intent=new Intent(context,LookImageDetail.class);
			intent.putExtra("index", -1);
			intent.putExtra("url",filePath);
			context.startActivity( intent );
			SyncUploadTask.enableCustomerAt();
		}break;
		case 9: {//视频下载
			DbHelper db = new DbHelper(context);
			db.open();
			String sql = "update CRM_Customer_AT set file_path=?,edit_type=? where ID0="+recordId;
			SqlStatement st = new SqlStatement(sql,true);
			st.addArg( filePath );
			st.addArg( 2 );
			db.execute(st);
			db.close();
			Intent i = new Intent();
			i.putExtra("voice", filePath);
			i.setClass(context,VoiceContols.class);
			context.startActivity(i);
			SyncUploadTask.enableCustomerAt();
		}break;
		case 1: {//拨打电话下载
			DbHelper db = new DbHelper(context);
			db.open();
			// Call recordings update SY_CallTelLog.fileName and enable the call-log sync instead
			// of the customer-attachment one.
			String sql = "update SY_CallTelLog set fileName=?,edit_type=? where ID0="+recordId;
			SqlStatement st = new SqlStatement(sql,true);
			st.addArg( filePath );
			st.addArg( 2 );
			db.execute(st);
			db.close();
			Intent i = new Intent();
			i.putExtra("voice", filePath);
			i.setClass(context,VoiceContols.class);
			context.startActivity(i);
			SyncUploadTask.enableCallLog();
		}break;
		default:
			break;
		}
	}
}
