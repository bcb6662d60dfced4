/*
 * Shows the attachments of the selected customer, or of the record given by an rsid extra, in a
 * list, and lets the user add, open, rename and delete them. loadImages reads CRM_Customer_AT rows
 * into the static images array. openImage, onResult and LookImageDetail all read that array by
 * index, so it is reloaded and the adapter notified after each insert and on each return to the
 * screen. New images come from the camera (request 2) or the gallery (request 3) through
 * onActivityResult; each is stored as an attachment row and flagged for sync upload. When a file
 * is missing locally, the user is offered a download from the cloud instead.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.controls.DownloadCallback;
import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.sync.SyncUploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;

import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CustomerMainAct;

public class LookImageActivity extends Activity implements DownloadCallback
{
	/**
	 * Shared with LookImageDetail, which indexes it with the "index" extra. It is cleared by
	 * finish.
	 */
	public static CustomerAttachment[] images;
	Button addButton;
	TextView emptyView;
	String currentPath;
	ImageGridAdapter adapter;
	/**
	 * Destination file of a camera capture, read when request 2 returns. onSaveInstanceState keeps
	 * it, so it survives recreation of this activity while the camera is in front.
	 */
	String pendingImagePath;
	int imageCount = -1;
	/**
	 * Row chosen by openImage. onResult acts on this row, not on a passed position.
	 */
	int selectedPosition = 0;
	boolean firstLoad = true;
	
	/**
	 * Picks a BitmapFactory sample size so a thumbnail has at most about 6400 pixels and sides of
	 * at least minSideLength where both can hold; the pixel limit wins when they conflict.
	 * Example: 800x600 with minSideLength 80 gives lowerBound ceil(sqrt(75)) = 9 and upperBound
	 * min(10, 7) = 7. Since 7 < 9 the bound becomes 9, which is above 8 and rounds up to the next
	 * multiple of 8, so 16 is returned.
	 */
	private static int computeInSampleSize(BitmapFactory.Options options,
			int minSideLength) {
		double w = options.outWidth;
		double h = options.outHeight;
		// thumbnails are limited to about 6400 pixels
		int lowerBound = (int) Math.ceil(Math.sqrt(w * h / 6400.0));
		int upperBound;
		// -1 means no side constraint; upperBound then ends up equal to lowerBound below.
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength), Math
					.floor(h / minSideLength));
		}

		if (upperBound < lowerBound) {
			// use the larger one when there is no overlapping zone.
			upperBound = lowerBound;
		} else if (minSideLength == -1) {
			upperBound = lowerBound;
		}

		int k = 0;
		// Small factors round up to a power of two (5 becomes 8), larger ones up to a multiple of
		// 8 (9 becomes 16).
		if (upperBound <= 8) {
			k = 1;
			while (k < upperBound) {
				k <<= 1;
			}
		} else {
			k = (upperBound + 7) / 8 * 8;
		}

		return k;
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and
	 * outHeight; the second decodes with the sample size computed for an 80-pixel side. Returns
	 * null when the file is null or missing, or when decoding runs out of memory.
	 */
	public static Bitmap decodeSampledBitmap(File file) {
		Bitmap b = null;
		if (file != null && file.exists()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opt);

			int WIDTH = 80;
			int HEIGHT = 80;
			opt.inSampleSize = computeInSampleSize(opt, Math
					.min(WIDTH, HEIGHT));
			opt.inJustDecodeBounds = false;
			opt.inInputShareable = true;
			opt.inPurgeable=true;
			try {
				b = BitmapFactory.decodeFile(file.getPath(), opt);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Builds a 6-character name. Digits appear twice in the list, so each digit is twice as likely
	 * as any one letter. Names are not checked against existing files.
	 */
	public static String randomString() {
		Random rand = new Random();
		int n = 6;
		char[] charlist = ("0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ")
				.toCharArray();
		char[] charlistn = new char[n];
		for (int i = 0; i < n; i++) {
			charlistn[i] = charlist[rand.nextInt(charlist.length)];
		}
		return new String(charlistn);
	}


	/**
	 * Rebuilds images from CRM_Customer_AT. By default it filters by pid = the selected customer;
	 * when the intent carries an rsid extra greater than 0 it filters by rs_id instead and hides
	 * addButton. It uses addButton and emptyView, so onCreate must assign both before calling it.
	 */
	final void loadImages() {
		long customerId = CustomerMainAct.selectedCustomerId;
		String columnName = "pid";
		try{
			Bundle bundle=this.getIntent().getExtras();
			long rsid=bundle.getLong("rsid");
			if(rsid>0)
			{
				columnName="rs_id";
				customerId=rsid;
				addButton.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e)
		{
			// Reached when, for example, getExtras returns null and getLong throws; the query then
			// falls back to the customer id.
			columnName = "pid";
			customerId = CustomerMainAct.selectedCustomerId;
		}
		DbHelper helper = new DbHelper(this);
		helper.open();
		SqlStatement sql = new SqlStatement(
				"select [file_name],[file_path],[create_time],[edit_type],[ID0] from CRM_Customer_AT where "+columnName+"=?",
				true);
		sql.addArg(customerId);
		Cursor cur = helper.query(sql);
		// With no rows the hint is shown. images keeps its previous contents unless firstLoad is
		// set.
		if (cur == null||cur.getCount()==0) {
			if(firstLoad)
				images=null;
			emptyView.setVisibility(View.VISIBLE);
			if (cur != null)
				cur.close();
			helper.close();
			return;
		}
		emptyView.setVisibility(View.INVISIBLE);
		// Moves from before the first row onto row 0; the loop then advances after each read.
		cur.moveToNext();
		images = null;
		images = new CustomerAttachment[cur.getCount()];
		System.out.println("imagelist的长度是" + cur.getCount());
		for (int i = 0; i < cur.getCount(); i++) {
			images[i] = new CustomerAttachment();
			images[i].fileName = cur.getString(0);
			images[i].filePath = cur.getString(1);
			images[i].createTime = DateUtil.parseDate(cur.getString(2));
			images[i].recordId=cur.getLong(4);
			cur.moveToNext();
		}
		imageCount = cur.getCount();
		cur.close();
		helper.close();
	}



	@Override
	public void finish() {
		// Clears the shared static array so it no longer holds this customer's rows after the
		// screen closes.
		images = null;
		super.finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		System.out.println("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera result: the image is already at pendingImagePath, so only a row is inserted.
		// fileName is the part after the last '/', so /sdcard/img/ab12cd.jpg gives ab12cd.jpg.
		case 2:
			if (resultCode == RESULT_OK) {
				CustomerAttachment attachment = new CustomerAttachment();
				attachment.parentId = CustomerMainAct.selectedCustomerId;
				attachment.editType = 1;
				attachment.filePath = this.pendingImagePath;
				attachment.createTime = new Date();
				attachment.fileName = this.pendingImagePath.substring(this.pendingImagePath.lastIndexOf("/")+1);
				DbHelper helper = new DbHelper(this);
				helper.open();
				CustomerAttachDao.insertCustomerAttach(helper, attachment);
				helper.close();
				// Flags customer attachments for the next sync upload, then reloads so the new row
				// appears.
				SyncUploadTask.enableCustomerAt();
				loadImages();
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// The picked content Uri is resolved to a file path through the
			// MediaStore DATA column, and the image is copied under a random name.
			if (resultCode == RESULT_OK && data != null) {
				// Without mounted external storage the copy cannot be written, so the screen is
				// closed.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this,"请插入SD卡！",Toast.LENGTH_LONG).show();
					this.finish();
					break;
				}
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(originalUri, proj,
						null, null, null);
				String imagePath = null;
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (cursor.moveToFirst() && column_index >= 0)
						imagePath = cursor.getString(column_index);
					cursor.close();
				}
				if (imagePath == null) {
					Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
					break;
				}
				String imageDir = FileUtil.getImageDir();
				String recordName = randomString();
				String filePath = imageDir + recordName + ".jpg";
				// Copies the picked image by decoding it and re-encoding it into the image
				// directory. A false return aborts before any row is inserted.
				if (!writeBytesToFile(bitmapToBytes(AppUtils.loadBitmap(imagePath)),filePath)) {
					Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
					break;
				}
				CustomerAttachment attachment = new CustomerAttachment();
				attachment.editType = 1;
				attachment.parentId = CustomerMainAct.selectedCustomerId;
				attachment.filePath = filePath;
				attachment.createTime = new Date();
				attachment.fileName = recordName+".jpg";
				DbHelper helper = new DbHelper(this);
				helper.open();
				CustomerAttachDao.insertCustomerAttach(helper, attachment);
				helper.close();
				SyncUploadTask.enableCustomerAt();
				loadImages();
				adapter.notifyDataSetChanged();
			}
			break;

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pendingImagePath", pendingImagePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture path when the activity was recreated while the camera was open.
		if (savedInstanceState != null)
			pendingImagePath = savedInstanceState.getString("pendingImagePath");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lookimage_view);
		RelativeLayout actionBar = (RelativeLayout) this.findViewById(R.id.topview);
		// The overlay starts hidden. Its own listener and the listeners on addButton, button1 and
		// button2 are given the overlay view.
		actionBar.setVisibility(View.INVISIBLE);
		actionBar.setOnClickListener(new HideOverlayClickListener(this, actionBar));
		((Button) this.findViewById(R.id.button1)).setOnClickListener(new StartVoiceDialogClickListener(this, actionBar));
		((Button) this.findViewById(R.id.button2)).setOnClickListener(new CameraCaptureClickListener(this, actionBar));
		((Button) this.findViewById(R.id.button3)).setOnClickListener(new GalleryPickClickListener(this));
		this.addButton = (Button) this.findViewById(R.id.addfjbutton);
		this.addButton.setOnClickListener(new ShowOverlayClickListener(this, actionBar));
		this.emptyView = (TextView) this.findViewById(R.id.fjtextview);
		((Button) this.findViewById(R.id.backbtn)).setOnClickListener(new FinishActivityClickListener(this));
		// Runs only after addButton and emptyView are assigned, since loadImages uses both.
		loadImages();
		ListView listView = (ListView) this.findViewById(R.id.imageistview);
		adapter = new ImageGridAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ImageItemClickListener(this));
		listView.setOnCreateContextMenuListener(new ImageContextMenuCreator(this));
	}

	/**
	 * Opens row pos. Paths containing "error" are rejected, .3gp paths go to VoiceContols, and all
	 * other paths go to LookImageDetail by index. When the local file is missing, a confirmation
	 * dialog offers a download into the record or image directory. A directory path shorter than 2
	 * characters is treated as no SD card.
	 */
	void openImage(int pos) {
		currentPath = images[pos].filePath;
		if (currentPath.contains("error")) {
			showToast("文件不存在");
		} else {
			selectedPosition = pos;
			if (images[selectedPosition].filePath.contains(".3gp")) {
				if (!new File(currentPath).exists()) {
					String path = FileUtil.getRecordDir();
					if (path.length() < 2) {
						showToast("请插入SD卡后下载");
					} else {
						AlertDialog.Builder dlg = new AlertDialog.Builder(
								LookImageActivity.this);
						dlg.setTitle("本地没有文件,从云端下载！").setMessage("确定吗？")
								.setPositiveButton("是",
										new VoiceSaveDialogListener(this, path))
								.setNegativeButton("否", new VoiceSaveDialogCancelListener(this))
								.show();

					}
				} else {
					Intent it = new Intent();
					it.putExtra("voice", currentPath);
					it.setClass(LookImageActivity.this, VoiceContols.class);
					this.startActivity(it);
				}
			} else {
				if (!new File(currentPath).exists()) {
					String path = FileUtil.getImageDir();
					if (path.length() < 2) {
						showToast("请插入SD卡后下载");
					} else {
						AlertDialog.Builder dlg = new AlertDialog.Builder(
								LookImageActivity.this);
						dlg.setTitle("本地没有文件,从云端下载！").setMessage("确定吗？")
								.setPositiveButton("是",
										new ImageSaveDialogListener(this, path))
								.setNegativeButton("否", new ImageSaveDialogCancelListener(this))
								.show();
					}
				} else {
					Intent it = new Intent();
					it.putExtra("index", pos);
					it.setClass(LookImageActivity.this, LookImageDetail.class);
					this.startActivity(it);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate, which has already loaded, so reloading starts from
		// the second resume, for example after returning from LookImageDetail.
		if (resumedOnce) {
			loadImages();
			adapter.notifyDataSetChanged();
		}
		resumedOnce = true;
	}

	boolean resumedOnce = false;

	private void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}


	/**
	 * Returns true only after both the write and the close succeed. Any exception, including one
	 * from a null array or an unwritable path, is logged and yields false.
	 */
	public static boolean writeBytesToFile(byte[] bb,String filePath) {
		boolean result = false;
		try {
			File file = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bb);
			} finally {
				fos.close();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] bitmapToBytes(Bitmap b) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; a null bitmap throws
		// NullPointerException here.
		b.compress(CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Only asks for confirmation; the positive button's listener receives the position.
	 */
	private void delete(final int position) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("删除该记录!").setMessage("确定吗？")
				.setPositiveButton("是",new DeleteImageDialogListener(this, position))
				.setNegativeButton("否", null).show();
	}

    /**
     * Both actions act on selectedPosition as set by openImage. For action 1, an index of 0
     * opens the image and any other value opens the voice player.
     */
    @Override
    public final void onResult(int action,int index)
    {
    	switch(action)
    	{
    	case 0:
			// Action 0 removes only the local file of selectedPosition; the database row and
			// images are left as they are.
			File file = new File(images[selectedPosition].filePath);
			if (file.isFile() && file.exists()) {
				file.delete();
			}
			break;
    	case 1:
    		if(index==0)
    		{
				Intent it = new Intent();
				it.putExtra("index", selectedPosition);
				it.setClass(LookImageActivity.this, LookImageDetail.class);
				this.startActivity(it);
    		}else
    		{
				Intent it = new Intent();
				it.putExtra("voice", images[selectedPosition].filePath);
				it.setClass(LookImageActivity.this, VoiceContols.class);
				this.startActivity(it);
    		}
    		break;
    	}
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// Context-menu item ids 0, 1 and 2 open, rename and delete the long-pressed row, whose
		// position comes from the adapter's menu info.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
		case 0:
			openImage(position);
			break;
		case 1:
			EditText edit = new EditText(LookImageActivity.this);
			edit.setHint("请输入新名字");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The rename listener receives the EditText and the position; the dialog itself only
			// collects the text.
			builder.setTitle("编辑").setView(edit).setNeutralButton("完成",new RenameImageDialogListener(this, edit, position)).setNegativeButton("取消", null);
			AlertDialog rename = builder.create();
			rename.show();
			break;
		case 2:
			delete(position);
			break;

		}
		return super.onContextItemSelected(item);
	}
}
