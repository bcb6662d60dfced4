/*
 * Activity that edits an existing visit record, loaded by the "id0" long extra, and its photo and
 * file attachments. onCreate reads the record and its attachments from the database, then fills
 * the form: result label, attachment grid, order-type radio buttons, visit time, description and
 * stage bar. The stage bar calls onSelected back with a stage number, and onSelected shows a
 * dialog of reasons for that stage. Camera, gallery and file-picker results arrive in
 * onActivityResult, which appends to photos and refreshes photoAdapter. photoPath is kept in the
 * saved instance state so a camera result can still find its file after the activity is recreated.
 */
package com.velmeto.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.util.AppUtils;
import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CusStageBar;
import net.velmeto.CloudAst.IndexCallback;

public class EditVisitRecord extends Activity implements IndexCallback {
	/**
	 * visitRecord is the row loaded in onCreate; its result, orderType, orderTime, description and
	 * workflowStage seed the form.
	 */
	OrderRecord visitRecord, visitDao;
	InsuranceImageAdapter photoAdapter;
	/**
	 * Filled from stored attachments in onCreate and appended to in onActivityResult; each append
	 * is followed by photoAdapter.notifyDataSetChanged() so the grid shows it.
	 */
	List<PhotoItem> photos = new ArrayList<PhotoItem>();
	TextView resultText;

	/**
	 * Draws six characters with replacement from a 72-character table, used as the base name for
	 * copied gallery images; the table lists the digits twice, so each digit is drawn with chance
	 * 2/72 against 1/72 for a letter, and names are not checked for uniqueness.
	 */
	static String randomString() {
		Random r = new Random();
		char dicts[] = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
				.toCharArray();
		char ss[] = new char[6];
		for (int i = 0; i < ss.length; i++) {
			ss[i] = dicts[r.nextInt(dicts.length)];
		}
		return new String(ss);
	}

	// 将字节数组bytes写到文件file中
	private static boolean writeBytesToFile(byte[] bytes, String path) {
		boolean ok = false;
		FileOutputStream fos = null;
		try {
			File fold = new File(path);
			fos = new FileOutputStream(fold);
			fos.write(bytes);
			fos.close();
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ok;
	}

	/**
	 * Refusal-reason code for the visit, taken from visitRecord.result in onCreate and reset to 1
	 * when the stage bar reports -1.
	 */
	int result ;

	@Override
	public final void onSelected(int type) {
		// -1 clears the reason without a dialog and leaves stage unchanged.
		if (type == -1) {
			result = 1;
			resultText.setText("");
			return;
		}
		String title = "";
		// Each stage from 2 to 7 has its own title and its own list of (code, label) reasons; any
		// other type leaves both the title and the list empty.
		final List choices = new ArrayList();
		switch (type){
		case 2:
			title = "电话约访";
			choices.add(new IdLabel(2007, "不相信"));
			choices.add(new IdLabel(2008, "不需要"));
			choices.add(new IdLabel(2009, "没兴趣"));
			choices.add(new IdLabel(2010, "反感推销"));
			choices.add(new IdLabel(2013, "打错了"));
			choices.add(new IdLabel(2014, "突然挂机"));
			choices.add(new IdLabel(2015, "借口没时间"));
			choices.add(new IdLabel(2016, "已经了解过了"));
			break;
		case 3:
			title = "跟踪面谈";
			choices.add(new IdLabel(3002, "信任不够"));
			choices.add(new IdLabel(3003, "不适用"));
			choices.add(new IdLabel(3004, "观念淡薄"));
			choices.add(new IdLabel(3005, "买过了"));
			choices.add(new IdLabel(3006, "问问别人"));
			choices.add(new IdLabel(3007, "发资料"));
			choices.add(new IdLabel(3008, "考虑一下"));
			choices.add(new IdLabel(3009, "以后再说"));
			break;
		case 4:
			title = "产品促成";
			choices.add(new IdLabel(4001, "邀约成功"));
			choices.add(new IdLabel(4002, "失约未见面"));
			choices.add(new IdLabel(4003, "见面未签约"));
			choices.add(new IdLabel(4004, "对产品有顾虑"));
			choices.add(new IdLabel(4005, "钱的问题"));
			choices.add(new IdLabel(4020, "和他人商量"));
			choices.add(new IdLabel(4021, "性格犹豫"));
			choices.add(new IdLabel(4022, "有人抢单"));
			break;
		case 5:
			title = "成交预收";
			choices.add(new IdLabel(5001, "口头答应"));
			choices.add(new IdLabel(5002, "已签合同"));
			choices.add(new IdLabel(5003, "已交定金"));
			choices.add(new IdLabel(5004, "没存钱"));
			choices.add(new IdLabel(5005, "资料不全"));	
			choices.add(new IdLabel(5007, "核保不通过"));
			choices.add(new IdLabel(5008, "返回动摇"));
			choices.add(new IdLabel(5009, "被抢单"));
			
			choices.add(new IdLabel(5010, "犹豫期内"));
			
		break;
		case 6:
			title = "老客户";
			choices.add(new IdLabel(1201, "成交"));
			choices.add(new IdLabel(1202, "转介绍"));
			choices.add(new IdLabel(1203, "二次开发"));
			choices.add(new IdLabel(1204, "理赔"));
			choices.add(new IdLabel(1205, "情感维系"));		
			break;
		case 7:
			title = "已经放弃";
			choices.add(new IdLabel(7001, "空错号"));
			choices.add(new IdLabel(7002, "外地号"));
			choices.add(new IdLabel(7003, "长期停机"));
			choices.add(new IdLabel(7004, "多次挂机"));
			choices.add(new IdLabel(7005, "多次没人接"));
			choices.add(new IdLabel(7006, "态度极差"));
			choices.add(new IdLabel(7007, "多次拒绝"));
			choices.add(new IdLabel(7008, "确实没钱"));
			choices.add(new IdLabel(7009, "毫无信用"));
			choices.add(new IdLabel(7010, "搞不定的"));
			break;
		}
		// stage is updated before the dialog opens, so it keeps the new value even if the user
		// cancels.
		stage = type;
		String[] labels = new String[choices.size()];
		for (int i = 0; i < labels.length; i++) {
			IdLabel il = (IdLabel) choices.get(i);
			labels[i] = il.label;
		}
		// Item 0 is preselected, and StageChoiceListener gets the same choices list so it can map
		// the picked index back to its IdLabel.
		new AlertDialog.Builder(this).setTitle(title)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(labels, 0, new StageChoiceListener(this, choices))
		.setNegativeButton("取消", null).show();
	}

	final void showToast (String s) {
		final Toast t = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
        t.show();
	}

	int stage;
	Spinner typeSpinner;
	TextView contentText;
	/**
	 * timeText is assigned in onCreate, so this works only after onCreate has run.
	 */
	public final void setVisitTime (Date date) {
		String timestr = DateUtil.formatDate( date);
		timeText.setText( timestr);
	}

	TextView timeText;
	EditText nameEdit, priceEdit, remarkEdit;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Result from a file picker that returns the name and location as "fileName" and "fileUrl"
		// extras; these entries get kind 2.
		case 100:
			if (resultCode == RESULT_OK && data != null) {
				PhotoItem photo = new PhotoItem(this);
				photo.name = data.getExtras().getString("fileName");
				photo.path = data.getExtras().getString("fileUrl");
				photo.kind = 2;
				photo.source = 1;
				photos.add(photo);
				photoAdapter.notifyDataSetChanged();
			}
			break;
		// Camera result carries no data, so the entry is built from photoPath, which must hold the
		// capture path when this result arrives; the name is the text after the last slash, e.g.
		// "/a/b/x.jpg" gives "x.jpg".
		case 2:
			if (resultCode == RESULT_OK) {
				PhotoItem photo = new PhotoItem(this);
				photo.kind = 1;
				photo.source = 1;
				photo.name = photoPath.substring(photoPath.lastIndexOf("/") + 1);
				photo.path = photoPath;
				photos.add(photo);
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// 将选取的图片复制到本地目录
			if (resultCode == RESULT_OK && data != null) {
				// The picked image is copied into the app's image directory, so external storage
				// must be mounted first.
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_LONG).show();
					break;
				}
				Uri mImageCaptureUri = data.getData();

				String[] proj = { MediaStore.Images.Media.DATA };

				ContentResolver resolver = getContentResolver();

				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = resolver.query(mImageCaptureUri, proj, null, null, null);
				String path = null;
				if (cursor != null) {
					// 最后根据索引值获取图片路径
					if (cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0)
						path = cursor.getString(cursor.getColumnIndex(proj[0]));
					cursor.close();
				}
				// path stays null if the query returns no cursor, no rows or no DATA column.
				if (path == null) {
					Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
					break;
				}
				String imgflieDir = FileUtil.getImageDir();// 图片保存路径
				String fileName = randomString();

				// The directory is joined without adding a separator, e.g. dir + "aB3x9z" +
				// ".jpg"; the entry's name is the random part without extension.
				String imgPath = imgflieDir + fileName + ".jpg";

				// The image is decoded, re-encoded in memory and written as a new file, so the
				// entry points at the copy and not at the gallery original.
				Bitmap img = AppUtils.loadBitmap(path);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				img.compress(Bitmap.CompressFormat.PNG, 100, baos);

				if (writeBytesToFile(baos.toByteArray(), imgPath)) {
					PhotoItem photo = new PhotoItem(this);
					photo.kind = 1;
					photo.name = fileName;
					photo.path = imgPath;
					photo.source = 1;
					photos.add(photo);
					photoAdapter.notifyDataSetChanged();
				} else
					Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/** Called when the activity is first created. */
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// photoPath is restored before anything else so that a pending camera result (request 2)
		// can still build its entry.
		if (savedInstanceState != null)
			photoPath = savedInstanceState.getString("photoPath");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.add_vist);
		
        LinearLayout layoutPay = (LinearLayout)findViewById(R.id.LineLayoutPay);
        // With permission 1 the pay section is hidden; otherwise its button is wired to
        // PayClickListener.
        if(PermissionUtil.isPowerValid(1,this)) layoutPay.setVisibility(View.GONE);
		else {
        	Button buttonPay = (Button)findViewById(R.id.btnVisitPay);
        	buttonPay.setOnClickListener(new PayClickListener(this)); 	
		}
		
		long id = getIntent().getExtras().getLong("id0");

		DbHelper dbh = new DbHelper(this);
		dbh.open();
		visitRecord = CusVisitDao.queryCusVisitById( dbh, id);
		// If the id matches no record, the database is closed and the activity finishes before any
		// view is wired.
		if (visitRecord == null) {
			dbh.close();
			finish();
			return;
		}
		
		ImageView imagePercolate =  (ImageView) findViewById(R.id.choolbtn);
		imagePercolate.setOnClickListener(new ChooseClickListener(this,imagePercolate));
		// A stored value of "1" under "pop"/"visit" selects the highlighted image for the choose
		// button.
		String status =AppUtils.getStoredValueWith("pop","visit",dbh);
		if(status.equals("1"))
			imagePercolate.setImageResource(R.drawable.chools_sel);
		
		result = visitRecord.result;
		resultText = (TextView)findViewById( R.id.resultText);
		String resultLabel = Labels.refusalReasonLabel( result);
		resultText.setText( resultLabel);

		GridView gridview = (GridView) findViewById(R.id.myGridView);

		SqlStatement sst = new SqlStatement("rs_id =?", true);
		sst.addArg(id);
		CustomerAttachment[ ] carrs = CustomerAttachDao.queryCustomerAttachs(dbh, sst, "ID0");
		
		if (carrs != null)
            for (int i = 0; i < carrs.length; i++) {    
            	PhotoItem photo = new PhotoItem(this);
            	photo.name = carrs[i].fileName;
            	photo.path = carrs[i].filePath;
            	// Attachment kind comes from the path alone: any path containing ".jpg" gets kind
            	// 1, as for camera and gallery images, e.g. "/x/a.jpg"; anything else gets kind 2,
            	// as for picked files.
            	if(photo.path.indexOf(".jpg") != -1)  photo.kind = 1; 
            	else photo.kind = 2;
                photos.add(photo);

            }
        
        // All database reads are done by this point, so the helper is closed before the views are
        // bound.
        dbh.close();
        
        photoAdapter = new InsuranceImageAdapter(this);
        gridview.setAdapter(photoAdapter);
        gridview.setOnItemClickListener(new PhotoItemClickListener(this));
        
        RadioButton group1RadioButton1,group1RadioButton2,enterGroup1RadioButton ;
        RadioGroup group1RadioGroup ;
        group1RadioButton1 = (RadioButton) findViewById(R.id.radiobutton1);
        group1RadioButton2 = (RadioButton) findViewById(R.id.radiobutton2);
        enterGroup1RadioButton = (RadioButton) findViewById(R.id.radiobutton3);
        group1RadioGroup = (RadioGroup)findViewById(R.id.radiogroup1);
        group1RadioGroup.setOnCheckedChangeListener(
        		new RadioCheckedListener(this,group1RadioButton1,group1RadioButton2,enterGroup1RadioButton));
        
		 // orderType 2, 3 and 4 check one of the three radio buttons; any other value leaves none
		 // checked.
		 switch (visitRecord.orderType) {
		 case 2:
			 group1RadioButton1.setChecked(true);
			 break;
		 case 3:
			 group1RadioButton2.setChecked(true);
			 break;
		 case 4:
			 enterGroup1RadioButton.setChecked(true);
			 break;
		 }

		 Button bt1 = (Button)findViewById(R.id.addimage1);
		 Button bt2 = (Button)findViewById(R.id.addvoid);
		 Button bt3 = (Button)findViewById(R.id.addimage2);
		 
		 bt2.setOnClickListener( new AddVoidClickListener(this));
		 
		 bt1.setOnClickListener( new AddImageClickListener(this));
		 
		 bt3.setOnClickListener( new GalleryPickClickListener(this));
		 
		timeText = (TextView)findViewById(R.id.vistTime);
		timeText.setOnFocusChangeListener( new EditVisitTimeFocusListener(this));
		// timeText reacts both to focus changes and to clicks, through separate listeners.
		timeText.setOnClickListener( new SaveVisitClickListener(this));
		timeText.setText( DateUtil.formatDate( visitRecord.orderTime));

		contentText = (TextView)findViewById(R.id.vistText);
		// Every occurrence of the "&预约详情:" marker is removed from the description before it is
		// shown for editing.
		contentText.setText(visitRecord.description.replace( "&预约详情:", ""));

		Button bt6 = (Button) findViewById(R.id.subbtn1); // 添加提交按钮>>>>
		bt6.setOnClickListener( new SubmitClickListener(this));

		Button bt7 = (Button) findViewById(R.id.clearbtn);
		bt7.setOnClickListener( new VisitCancelClickListener(this));

		stage = visitRecord.workflowStage;	
		CusStageBar cusStageBar1 = (CusStageBar) findViewById(R.id.cusStageBar1);
		// The stage bar gets this activity as its IndexCallback, so stage picks come back through
		// onSelected.
		cusStageBar1.setStage( stage, this, false);
	}

	int pendingCount = 0;
	String photoPath;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only photoPath is saved; the other fields are rebuilt from the database in onCreate.
		outState.putString("photoPath", photoPath);
	}
}
