/*
 * Screen for recording a customer visit. On creation it loads the current or passed-in customer
 * from the database, shows the last recorded result and sets the stage bar to the customer's
 * purpose. It then wires its controls to listener objects built with this activity. Picking a
 * stage arrives through onSelected, which builds a code-and-label list for that purpose and opens
 * a single-choice dialog over it. Attachments come back through onActivityResult as items appended
 * to the attachments list, after which the grid adapter is told to refresh. The camera case relies
 * on photoPath, which onSaveInstanceState and onCreate carry across recreation of the activity.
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
import android.graphics.BitmapFactory;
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

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.browser.PermissionUtil;
import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CusStageBar;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.CloudAst.IndexCallback;

/**
 * 添加拜访
 */
public class AddVisitRecord extends Activity implements IndexCallback {
	Spinner stageSpinner;
	EditText vistTextEdit;
	EditText note;
	EditText nextVisitEdit;
	TextView vistTimeView;
	TextView vistTextView;
	TextView resultTextView;
	int visitPurpose;// 单前拜访目的
	int visitResult;// 单前拜访结果
	OrderRecord visitDb;
	/**
	 * Adapter of the grid on screen; onActivityResult calls notifyDataSetChanged on it right after
	 * each append to attachments.
	 */
	VisitImageAdapter photoAdapter;
	/**
	 * Holds VisitImageItem objects appended by onActivityResult: type 1 for images from request
	 * codes 2 and 3, type 2 for results of request code 100.
	 */
	List attachments = new ArrayList();

	/**
	 * Builds a 6-character name from a 72-character alphabet in which the ten digits appear twice,
	 * so each position is a digit with odds of 20 in 72.
	 */
	static String randomString() {
		String str = null;
		int count = 6;
		Random r = new Random();
		String chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		char str_id[] = new char[count];
		for (int i = 0; i < str_id.length; i++) {
			str_id[i] = chars.charAt(r.nextInt(chars.length()));
		}
		str = new String(str_id);
		return str;
	}

	// 保存拍摄到的原图
	private static boolean saveBytes(byte[] data, String path) {
		// Returns true only if the file was opened and the whole array written; any exception
		// gives false, and the finally block still closes the stream when the write failed after
		// opening.
		File file = null;
		FileOutputStream out = null;
		boolean status = true;

		try {
			file = new File(path);
			out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {

			status = false;
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return status;
	}

	int selectedIndex = 0;
	String title = "";

	String photoPath;

	/**
	 * Receives the chosen purpose code. -1 clears the result text and sets visitResult to 1
	 * without touching visitPurpose; codes 2 to 7 each get a title and their own id/label list for
	 * the dialog.
	 */
	@Override
	public final void onSelected(int purpose) {
		if (purpose == -1) {
			resultTextView.setText("");
			visitResult = 1;
			return;
		}
		List<IdLabel> options = new ArrayList<IdLabel>();

		switch (purpose) {
		case 2:
			title = "电话约访";
			options.add(new IdLabel(2007, "不相信"));
			options.add(new IdLabel(2008, "不需要"));
			options.add(new IdLabel(2009, "没兴趣"));
			options.add(new IdLabel(2010, "反感推销"));
			options.add(new IdLabel(2013, "打错了"));
			options.add(new IdLabel(2014, "突然挂机"));
			options.add(new IdLabel(2015, "借口没时间"));
			options.add(new IdLabel(2016, "已经了解过了"));
			break;
		case 3:
			title = "跟踪面谈";
			options.add(new IdLabel(3002, "信任不够"));
			options.add(new IdLabel(3003, "不适用"));
			options.add(new IdLabel(3004, "观念淡薄"));
			options.add(new IdLabel(3005, "买过了"));
			options.add(new IdLabel(3006, "问问别人"));
			options.add(new IdLabel(3007, "发资料"));
			options.add(new IdLabel(3008, "考虑一下"));
			options.add(new IdLabel(3009, "以后再说"));
			break;
		case 4:
			title = "产品促成";
			options.add(new IdLabel(4001, "邀约成功"));
			options.add(new IdLabel(4002, "失约未见面"));
			options.add(new IdLabel(4003, "见面未签约"));
			options.add(new IdLabel(4004, "对产品有顾虑"));
			options.add(new IdLabel(4005, "钱的问题"));
			options.add(new IdLabel(4020, "和他人商量"));
			options.add(new IdLabel(4021, "性格犹豫"));
			options.add(new IdLabel(4022, "有人抢单"));
			break;
		case 5:
			title = "成交预收";
			options.add(new IdLabel(5001, "口头答应"));
			options.add(new IdLabel(5002, "已签合同"));
			options.add(new IdLabel(5003, "已交定金"));
			options.add(new IdLabel(5004, "没存钱"));
			options.add(new IdLabel(5005, "资料不全"));
			options.add(new IdLabel(5007, "核保不通过"));
			options.add(new IdLabel(5008, "返回动摇"));
			options.add(new IdLabel(5009, "被抢单"));
			options.add(new IdLabel(5010, "犹豫期内"));
			break;
		case 6:
			title = "老客户";
			options.add(new IdLabel(1201, "成交"));
			options.add(new IdLabel(1202, "转介绍"));
			options.add(new IdLabel(1203, "二次开发"));
			options.add(new IdLabel(1204, "理赔"));
			options.add(new IdLabel(1205, "情感维系"));
			break;
		case 7:
			title = "已经放弃";
			options.add(new IdLabel(7001, "空错号"));
			options.add(new IdLabel(7002, "外地号"));
			options.add(new IdLabel(7003, "长期停机"));
			options.add(new IdLabel(7004, "多次挂机"));
			options.add(new IdLabel(7005, "多次没人接"));
			options.add(new IdLabel(7006, "态度极差"));
			options.add(new IdLabel(7007, "多次拒绝"));
			options.add(new IdLabel(7008, "确实没钱"));
			options.add(new IdLabel(7009, "毫无信用"));
			options.add(new IdLabel(7010, "搞不定的"));
			break;
		// Purpose 1 and unknown codes add no options, so the dialog opens with no choices and
		// keeps whatever title the last call set (initially empty).
		case 1:
		default:
			break;
		}
		// visitPurpose is stored as soon as the dialog opens, before any choice, so pressing
		// cancel still leaves the new purpose in place.
		visitPurpose = purpose;
		// labels[i] mirrors options.get(i), and the list handed to PhoneClickListener keeps that
		// same order; index 0 is preselected in the dialog.
		String[] labels = new String[options.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = options.get(i).label;
		}
		(new AlertDialog.Builder(this)).setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(labels, 0, new PhoneClickListener(this, options))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Short toast centred horizontally and shifted by 16 and 50 pixels.
	 */
	final void showToast(String s) {
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}

	/**
	 * Shows d in the visit time field as text produced by DateUtil.formatDate; it is public so the
	 * listener objects holding this activity can call it.
	 */
	public final void setVisitTime(Date d) {
		vistTimeView.setText(DateUtil.formatDate(d));
	}

	/**
	 * Handles three request codes: 3 copies the image behind the returned content uri into the
	 * image dir, 2 registers the file at photoPath, and 100 adds a file described by the result
	 * extras; other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver;
		switch (requestCode) {
		case 3:
			if (resultCode != RESULT_OK || data == null) {
				return;
			}

			// Mounted external storage is required before anything is read or written.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(AddVisitRecord.this, "请插入SD卡！", Toast.LENGTH_LONG).show();
				return;
			}

			Uri uri = data.getData();
			String path = null;
			resolver = getContentResolver();
			String[] strings = { MediaStore.Images.Media.DATA };
			// Resolves the content uri to a file path through the MediaStore DATA column; path
			// stays null if the cursor is null or empty, or if it lacks the column.
			Cursor cursor = resolver.query(uri, strings, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getColumnIndex(strings[0]) >= 0) {
					path = cursor.getString(cursor.getColumnIndex(strings[0]));
				}
				cursor.close();
			}
			String savePath = FileUtil.getImageDir();
			String imgName = randomString();
			savePath += imgName + ".jpg";
			// A null path and a file that cannot be decoded both end in the failure toast.
			Bitmap cardBitmap = path == null ? null : BitmapFactory.decodeFile(path);
			if (cardBitmap == null) {
				Toast.makeText(AddVisitRecord.this, "添加失败", Toast.LENGTH_LONG).show();
				return;
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The bitmap is re-encoded as PNG, where the quality 100 has no effect, and written
			// under a .jpg name built from six random characters, e.g. image dir + "a3Fk9z.jpg".
			cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);// os为输出流
			// Only a successful write adds an item; its name is the random part without extension,
			// while its path is the full file path.
			if (saveBytes(os.toByteArray(), savePath)) {
				VisitImageItem item = new VisitImageItem(AddVisitRecord.this);
				item.type = 1;
				item.name = imgName;
				item.path = savePath;
				attachments.add(item);
				photoAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(AddVisitRecord.this, "添加失败", Toast.LENGTH_LONG).show();
			}
			return;
		case 2:
			// photoPath has to be set before the camera is launched; the item
			// name is the text after the last '/'.
			if (resultCode == RESULT_OK) {
				VisitImageItem item = new VisitImageItem(AddVisitRecord.this);
				item.type = 1;
				item.name = photoPath.substring(photoPath.lastIndexOf("/") + 1);
				item.path = photoPath;
				attachments.add(item);
				photoAdapter.notifyDataSetChanged();
			}
			break;
		case 100:
			// Unlike case 3 there is no storage check or copy: the item records the fileName and
			// fileUrl extras as given, with type 2.
			if (resultCode == RESULT_OK && data != null) {
				VisitImageItem item = new VisitImageItem(AddVisitRecord.this);
				Bundle bundle = data.getExtras();
				item.name = bundle.getString("fileName");
				item.path = bundle.getString("fileUrl");
				item.type = 2;
				attachments.add(item);
				photoAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * photoPath is saved because the activity can be destroyed and recreated while another app
	 * such as the camera is in front; onCreate reads it back so case 2 of onActivityResult still
	 * finds it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.add_vist);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LineLayoutPay);
		// When permission 1 is valid the pay row is hidden entirely; otherwise its button gets a
		// PayClickListener.
		if (PermissionUtil.isPowerValid(1, AddVisitRecord.this)) {
			linearLayout.setVisibility(View.GONE);
		} else {
			Button QRscan = (Button) findViewById(R.id.btnVisitPay);
			QRscan.setOnClickListener(new PayClickListener(AddVisitRecord.this));
		}

		CusStageBar cusStageBar = (CusStageBar) this.findViewById(R.id.cusStageBar1);

		ImageView imgChools = (ImageView) this.findViewById(R.id.choolbtn);
		imgChools.setOnClickListener(new ChooseClickListener(AddVisitRecord.this, imgChools));
		// A stored "pop"/"visit" value of "1" switches the choose button to its selected image.
		if (AppUtils.getStoredValue("pop", "visit", this).equals("1")) {
			imgChools.setImageResource(R.drawable.chools_sel);
		}
		resultTextView = (TextView) findViewById(R.id.resultText);
		GridView gView = (GridView) findViewById(R.id.myGridView);

		photoAdapter = new VisitImageAdapter(AddVisitRecord.this);// 调用数据适配器
		gView.setAdapter(photoAdapter);
		gView.setOnItemClickListener(new InfoItemClickListener(AddVisitRecord.this));
		((RadioGroup) findViewById(R.id.radiogroup1)).setOnCheckedChangeListener(new DeleteClickListener(
				AddVisitRecord.this));

		Button addImge1 = (Button) findViewById(R.id.addimage1);
		Button addVoid = (Button) findViewById(R.id.addvoid);
		Button addImge2 = (Button) findViewById(R.id.addimage2);

		addImge1.setOnClickListener(new AddImageClickListener(AddVisitRecord.this));
		addVoid.setOnClickListener(new AddVoidClickListener(AddVisitRecord.this));
		addImge2.setOnClickListener(new GalleryPickClickListener(AddVisitRecord.this));

		vistTimeView = (TextView) findViewById(R.id.vistTime);
		vistTimeView.setOnFocusChangeListener(new VisitTimeFocusListener(this));
		vistTimeView.setOnClickListener(new AddVisitClickListener(AddVisitRecord.this));
		vistTextView = (TextView) findViewById(R.id.vistText);

		Button saveBtn = (Button) findViewById(R.id.subbtn1); // 保存
		saveBtn.setOnClickListener(new VisitSaveClickListener(AddVisitRecord.this));

		Button cancelBtn = (Button) findViewById(R.id.clearbtn); // 关闭
		cancelBtn.setOnClickListener(new VisitCancelClickListener(AddVisitRecord.this));

		// The customer defaults to the one selected in CustomerMainAct; an intent with isReadID 1
		// supplies id0 instead. getExtras() is used without a null check, so callers must pass
		// extras.
		long contentId = CustomerMainAct.selectedCustomerId;

		if (this.getIntent().getExtras().getInt("isReadID") == 1) {
			contentId = this.getIntent().getExtras().getLong("id0");
		}

		// The helper is opened only for this one lookup and closed before the result is used.
		DbHelper helper = new DbHelper(this);
		helper.open();

		CustomerRecord customer = CustomerDao.findCustomer(helper, contentId);
		helper.close();
		// With no matching customer, visitResult and visitPurpose keep their default 0.
		if (customer != null) {
			visitResult = customer.result;
			visitPurpose = customer.purpose;
		}

		// An empty label leaves the result view blank; otherwise it shows the last visit's result
		// after a prefix.
		String resultLabel = Labels.refusalReasonLabel(visitResult);
		if (resultLabel.length() > 0) {
			resultTextView.setText("最后拜访: " + resultLabel);
		}

		// The stage bar is set last, after visitPurpose may have been loaded from the customer,
		// and this activity goes in as the IndexCallback argument.
		cusStageBar.setStage(visitPurpose, this, false);
	}
}
