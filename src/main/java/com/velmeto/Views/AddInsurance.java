/*
 * A form of text fields, two date fields, a unit spinner and a photo grid. Photos arrive through a
 * chain of activity results: request 100 chooses camera or gallery, request 0 receives a camera
 * shot and request 1 a gallery pick, while requests 3 and 4 return the dates. Each accepted photo
 * becomes a CustomerAttachment in attachments, with its file under FileUtil.getImageDir(). In
 * finish, the saved flag decides whether those files survive.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.util.AppUtils;
import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.CloudAst.EditCusInfoDialog1;

public class AddInsurance extends Activity{
	EditText nameEdit,insuredEdit, startDateEdit,endDateEdit,amountEdit,premiumEdit,periodEdit,remarkEdit,contactEdit;
	Spinner unitSpinner;
	GridView imageGrid;
	ImageAdapter imageAdapter;
	RelativeLayout body1Layout,body2Layout;
	/**
	 * Target file of the camera shot in progress; it is set before the camera starts and read back
	 * in request 0.
	 */
	String capturePath;
	List attachments=new ArrayList();
	int selectedUnit=0;
	Date startDate=null,endDate=null;
	@Override
	public void finish() {
		// unsaved attachments: remove their image files
		if(!saved&&attachments!=null){
			for (Iterator iterator = attachments
					.iterator(); iterator.hasNext();) {
				CustomerAttachment at = (CustomerAttachment) iterator
						.next();
				try {
					new File(at.filePath).delete();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		super.finish();
	}
	/**
	 * Toggles the first section between GONE and VISIBLE and swaps the ivHidd1 icon, with the
	 * layout looked up once and cached. Any state other than GONE, including INVISIBLE, counts as
	 * shown.
	 */
	public void hidd1(View v) {
		if(body1Layout==null)body1Layout=(RelativeLayout)findViewById(R.id.rlBody1);
		if(body1Layout.getVisibility()==View.GONE){
			body1Layout.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_0);
		}
		else{
			body1Layout.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}
	public void hidd2(View v) {
		if(body2Layout==null)body2Layout=(RelativeLayout)findViewById(R.id.rlBody2);
		if(body2Layout.getVisibility()==View.GONE){
			body2Layout.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.ivHidd2)).setImageResource(R.drawable.add_ins_top_hidd_0);
		}
		else{
			body2Layout.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.ivHidd2)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}
	/**
	 * Opens the option chooser for request 100. Its handler treats value 0 as the first option,
	 * the camera, and 1 as the second, the gallery.
	 */
	public void showAddImgMethod(View v){
		Intent it=new Intent(this,EditCusInfoDialog1.class);
		it.putExtra("i", 100);
		it.putExtra("options", new String []{"拍照","从相册"});
		it.putExtra("proName", "照片");
		startActivityForResult(it, 100);
	}
	boolean saved=false;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int ii=-1;
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 3, 4 and 100 succeed with result code 1, while the camera and gallery requests
		// 0 and 1 succeed with RESULT_OK, which is -1.
		switch (requestCode) {
		case 3:
			if(resultCode==1){
				// The value extra is epoch milliseconds as a decimal string, and non-numeric text
				// throws NumberFormatException here.
				String date=data.getStringExtra("value");
				startDate=new Date(Long.parseLong(date));
				SimpleDateFormat spd=new SimpleDateFormat("yyyy-MM-dd");
				startDateEdit.setText(spd.format(startDate));
			}
			break;
		case 4:
			if(resultCode==1){
				String date=data.getStringExtra("value");
				endDate=new Date(Long.parseLong(date));
				SimpleDateFormat spd=new SimpleDateFormat("yyyy-MM-dd");
				endDateEdit.setText(spd.format(endDate));
			}
			break;
		case 100:
			if (resultCode==1) {
				// A missing or non-numeric value leaves ii at -1, which matches neither branch, so
				// nothing opens.
				try{
				ii=Integer.parseInt(data.getStringExtra("value"));
				}catch(Exception ex){}
				System.out.println(ii);
				if (ii==0) {//拍照
					// The break leaves the switch, so no capture starts without mounted external
					// storage.
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_LONG).show();
						break;
					}
					String folder=FileUtil.getImageDir();
					String randStr=LookImageActivity.randomString();
					// A random name gives each shot its own file, and EXTRA_OUTPUT makes the
					// camera write the full image there.
					capturePath= folder
							+ randStr+ ".jpg";
					try {
						Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
				
						this.startActivityForResult(i, 0);
					} catch (Exception ex) {
						AppUtils.showToast("调用系统摄像头失败 ，请拍照通过相册添加", this);
					}
				}else if(ii==1){								//相册
					try {
						Intent	i=new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						this.startActivityForResult(i, 1);
					} catch (Exception ex) {
						AppUtils.showToast("系统相册调用失败 ，检查系统自带相册", this);
					}
				}
			}
			break;
		case 0://拍摄完
			if (resultCode == RESULT_OK) {
				CustomerAttachment at = new CustomerAttachment();
				at.createTime = new java.util.Date();
				at.editType = 1;
				// fileName is whatever follows the last slash, so /images/ab12.jpg gives ab12.jpg.
				at.fileName = capturePath.substring(capturePath.lastIndexOf("/") + 1);
				at.filePath = capturePath;
				// The parent id is the launch extra id0 parsed as a long, so that extra must be
				// present and numeric. Gallery picks take CustomerMainAct.selectedCustomerId
				// instead.
				at.parentId=Long.valueOf(getIntent().getExtras().getString("id0"));
				attachments.add(at);
				imageAdapter.notifyDataSetChanged();
			}
			break;
		case 1:	//相册
			if(resultCode==RESULT_OK&&data!=null){
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_LONG).show();
					break;
				}
				Uri sd=data.getData();
	            String[] strings = {MediaStore.Images.ImageColumns.DATA};

	            // The DATA column gives the picked image's file path. path stays null when the
	            // cursor is null or empty, or lacks that column.
	            Cursor cursor = getContentResolver().query(sd, strings, null, null, null);

	            String path = null;
	            if (cursor != null) {
	            if (cursor.moveToFirst() && cursor.getColumnIndex(strings[0]) >= 0)
	            path = cursor.getString(cursor.getColumnIndex(strings[0]));
	            cursor.close();
	            }

				// Copying gives the attachment a file of its own, so finish can delete it without
				// touching the gallery original.
				String fileStorageFolder = FileUtil.getImageDir();
				String orgFileName = LookImageActivity.randomString();
				String orgFullPath = fileStorageFolder + orgFileName
						+ ".jpg";
				// copy the picked image into the app folder
				if(path==null||!LookImageActivity.writeBytesToFile(LookImageActivity.bitmapToBytes(AppUtils.loadBitmap(path)), orgFullPath))
				{Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
				break;
				}
				CustomerAttachment at=new CustomerAttachment();
				at.editType = 1;
				at.parentId = CustomerMainAct.selectedCustomerId;
				at.filePath=orgFullPath;
				at.createTime=new java.util.Date();
				at.fileName=orgFileName+".jpg";
					attachments.add(at);
					imageAdapter.notifyDataSetChanged();
					System.out.println(attachments.size());
			}
			break;
		}
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// capturePath is kept because the camera app can cause this activity to be recreated
		// before request 0 returns.
		outState.putString("capturePath", capturePath);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored in onCreate, which runs before a pending result is delivered, so request 0
		// still finds the shot's path.
		if(savedInstanceState!=null)capturePath=savedInstanceState.getString("capturePath");
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addinsurance);
		nameEdit=(EditText)findViewById(R.id.e1);
		insuredEdit=(EditText)findViewById(R.id.e2);
		startDateEdit=(EditText)findViewById(R.id.e3);
		endDateEdit=(EditText)findViewById(R.id.e4);
		amountEdit=(EditText)findViewById(R.id.e5);
		premiumEdit=(EditText)findViewById(R.id.e6);
		periodEdit=(EditText)findViewById(R.id.e7);
		remarkEdit=(EditText)findViewById(R.id.e8);
		contactEdit=(EditText)findViewById(R.id.e9);
		
		unitSpinner=(Spinner)findViewById(R.id.s1);
		
		imageGrid=(GridView)findViewById(R.id.gvImg);
		imageAdapter=new ImageAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		
		// getExtras must not be null here, so the activity needs launch extras.
		nameEdit.setText(this.getIntent().getExtras().getString("name"));
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.serch_pinner_item, R.id.addusertextview);
		adapter.add(new IdLabel(0, "年"));
		adapter.add(new IdLabel(1, "岁"));
		
		unitSpinner.setAdapter(adapter);
		unitSpinner.setOnItemSelectedListener(new UnitSelectedListener(this));
		startDateEdit.setOnFocusChangeListener(new DateFocusListener(this));
		startDateEdit.setOnClickListener(new DatePickerClickListener(this));
		endDateEdit.setOnClickListener(new EndDatePickerListener(this));
		endDateEdit.setOnFocusChangeListener(new EndDateFocusListener(this));
		
		((Button)findViewById(R.id.clearbtn)).setOnClickListener(new ClearButtonClickListener(this));
		((Button)findViewById(R.id.savebtn)).setOnClickListener(new SaveButtonClickListener(this));
		imageGrid.setOnItemClickListener(new InsuranceImageItemClickListener(this));
		
	}

}
