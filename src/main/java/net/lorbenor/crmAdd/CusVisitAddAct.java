/*
 * Form for recording a visit to a customer, with photo and voice attachments. onCreate wires the
 * fields and buttons, loads the customer named by the CusID extra, and sets up the stage bar,
 * which calls back into setStage. onActivityResult handles results from other screens: a chosen
 * customer (1), a camera photo at imagePath (2), a voice recording (100) and a gallery image
 * copied into the image directory (3). Each attachment goes into the attachments list, which
 * PhotoAdapter shows. save writes everything in one database session: the visit, one file row per
 * attachment, an activity entry and updated customer summary fields. It then notifies listeners
 * and starts a sync.
 */
package net.lorbenor.crmAdd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.lorbenor.crm.CusStageBar;
import net.lorbenor.crm.StageListener;
import net.dalveria.app.AppUtils;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.CalendarDialog;
import net.dalveria.bean.BeanItem;
import net.dalveria.bean.CallRecordDao;
import net.dalveria.bean.PopItem;
import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.common.ModuleType;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.CallRecord;
import net.dalveria.model.CallRecordLoader;
import net.dalveria.model.Customer;
import net.dalveria.model.CustomerDao;
import net.dalveria.model.FileRecord;
import net.dalveria.model.FileRecordDao;
import net.dalveria.svrBxmm.SvrMain;
import net.dalveria.util.DateUtil;
import net.dalveria.util.LoginChecker;
import net.dalveria.util.StorageDir;
import net.dalveria.util.ToastUtil;

public class CusVisitAddAct extends BaseActivity  implements StageListener{
	
	/**
	 * Opens a calendar picker when the visit-time field gains focus; other views are ignored.
	 */
	class DateFocusListener implements View.OnFocusChangeListener {
		private DateFocusListener() {
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.vistTime:
					// The keyboard is turned off for this field, so the date can only be set
					// through the calendar dialog.
					timeText.setInputType(EditorInfo.TYPE_NULL);
					
					Date date=null;
					// Any existing text is parsed and passed as the dialog's starting date; an
					// empty field passes null.
					if(timeText.getText().length()>0){
						date = DateUtil.parse(timeText.getText().toString());
					}
					CalendarDialog calenderdialog = new CalendarDialog(CusVisitAddAct.this, date,
							true, new VisitTimePickedListener(this));
					calenderdialog.show();
					break;
				}
			}

		}

	}
	
	String dialogTitle = "";
	EditText dateEdit;

	

	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cus_vist_add_act);
		
		LinearLayout lineLayoutPay = (LinearLayout) findViewById(R.id.LineLayoutPay);
		// Users authorized at level 1 do not see the pay section; all other users get its button
		// wired up.
		if (LoginChecker.isAuthorized(1, this)) {
			lineLayoutPay.setVisibility(View.GONE);
		} else {
			Button btnVisitPay = (Button) findViewById(R.id.btnVisitPay);
			btnVisitPay
					.setOnClickListener(new VisitPayClickListener(this));
		}
		final ImageView imageselect = (ImageView) findViewById(R.id.choolbtn);
		imageselect.setOnClickListener(new PopToggleClickListener(this,imageselect));

		
		// 获取开启或关闭的选项
		String choose = ToastUtil.getSetting("pop","visit",CusVisitAddAct.this);
		// The pop toggle icon shows as selected when the saved "pop"/"visit" setting is "1".
		if(choose.equals("1"))
		{
			imageselect.setImageResource(R.drawable.chools_sel);
		}

		resultText = (TextView) findViewById(R.id.resultText);
		
		photoAdapter = new PhotoAdapter();
		GridView thing_pictures = (GridView) findViewById(R.id.myGridView);
		
		
		
		thing_pictures.setAdapter(photoAdapter);
		thing_pictures.setOnItemClickListener(new AttachmentItemClickListener(this));

		RadioGroup rgroup = (RadioGroup) findViewById(R.id.radiogroup1);
		rgroup.setOnCheckedChangeListener(new OrderTypeCheckedListener(this));
		((Button) findViewById(R.id.addimage1))
				.setOnClickListener(new AddImage1ClickListener(this));
		((Button) findViewById(R.id.addvoid))
				.setOnClickListener(new AddVoiceClickListener(this));
		((Button) findViewById(R.id.addimage2))
				.setOnClickListener(new AddImage2ClickListener(this));

		timeText = (TextView) findViewById(R.id.vistTime);
		timeText.setOnFocusChangeListener(new DateFocusListener());
		timeText.setOnClickListener(new VisitTimeClickListener(this));

		contentText = (TextView) findViewById(R.id.vistText);
		
		customerText = (TextView) findViewById(R.id.txt_cus);
		customerText.setClickable(true);
		
		customerText.setOnClickListener(new SelectCustomerClickListener(this));

		// When the intent names a customer, its type and stage are copied into the form so that
		// save and the stage bar use them.
		long cusID = getIntent().getLongExtra("CusID", 0);
		if (cusID > 0) {
			DbHelper2 db = new DbHelper2(this);
			db.open();
			Customer customer = CustomerDao.load(db, cusID);
			db.close();
			if (customer != null) {
				customerType = customer.customerType;
				stage = customer.stage;
				customerText.setText("客户：" + customer.name);
				this.customerId = customer.id;
			}
		}

		// The result text is derived from customerType and is shown only when it is not empty.
		String strResult = BooleanFormatter.getResultText(customerType);

		if (strResult.length() > 0) {
			resultText.setText("最后拜访: " + strResult);
		}

		CusStageBar stageBar = (CusStageBar) this.findViewById(R.id.cusStageBar1);
		// Passing this as the listener makes the stage bar call setStage when the user picks a
		// stage.
		stageBar.configure(this.stage, this, false);

	}

	CallRecord visit;

	public void save(View view) {
		// Users who are not authorized at level 1 get the authorization prompt, and nothing is
		// saved.
		if (!LoginChecker.isAuthorized(1, this)) {
			LoginChecker.showAuthorize(this, 1);
		} else {
			String strTime = timeText.getText().toString();
			// Time text longer than 4 characters is used as typed; anything shorter is replaced by
			// the placeholder 1900-01-01 00:00:00.
			if (strTime.length() > 4) {
				Log.v("1", "ordeTime");
			} else {
				strTime = "1900-01-01 00:00:00";
			}
			// Returns before the database is opened, so nothing is written without a customer.
			if(customerId<1){
				ToastUtil.showToast("请先选择客户", CusVisitAddAct.this);
				return;
			}
			visit = new CallRecord();
			visit.customerId = customerId;

			DbHelper2 db = new DbHelper2(this);
			db.open();

			int editType = 1;
			// 修改未同步的同一客户拜访记录状态
			SqlQuery query = new SqlQuery(
					"update CRM_CusVisit set edit_type=" + editType
							+ ",status0=1 where status0=0 and cus_id="
							+ customerId, false);
			db.execute(query);

			visit.visitDate = DateUtil.parse(strTime);
			visit.createDate = new Date();
			visit.orderType = orderType;
			visit.ownerId = -1;
			visit.status = 1;
			visit.customerType = customerType;
			visit.stage = stage;
			visit.content = contentText.getText().toString();
			// The returned row id links each attachment's file row and the activity entry back to
			// this visit.
			long callRecordID = CallRecordLoader.insert(db, visit, false);
			// Every attachment is stored with file type 1 and module "CusVisit", whether it is a
			// photo or a voice clip.
			for (int i = 0; i < attachments.size(); i++) {
				VisitAttachment attachment = attachments.get(i);

				// 插入到文件表
				FileRecord fileRecord = new FileRecord();
				fileRecord.type = 1;
				fileRecord.customerId = customerId;
				fileRecord.path = attachment.path;
				fileRecord.date = new Date();
				fileRecord.name = attachment.name;
				fileRecord.refId = callRecordID;
				fileRecord.module = "CusVisit";
				FileRecordDao.insert(db, fileRecord, false);
			}
			BeanItem beanItem = new BeanItem();

			beanItem.customerId = visit.customerId;
			// The customer's name is read back from CRM_Customer rather than from the form label.
			beanItem.customerName = ""
					+ db.queryValue("select  name0 from CRM_Customer where id0="
							+ visit.customerId);
			beanItem.time = new Date();
			beanItem.content = visit.content;
			beanItem.recordId = callRecordID;
			beanItem.remark = "";
			beanItem.type = ModuleType.CusVisit.getValue();
			CallRecordDao.insert(db, beanItem, false);

			// 将请求类型、拜访内容、最后拜访情况、最后拜访日期、最后更新时间更新到客户对象中
			String sql = "update CRM_Customer set order_type1=?,visit_msg=?,purpose0=?,result0=?, order_time=?, visit_time=?, visti_count"
					+ "=(select count(*) from CRM_CusVisit where cus_id="
					+ visit.customerId + ")" + " where ID0=?";

			query = new SqlQuery(sql, true);

			query.addParam("" + visit.orderType);
			query.addParam(visit.content);
			query.addParam(visit.stage);
			query.addParam(visit.customerType);
			query.addParam(visit.visitDate);
			query.addParam(visit.createDate);
			query.addParam(visit.customerId);

			db.execute(query);

			// The database is closed before the change notifications and the sync start are sent.
			db.close();

			// File-change listeners are notified only when at least one attachment was saved.
			if (attachments.size() > 0) {
				AppUtils.notifyFilesChanged();
			}
			AppUtils.notifyDataChanged();
			SvrMain.notifyChanged();
			net.dalveria.svrBxmm.SvrSync.start();
			showToast("添加成功");

			finish();
		}
	}

	PhotoAdapter photoAdapter;

	TextView timeText;
	TextView contentText;
	TextView resultText;

	// 选中客户的ID
	long customerId = 0;

	TextView customerText;

	/**
	 * Shared by PhotoAdapter, which displays it, and by save, which persists it. Entries are only
	 * ever added in onActivityResult.
	 */
	List<VisitAttachment> attachments = new ArrayList<VisitAttachment>();

	class VisitAttachment {
		// type=1 图片 =2 语音
		int type;
		String path;
		String name;
	}

	public class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			return attachments.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(CusVisitAddAct.this).inflate(
						R.layout.rate_isurance, null);
			}

			ImageView img = (ImageView) view.findViewById(R.id.imageView1);
			// Type 1 attachments show the image loaded from their path; every other type shows the
			// fixed voice icon.
			if (attachments.get(position).type == 1)
				img.setImageBitmap((ToastUtil.loadBitmap(attachments.get(position).path)));
			else
				img.setImageDrawable((getResources().getDrawable(
						R.drawable.voide)));

			return view;
		}
	}

	int orderType = 0;

	String imagePath;

	int customerType=0;
	int stage;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 1: {
			if (resultCode == Activity.RESULT_OK) {
				// Customer picker result. If the id is not found in the database, customerId is
				// reset to 0, so save will refuse to run.
				customerId = data.getLongExtra("CusID", 0);
				if (customerId > 0) {
					DbHelper2 db = new DbHelper2(this);
					db.open();
					Customer customer = CustomerDao.load(db, customerId);
					db.close();
					if (customer != null) {
						customerType = customer.customerType;
						stage = customer.stage;
						customerText.setText("客户：" + customer.name);
						this.customerId = customer.id;
						
					} else {
						customerId = 0;
					}
				}
			}
			break;
		}
		case 2: {
			if (resultCode == Activity.RESULT_OK) {

				VisitAttachment attachment = new VisitAttachment();
				attachment.type = 1;

				// Takes the file name after the last slash; for example "/sdcard/img/ab12.jpg"
				// gives "ab12.jpg".
				attachment.name = imagePath.substring(imagePath.lastIndexOf("/") + 1);

				attachment.path = imagePath;
				attachments.add(attachment);
				photoAdapter.notifyDataSetChanged();

			}
			break;
		}
		case 100: {
			if (resultCode == Activity.RESULT_OK && data != null) {
				VisitAttachment attachment = new VisitAttachment();

				// Voice result: the recording screen returns the file's name and location as
				// fileName and fileUrl extras.
				attachment.name = data.getExtras().getString("fileName");
				attachment.path = data.getExtras().getString("fileUrl");
				attachment.type = 2;// 声音
				attachments.add(attachment);
				photoAdapter.notifyDataSetChanged();
			}
			break;

		}
		case 3: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Gallery result is rejected with a message when external storage is not
					// mounted, because the copy is written there.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(CusVisitAddAct.this, "请插入SD卡！",
								Toast.LENGTH_LONG).show();
						break;
					}
					Uri uricamera = data.getData();

					// The picked content URI is resolved to a file path through the MediaStore
					// DATA column.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursorCamera = getContentResolver().query(uricamera,
							filePathColumn, null, null, null);
					cursorCamera.moveToFirst();

					int columnIndex = cursorCamera
							.getColumnIndex(filePathColumn[0]);
					String picturePath = cursorCamera.getString(columnIndex);
					cursorCamera.close();
					String path1 = StorageDir.getImageDir();
					String mRootPath = path1;

					String fileName = randomString(6);
					// The copy gets a random 6-character name with a .jpg extension, although
					// toPngBytes encodes it as PNG.
					path1 = mRootPath + fileName + ".jpg";

					Bitmap bm = BitmapFactory.decodeFile(picturePath);
					if (!saveFile(toPngBytes(bm), path1)) {
						// 图片写入SD卡失败
						Toast.makeText(CusVisitAddAct.this, "添加失败",
								Toast.LENGTH_LONG).show();
						break;
					}

					VisitAttachment attachment = new VisitAttachment();
					attachment.type = 1;

					// Unlike the camera case, the stored name is the random name without its
					// extension.
					attachment.name = fileName;
					attachment.path = path1;
					attachments.add(attachment);
					photoAdapter.notifyDataSetChanged();
				}
			}
			break;
		}

		}

	}

	/**
	 * Returns false instead of throwing when the file cannot be opened or written. The stream is
	 * closed in finally even if the write fails.
	 */
	public boolean saveFile(byte[] bt, String filePath) {
		boolean flag = true;
		try {
			File file = new File(filePath);

			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bt);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	public byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Returns null for a length below 1. Digits appear in the table twice, so each digit is drawn
	 * about twice as often as a letter.
	 */
	String randomString(int len) {
		if (len < 1)
			return null;
		Random rand = new Random();

		// 1.生成字符
		char base[] = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

		// 2:创建StringBuffer
		StringBuffer sb = new StringBuffer();

		// 3:生成随机字符，加入StringBuffer
		for (int i = 0; i < len; ++i)
			sb.append(base[rand.nextInt(base.length)]);

		// 4:转换为String型
		return new String(sb);
	}

	void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// The toast is centered horizontally, shifted 16 pixels sideways and 50 pixels down.
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}

	public void onDatePicked(Date date, int Type) {
		// Type -1 does nothing. Type 1 fills the visit-time field. Type 7 sets the visit's
		// creation date and mirrors it into dateEdit.
		if (Type == -1) {

		} else if (Type == 1) {
			timeText.setText(DateUtil.format(date));
		} else if (Type == 7) {
			this.visit.createDate = date;
			dateEdit.setText(DateUtil.format(date));
		}
	}
	
	@Override
	public void setStage(int stage) {
		// Stage -1 clears the result text and sets customerType to 1 without showing a dialog.
		if (stage == -1) {
			resultText.setText("");
			customerType=1;
		} else {
			List<PopItem> options = new ArrayList<PopItem>();
			// Each stage from 2 to 7 sets its own dialog title and list of result options; for
			// example, stage 3 yields 8 options under "跟踪面谈". Any other stage leaves the list
			// empty and keeps the previous title.
			switch (stage) {
			case 2:
				dialogTitle = "电话约访";
				
				options.add(new PopItem(2007, "不相信"));
				options.add(new PopItem(2008, "不需要"));
				options.add(new PopItem(2009, "没兴趣"));
				options.add(new PopItem(2010, "反感推销"));
				options.add(new PopItem(2013, "打错了"));
				options.add(new PopItem(2014, "突然挂机"));
				options.add(new PopItem(2015, "借口没时间"));
				options.add(new PopItem(2016, "已经了解过了"));
				
				
				break;
			case 3:
				dialogTitle = "跟踪面谈";
				
				options.add(new PopItem(3002, "信任不够"));
				options.add(new PopItem(3003, "不适用"));
				options.add(new PopItem(3004, "观念淡薄"));
				options.add(new PopItem(3005, "买过了"));
				options.add(new PopItem(3006, "问问别人"));
				options.add(new PopItem(3007, "发资料"));
				options.add(new PopItem(3008, "考虑一下"));
				options.add(new PopItem(3009, "以后再说"));
				

				break;
			case 4:
				dialogTitle = "产品促成";
				
				options.add(new PopItem(4001, "邀约成功"));
				options.add(new PopItem(4002, "失约未见面"));
				options.add(new PopItem(4003, "见面未签约"));
				options.add(new PopItem(4004, "对产品有顾虑"));
				options.add(new PopItem(4005, "钱的问题"));
				
				options.add(new PopItem(4020, "和他人商量"));
				options.add(new PopItem(4021, "性格犹豫"));
				options.add(new PopItem(4022, "有人抢单"));
				
				break;
			case 5:
				dialogTitle = "成交预收";
				
				options.add(new PopItem(5001, "口头答应"));
				options.add(new PopItem(5002, "已签合同"));
				options.add(new PopItem(5003, "已交定金"));
				options.add(new PopItem(5004, "没存钱"));
				options.add(new PopItem(5005, "资料不全"));
				
				options.add(new PopItem(5007, "核保不通过"));
				options.add(new PopItem(5008, "返回动摇"));
				
				options.add(new PopItem(5009, "被抢单"));
				options.add(new PopItem(5010, "犹豫期内"));
				

				break;
			case 6:
				dialogTitle = "老客户";
				
				options.add(new PopItem(1201, "成交"));
				options.add(new PopItem(1202, "转介绍"));
				options.add(new PopItem(1203, "二次开发"));
				options.add(new PopItem(1204, "理赔"));
				options.add(new PopItem(1205, "情感维系"));
				
				break;
			case 7:
				dialogTitle = "已经放弃";
				
				options.add(new PopItem(7001, "空错号"));
				options.add(new PopItem(7002, "外地号"));
				options.add(new PopItem(7003, "长期停机"));
				options.add(new PopItem(7004, "多次挂机"));
				options.add(new PopItem(7005, "多次没人接"));
				options.add(new PopItem(7006, "态度极差"));
				options.add(new PopItem(7007, "多次拒绝"));
				options.add(new PopItem(7008, "确实没钱"));
				options.add(new PopItem(7009, "毫无信用"));
				options.add(new PopItem(7010, "搞不定的"));

				break;

			}

			// The stage is stored before the dialog opens, so it is kept even when the user
			// cancels.
			this.stage = stage;
			String[] items = new String[options.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = options.get(i).getName();
			}

			// The first option is preselected. ResultChoiceListener receives the full option list
			// so it can map the chosen index back to its code.
			new AlertDialog.Builder(this).setTitle(dialogTitle)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(items, 0, new ResultChoiceListener(this, options))
					.setNegativeButton("取消", null).show();

		}

	}

}
