/*
 * Shows one insurance policy from an array and lets the user view or edit its fields and attach
 * photos. The array comes from ObjectCache under "beans" in edit mode, and from the static
 * LookInsurance.insurances otherwise. onCreate picks the element at the "index" extra, loads its
 * stored attachments from the database into imageList and fills the form. Photos come from a
 * chooser dialog (request 100), which leads to the camera (request 0) or the album (request 1).
 * Each new photo is added to both imageList and tempFiles, and finish deletes the files of every
 * attachment still in tempFiles. imagePath is saved in the instance state so a camera result can
 * still be matched to its file if the activity is recreated.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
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
import java.util.List;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;
import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.CloudAst.EditCusInfoDialog1;

public class LookInsuranceDetails extends Activity {
	EditText nameEdit;
	EditText numberEdit;
	EditText signDateEdit;
	EditText endDateEdit;
	EditText companyEdit;
	EditText typeEdit;
	EditText premiumEdit;
	EditText amountEdit;
	EditText remarkEdit;
	EditText feeEdit;
	/**
	 * Position of the shown record in insurances, read from the "index" intent extra.
	 */
	int currentIndex;
	Spinner unitSpinner;
	/**
	 * In edit mode this is the array handed over through ObjectCache; otherwise it is the static
	 * array of LookInsurance, so changes to its elements are visible there too.
	 */
	InsuranceRecord[] insurances;
	/**
	 * Same object as insurances[currentIndex]; the date results in onActivityResult write straight
	 * into it.
	 */
	InsuranceRecord insurance;
	RelativeLayout body1Layout;
	RelativeLayout body2Layout;
	GridView imageGrid;
	AttachmentImageAdapter imageAdapter;
	//是否可编辑
	boolean editable = false;
	boolean editMode;
	/**
	 * Attachments shown in the grid: stored ones loaded in onCreate, followed by photos added
	 * during this visit.
	 */
	List imageList = new ArrayList();
	//图片文件缓存
	List tempFiles = new ArrayList();
	List pendingList = new ArrayList();
	/**
	 * Target file of a pending camera capture; set before the camera starts and read when request
	 * 0 returns.
	 */
	String imagePath;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so that case 0 of onActivityResult still has the path if the activity was recreated
		// while the camera was open.
		outState.putString("imagePath", imagePath);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			imagePath = savedInstanceState.getString("imagePath");
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lookinsurancedetail);
		
		// Absent extra means view-only mode.
		editMode = getIntent().getBooleanExtra("edit_mode", false);
		
		nameEdit = (EditText) findViewById(R.id.e1);
		numberEdit = (EditText) findViewById(R.id.e2);
		signDateEdit = (EditText) findViewById(R.id.e3);
		endDateEdit = (EditText) findViewById(R.id.e4);
		companyEdit = (EditText) findViewById(R.id.e5);
		typeEdit = (EditText) findViewById(R.id.e6);
		premiumEdit = (EditText) findViewById(R.id.e7);
		amountEdit = (EditText) findViewById(R.id.e8);
		remarkEdit = (EditText) findViewById(R.id.e9);
		feeEdit = (EditText) findViewById(R.id.e10);
		
		unitSpinner = (Spinner) findViewById(R.id.s1);
		
		if(editMode){
			//编辑模式,修改数据源数据
			insurances = (InsuranceRecord[]) ObjectCache.getInstance().get("beans");
			// The cache entry is read once and removed, so the cache does not keep holding the
			// array after the hand-over.
			ObjectCache.getInstance().remove("beans");
			((Button)findViewById(R.id.bjbd)).setText("完成");
			setEditable(true);
		}else{
			insurances = LookInsurance.insurances;
		}

		// A missing "index" key yields 0; the value must be a valid position in insurances or the
		// next line throws.
		currentIndex = getIntent().getExtras().getInt("index");
		
		insurance = insurances[currentIndex];
		
		//查询保险照片
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.open();
		CustomerAttachment[] cas = CustomerAttachDao
				.queryCustomerAttachs(dbHelper,
						new SqlStatement("rs_id="
								+ insurance.recordId
								+ " and rs_tbl='Insure'",
								false), null);
		dbHelper.close();

		// A null result simply leaves the grid empty.
		if (cas != null)
			for (CustomerAttachment ca : cas) {
				imageList.add(ca);
			}
		
		
		nameEdit.setText(insurances[currentIndex].name);
		numberEdit.setText(insurances[currentIndex].secondName);
		// dateFormat is a field initialiser further down, so it has already run by the time
		// onCreate executes.
		signDateEdit.setText(dateFormat.format(insurances[currentIndex].bornTime));
		endDateEdit.setText(dateFormat.format(insurances[currentIndex].insuranceDate));
		companyEdit.setText(insurances[currentIndex].insuranceCompany);
		typeEdit.setText(insurances[currentIndex].insuranceType);
		premiumEdit.setText(insurances[currentIndex].insuranceCost+"");
		amountEdit.setText(insurances[currentIndex].timeLimit+"");
		remarkEdit.setText(insurances[currentIndex].description);
		
		feeEdit.setText(DateUtil.formatDate(insurances[currentIndex].lastFeeDate));
		// setEditable never touches feeEdit, so this field stays read-only even in edit mode.
		feeEdit.setEnabled(false);
		
		imageGrid = (GridView)findViewById(R.id.gvImg);
		imageAdapter = new AttachmentImageAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		
		// Item positions double as the timeLimitType value: 0 is "年" and 1 is "岁". setSelection
		// below therefore expects a stored type of 0 or 1.
		ArrayAdapter selectAapter = new ArrayAdapter(this, 
				R.layout.serch_pinner_item, R.id.addusertextview);
		selectAapter.add(new IdLabel(0, "年"));
		selectAapter.add(new IdLabel(1, "岁"));
		unitSpinner.setAdapter(selectAapter);
		unitSpinner.setOnItemSelectedListener(new InsuranceDetailsSpinnerListener(this));
		unitSpinner.setSelection(insurances[currentIndex].timeLimitType);
		
		signDateEdit.setOnFocusChangeListener(new BirthDateFocusListener(this));
		signDateEdit.setOnClickListener(new BirthDateClickListener(this));
		
		endDateEdit.setOnClickListener(new PolicyDateClickListener(this));
		endDateEdit.setOnFocusChangeListener(new PolicyDateFocusListener(this));
		
		((Button)findViewById(R.id.backbtn)).setOnClickListener(new DetailsFinishClickListener(this));
		((Button)findViewById(R.id.bjbd)).setOnClickListener(new SaveInsuranceClickListener(this));
		((Button)findViewById(R.id.bddel)).setOnClickListener(new DeleteInsuranceClickListener(this));
		
		setEditable(editMode);
		//点击图片事件
		imageGrid.setOnItemClickListener(new InsuranceItemClickListener(this));
	}
	
	/**
	 * Toggles the nine text fields and the unit spinner together, and records the flag that
	 * showAddImgMethod checks before offering photos. The boxed parameter means a null argument
	 * would throw on unboxing.
	 */
	final void setEditable(Boolean editable){
		this.editable = editable;
		
		nameEdit.setEnabled(editable);
		numberEdit.setEnabled(editable);
		signDateEdit.setEnabled(editable);
		endDateEdit.setEnabled(editable);
		companyEdit.setEnabled(editable);
		typeEdit.setEnabled(editable);
		premiumEdit.setEnabled(editable);
		amountEdit.setEnabled(editable);
		remarkEdit.setEnabled(editable);
		unitSpinner.setEnabled(editable);
	}
	
	/**
	 * 隐藏 1
	 * @param v
	 */
	public void hidd1(View v) {
		// The layout is looked up once, on first use.
		if (body1Layout == null) {
			body1Layout = (RelativeLayout) findViewById(R.id.rlBody1);
		}
		// Each call flips the section: a hidden section is shown with icon hidd_0, and a visible
		// one is hidden with icon hidd_1.
		if (body1Layout.getVisibility() == View.GONE) {
			body1Layout.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_0);
		} else {
			body1Layout.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}

	/**
	 * 隐藏 2
	 * @param v
	 */
	public void hidd2(View v) {
		// Same toggle as hidd1, applied to the second section and its icon.
		if (body2Layout == null) {
			body2Layout = (RelativeLayout) findViewById(R.id.rlBody2);
		}
		if (body2Layout.getVisibility() == View.GONE) {
			body2Layout.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.ivHidd2)).setImageResource(R.drawable.add_ins_top_hidd_0);
		} else {
			body2Layout.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.ivHidd2)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}

	/**
	 * 选择页面返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 3 and 4 are the start and end date pickers, 100 is the photo-source chooser, 0
		// is the camera and 1 is the album.
		switch (requestCode) {
		case 3:
			// 投保日期
			if (resultCode == 1) {
				String ymd = data.getStringExtra("value");
				// "value" holds epoch milliseconds as text; a non-numeric value throws
				// NumberFormatException.
				insurance.bornTime = new Date(Long.parseLong(ymd));
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				signDateEdit.setText(sf.format(insurance.bornTime));
			}
			break;
		case 4:
			// 终止日期
			if (resultCode == 1) {
				String ymd = data.getStringExtra("value");
				insurance.insuranceDate = new Date(Long.parseLong(ymd));
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				endDateEdit.setText(sf.format(insurance.insuranceDate));
			}
			break;
		case 100:

			if (resultCode == 1) {

				// Stays -1 when "value" is missing or not a number, which matches neither branch,
				// so nothing happens.
				int res = -1;
				try {
					res = Integer.parseInt(data.getStringExtra("value"));
				} catch (Exception e) {
				}
				System.out.println(res);
				// 0 and 1 follow the order of the options sent by showAddImgMethod: "拍照" first,
				// then "从相册".
				if (res == 0) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String path = FileUtil.getImageDir();
						String fileName = LookImageActivity.randomString();
						// Builds a fresh file in the image directory from a random name, for
						// example dir + name + ".jpg".
						imagePath = path + fileName + ".jpg";
						try {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// "output" is the key of MediaStore.EXTRA_OUTPUT, which tells the
							// camera app where to write the full-size picture.
							intent.putExtra("output", Uri.fromFile(new File(
									imagePath)));
							startActivityForResult(intent, 0);
						} catch (Exception e) {
							AppUtils.showToast("调用系统摄像头失败 ，请拍照通过相册添加", this);
						}
					} else {
						Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_LONG)
								.show();
						// Without mounted storage the whole screen closes, and finish also deletes
						// any photos added so far.
						finish();
					}
				} else if (res == 1) {
					try {
						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 1);
					} catch (Exception e) {
						AppUtils.showToast("系统相册调用失败 ，检查系统自带相册", this);
					}
				}
			}

			break;
		case 0:

			// The picture is already at imagePath, so only the attachment record is built.
			// fileName is the part after the last "/", e.g. ".../abc.jpg" gives "abc.jpg".
			if (resultCode == RESULT_OK) {
				CustomerAttachment ca = new CustomerAttachment();
				ca.createTime = new Date();
				ca.editType = 1;// 新拍摄的图片
				ca.fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
				ca.filePath = imagePath;
				ca.parentId = CustomerMainAct.selectedCustomerId;
				ca.rsId = insurance.recordId;
				ca.tableName = "Insure";

				imageList.add(ca);
				// Also tracked as temporary, so finish deletes this file while it is still in
				// tempFiles.
				tempFiles.add(ca);
				imageAdapter.notifyDataSetChanged();
				System.out.println(imageList.size());
			}

			break;
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_LONG).show();
						break;
					} else {
						Uri originalUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };

						// 查询多媒体数据库
						Cursor cursor = getContentResolver().query(originalUri,
								proj, null, null, null);
						String path = null;
						// 移到用户选择的图片
						if (cursor != null) {
							// 最后根据索引值获取图片路径
							if (cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0)
								path = cursor.getString(cursor
										.getColumnIndex(proj[0]));
							cursor.close();
						}
						if (path == null) {
							Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
							break;
						}
						String myDir = FileUtil.getImageDir();

						String fileName = LookImageActivity.randomString();
						String fullPath = myDir + fileName + ".jpg";
						// The picked image is decoded and written as a new file in the image
						// directory. The attachment points to that copy, so the cleanup in finish
						// never touches the album original.
						Bitmap bitmap = AppUtils.loadBitmap(path);
						byte[] bytes = LookImageActivity.bitmapToBytes(bitmap);
						boolean written = LookImageActivity.writeBytesToFile(bytes,
								fullPath);
						if (!written) {
							Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
							break;
						}
						CustomerAttachment ca = new CustomerAttachment();
						ca.editType = 1;
						ca.parentId = CustomerMainAct.selectedCustomerId;
						ca.rsId = insurance.recordId;
						ca.tableName = "Insure";
						ca.filePath = fullPath;
						ca.createTime = new Date();
						// Matches the name part of fullPath.
						ca.fileName = fileName + ".jpg";
						imageList.add(ca);
						tempFiles.add(ca);
						imageAdapter.notifyDataSetChanged();
						System.out.println(imageList.size());
					}
				}
			}

			break;
		}
	}
	
	@Override
	public void finish() {
		for(Object o:tempFiles){
			new File(((CustomerAttachment)o).filePath).delete();
		}
		
		super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) closes through finish; held-key repeats fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public void onPause() {
		super.onPause();
		// The flag is cleared before the call, so enableInsure runs once for each time the flag is
		// set.
		if(needsSync){
			needsSync = false;
			SyncUploadTask.enableInsure();
		}
	}
	
	boolean needsSync = false;
	
	int status = 0;
	//照片添加到详情
	public void showAddImgMethod(View v){
		// Photos can only be added while the form is editable; otherwise the tap does nothing.
		if(editable) {
			Intent intent = new Intent(this, EditCusInfoDialog1.class);
			intent.putExtra("i", 100);
			intent.putExtra("options", new String[]{"拍照","从相册"});
			intent.putExtra("proName", "照片");
			// The chooser's answer returns through case 100 of onActivityResult.
			startActivityForResult(intent, 100);
		}
		
	}
}
