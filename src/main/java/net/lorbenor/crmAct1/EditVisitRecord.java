/*
 * Edits an existing visit (follow-up) record. onCreate loads the record named by the "id0" extra
 * from the local database, or finishes at once if none is found. It then fills the result text,
 * appointment time, visit text, order-type radio buttons and stage bar, and loads the record's
 * stored files into a grid. Attachment buttons start other screens, and their replies reach
 * onActivityResult, which appends to the shared attachments list and refreshes the grid. The stage
 * bar calls back into onStageSelected, which opens a dialog of result reasons. Date pickers report
 * back through applyDate, and the submit branch gathers statements in one list and runs them with
 * st.execute.
 */
package net.lorbenor.crmAct1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

import net.lorbenor.crm.CusStageBar;
import net.lorbenor.crm.StageListener;
import net.dalveria.app.AppUtils;
import net.dalveria.basCtrl.DateTimePickerDialog;
import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.common.RecordType;
import net.dalveria.data.CallRecord;
import net.dalveria.data.CallRecordLoader;
import net.dalveria.data.FileRecord;
import net.dalveria.data.FileRecordDao;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.BeanItem;
import net.dalveria.model.CallRecordDao;
import net.dalveria.model.PopItem;
import net.dalveria.svrBxmm.SvrMain;
import net.dalveria.svrBxmm.SvrSync;
import net.dalveria.util.DateUtil;
import net.dalveria.util.LoginChecker;
import net.dalveria.util.StorageDir;
import net.dalveria.util.ToastUtil;

/**
 * 编辑跟进
 */

public class EditVisitRecord extends Activity implements StageListener{

	/**
	 * Current stage code; it starts as visitRecord.purpose and is replaced by each code that
	 * onStageSelected receives, except -1.
	 */
	int stage;// 当前阶段
	EditText remarkEdit, contentEdit, summaryEdit, detailEdit, timeEdit;
	Spinner anchorSpinner, secondSpinner;
	int stageCode;
	int lastCode;

	/**
	 * Working result code; it starts from the stored record, and onStageSelected resets it to 1
	 * when the stage bar reports -1.
	 */
	int result;// 选择结果代码
	/**
	 * visitRecord is what onCreate loaded; draftRecord receives the visit time from applyDate
	 * action 7 and is the object the submit branch saves.
	 */
	CallRecord visitRecord, draftRecord;// 当前修改对象
	TextView visitTimeView, visitTextView, resultTextView;
	AttachmentAdapter attachmentAdapter;

	/**
	 * Shared by the onCreate loader, the onActivityResult appenders and AttachmentAdapter; type 1
	 * is drawn as an image, any other type as the voice icon.
	 */
	List<Attachment> attachments = new ArrayList<Attachment>();
	ArrayAdapter<PopItem> reasonAdapter, purposeAdapter, outcomeAdapter;
	/**
	 * Full path of the camera picture, read when request code 2 returns; its text after the last
	 * '/' becomes the attachment title.
	 */
	String capturePath;
	int pendingIndex = 0;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cus_vist_add_act);

		LinearLayout LineLayoutPay=(LinearLayout) findViewById(R.id.LineLayoutPay);
		// When check(1, this) is true the payment row is hidden and the pay button gets no
		// listener; otherwise the button gets a VisitPayClickListener.
		if(LoginChecker.check(1, this) )
		{
			LineLayoutPay.setVisibility(View.GONE);
		
		}else
		{
			((Button) findViewById(R.id.btnVisitPay))
			.setOnClickListener(new VisitPayClickListener(this));
		
		}

		Bundle bu = this.getIntent().getExtras();
		long rid = bu.getLong("id0");
		DbHelper2 st = new DbHelper2(this);
		st.open();
		visitRecord = CallRecordLoader.load(st, rid);
		// If no record matches rid, the database is closed and the activity finishes before any
		// view is wired, so the code below can rely on visitRecord being set.
		if (visitRecord == null) {
			st.close();
			this.finish();
			return;
		}
		ImageView iall = (ImageView) findViewById(R.id.choolbtn);
		iall.setOnClickListener(new ChooseButtonClickListener(this, iall));
		String allorlocal = ToastUtil.getSetting("pop", "visit", st);
		// A stored setting of exactly "1" shows the selected image on the choose button; any other
		// value keeps the layout's default image.
		if(allorlocal.equals("1"))
		{
			iall.setImageResource(R.drawable.chools_sel);
		}
		
		
		result = visitRecord.result;
		resultTextView = (TextView) findViewById(R.id.resultText);
		// Shown as text through BooleanFormatter; a later stage choice replaces this text.
		resultTextView.setText( BooleanFormatter.format(result));
		
		
		
		GridView gv = (GridView)findViewById(R.id.myGridView);
		// Selects the file rows whose rs_id equals the record id being edited.
		SqlQuery sc = new SqlQuery("rs_id =?", true);
		sc.addParam(rid);
		FileRecord[] frs= FileRecordDao.query(st, sc, "ID0");
		if (frs != null) {
			for (int i=0; i<frs.length; i++) {
				Attachment attach = new Attachment();
				attach.title = frs[i].fileName;
				attach.url = frs[i].fileUrl;
				// Any URL containing ".jpg" anywhere counts as an image: "x/a.jpg" gives type 1,
				// "x/a.amr" gives type 2. Files loaded here keep uploaded at 0.
				if (attach.url.indexOf(".jpg") != -1) {
					attach.type = 1;
				} else {
					attach.type = 2;
				}
				attachments.add(attach);
			}
		}
		// The helper stays open until the file query is done, because both the record load and
		// that query use it.
		st.close();
		attachmentAdapter = new AttachmentAdapter();
		gv.setAdapter(attachmentAdapter);
		gv.setOnItemClickListener(new AttachmentItemClickListener(this));
		
		RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup1);
		RadioButton rb1 = (RadioButton) findViewById(R.id.radiobutton1);
		RadioButton rb2 = (RadioButton) findViewById(R.id.radiobutton2);
		RadioButton rb3 = (RadioButton) findViewById(R.id.radiobutton3);
		
		// The listener is attached before the stored order type is restored, so setChecked below
		// also reaches it. Order types 2, 3 and 4 map to the three buttons; any other value leaves
		// none checked.
		rg.setOnCheckedChangeListener(new OrderTypeChangeListener(this,rb1,rb2,rb3));
		switch(visitRecord.orderType)
		{
			case 2: rb1.setChecked(true);break;
			case 3: rb2.setChecked(true);break;
			case 4: rb3.setChecked(true);break;
			
		}

		// 添加附件
		Button addImage1 = (Button) findViewById(R.id.addimage1);
		Button addVoide1 = (Button) findViewById(R.id.addvoid);
		Button addImage2 = (Button) findViewById(R.id.addimage2);

		addVoide1.setOnClickListener(new AddVoiceClickListener(this));

		addImage1.setOnClickListener(new AddImage1ClickListener(this));

		addImage2.setOnClickListener(new AddImage2ClickListener(this));

		visitTimeView = (TextView) findViewById(R.id.vistTime);
		// Both focus and click open a date picker, so the first tap, which gives the view focus,
		// is handled by the focus listener.
		visitTimeView.setOnFocusChangeListener(new VisitTimeFocusListener());
		visitTimeView.setOnClickListener(new ActionClickListener());
		visitTimeView.setText(DateUtil.format(visitRecord.orderTime));

		visitTextView = (TextView) findViewById(R.id.vistText);
		// Removes the "&预约详情:" separator that the submit branch puts between summary and detail,
		// e.g. "A&预约详情:B" is shown as "AB".
		visitTextView.setText(visitRecord.visitMsg.replace("&预约详情:", ""));

		
		Button btn1 = (Button) findViewById(R.id.subbtn1);
		
		btn1.setOnClickListener(new SubmitClickListener(this));

		Button clearbtn = (Button) findViewById(R.id.clearbtn);
		clearbtn.setOnClickListener(new ClearClickListener(this));

		stage = visitRecord.purpose;
		CusStageBar csb = (CusStageBar) findViewById(R.id.cusStageBar1);
		// Passing this activity as the StageListener is what routes stage taps to onStageSelected.
		csb.configure(stage, this, false);
		
	}

	// 获取回复
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 2 is a camera picture, 3 a gallery pick and 100 a voice file. Each
		// successful reply adds one attachment with uploaded set to 1.
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				Attachment attach = new Attachment();
				attach.type = 1;
				attach.uploaded = 1;
				attach.title = capturePath.substring(capturePath.lastIndexOf("/") + 1);
				attach.url = capturePath;

				attachments.add(attach);
				attachmentAdapter.notifyDataSetChanged();
			}
			break;
		case 3:// 来自“相册按钮”
			if (resultCode == RESULT_OK && data != null) {
				// The gallery copy is written under StorageDir.getPath(), so it needs mounted
				// external storage.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "请插入SD卡！", Toast.LENGTH_LONG).show(); // 检测SD是否存在！
				} else {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked content URI to a file path through the MediaStore DATA
					// column of the first row.
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(proj[0]);
					String fileName = cursor.getString(columnIndex);
					// 得到相册中的文件路径

					cursor.close();
					String directory = StorageDir.getPath();
					// 取随机字符串
					String randomText = randomString(6);
					// No separator is added, so the directory must already end with one: "dir/"
					// plus "a1B2c3" gives "dir/a1B2c3.jpg".
					String tmpFile = directory + randomText + ".jpg";
					// The bitmap is re-encoded as PNG, but the file keeps the ".jpg" suffix, which
					// is what makes onCreate class it as an image when the record is reloaded. The
					// title is the random text without an extension.
					byte[] buffer = toPngBytes(ToastUtil.loadBitmap(fileName));
					if (saveBytes(buffer, tmpFile)) {
						Attachment attach = new Attachment();
						attach.type = 1;// 图片
						attach.title = randomText;
						attach.url = tmpFile;
						attach.uploaded = 1;
						attachments.add(attach);
						attachmentAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		case 100:
			if (resultCode == RESULT_OK && data != null) {
				Attachment attach = new Attachment();
				// A voice attachment takes both its title and its path from the reply extras.
				attach.title = data.getExtras().getString("fileName");
				attach.url = data.getExtras().getString("fileUrl");
				attach.type = 2;
				attach.uploaded = 1;
				attachments.add(attach);
				attachmentAdapter.notifyDataSetChanged();
			}
			break;

		}

	}

	// 保存byte[]
	public boolean saveBytes(byte[] data, String filename) {
		try {
			File f = new File(filename);
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 转换图片成png格式的byte[]
	public byte[] toPngBytes(Bitmap sourceImage) {
		byte[] buffer = null;
		ByteArrayOutputStream ms = new ByteArrayOutputStream();
		sourceImage.compress(Bitmap.CompressFormat.PNG, 100, ms);
		// 得到缓冲
		buffer = ms.toByteArray();
		return buffer;
	}

	/**
	 * Returns null for lengths below 1. A fresh Random is made on every call. The 72-character
	 * pool lists the digits twice, so each digit is drawn with chance 2/72 and each letter with
	 * chance 1/72.
	 */
	String randomString(int lens) {
		if (lens < 1) {
			return null;
		}
		int start = 0;
		Random rnd = null;
		if (start == 0) {
			rnd = new Random();
			start = 1;
		}
		char[] charsCaps = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		char[] chars = new char[lens];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = charsCaps[rnd.nextInt(charsCaps.length)];
		}

		return new String(chars);
	}

	// Toast
	void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Centred horizontally, offset 16 pixels across and 50 down.
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}

	/**
	 * In-memory attachment entry; uploaded is 1 for entries added on this screen and 0 for those
	 * loaded from the database.
	 */
	class Attachment {
		String title, url;
		int type, uploaded;

	}

	public class AttachmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return attachments.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Attachment; callers must index the attachments list
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// The row layout is inflated only when there is no recycled view to reuse.
				view = LayoutInflater.from(EditVisitRecord.this).inflate(R.layout.rate_isurance, null);
			}

			ImageView item_image = (ImageView) view.findViewById(R.id.imageView1);

			if (attachments.get(position).type == 1) {
				// Decodes the bitmap from its path on every bind, including for reused rows.
				item_image.setImageBitmap(ToastUtil.loadBitmap(attachments.get(position).url));
			} else {
				item_image.setImageDrawable(getResources().getDrawable(R.drawable.voide));
			}

			return view;
		}
	}

	/**
	 * Dispatches by view id; in onCreate only the visit time view is given this listener, while
	 * the submit and clear buttons get their own listener classes.
	 */
	public class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// An empty time field opens the picker with no start date; otherwise the current text
			// is parsed as the start date, and each case gets its own callback.
			if (view.getId() == R.id.vistTime && visitTimeView.getText().length() == 0) {// 拜访时间
				// TYPE_NULL stops the soft keyboard from opening for this field.
				visitTimeView.setInputType(InputType.TYPE_NULL);// 防止键盘弹出
				visitTimeView.setInputType(InputType.TYPE_NULL);
				DateTimePickerDialog dlg = new DateTimePickerDialog(EditVisitRecord.this, null, true, new ClickEmptyDateCallback(this));
				dlg.show();
			} else if (view.getId() == R.id.vistTime) {
				visitTimeView.setInputType(InputType.TYPE_NULL);// 防止键盘弹出
				visitTimeView.setInputType(InputType.TYPE_NULL);
				DateTimePickerDialog dlg = new DateTimePickerDialog(EditVisitRecord.this, DateUtil
						.parse(visitTimeView.getText().toString()), true, new ClickDateCallback(this));
				dlg.show();
			} else if (view.getId() == R.id.subbtn1) {

				draftRecord.visitMsg = summaryEdit.getText().toString() + "&预约详情:" + detailEdit.getText().toString();
				DbHelper2 st = new DbHelper2(EditVisitRecord.this);
				st.open();

				draftRecord.editFlag = 1;
				ArrayList<SqlQuery> ss = new ArrayList<SqlQuery>();
				// The time parsed from timeEdit overwrites whatever visitTime applyDate stored
				// earlier.
				draftRecord.visitTime=DateUtil.parse(timeEdit.getText().toString());
				
				// The returned id is used below as the log entry's recordId, tying the log entry
				// to the saved visit.
				long sysID = CallRecordLoader.save(st, draftRecord, ss, false);

				BeanItem lis = new BeanItem();

				lis.customerId = draftRecord.customerId;
				lis.customerName = st.queryValue("select  name0 from CRM_Customer where id0="+ draftRecord.customerId) + "";

				lis.time = new Date();
				lis.content = draftRecord.visitMsg;
				lis.recordId = sysID;//拜访id
				lis.remark = "";
				lis.typeCode = RecordType.CusVisit.getCode();
				CallRecordDao.save(st, lis, ss, false);
				// Parameters must be added in placeholder order: order type, message, purpose,
				// result, order time, visit time, then the customer id for the WHERE clause. The
				// visit count is computed in SQL from CRM_CusVisit rather than passed in.
				SqlQuery stt = new SqlQuery(
						"update CRM_Customer set order_type1=?,visit_msg=?,purpose0=?,result0=?, order_time=?, visit_time=?, visti_count=(select count(*) from CRM_CusVisit where ID0="
								+ draftRecord.customerId
								+ ") where ID0=?", true);
				stt.addParam(draftRecord.orderType + "");

				stt.addParam(draftRecord.visitMsg);

				stt.addParam(draftRecord.purpose);

				stt.addParam(draftRecord.result);

				stt.addParam(draftRecord.orderTime);

				stt.addParam(draftRecord.visitTime);

				stt.addParam(draftRecord.customerId);

				ss.add(stt);
				// On failure the helper is closed and a toast shown, and the activity stays open;
				// the refresh and sync calls below run only after the batch succeeds.
				try {
					st.execute(ss);
				} catch (Exception e) {
					e.printStackTrace();
					st.close();
					showToast("添加失败");
					return;
				}
				st.close();

				AppUtils.refresh();
				SvrMain.notifyChanged();
				SvrSync.start();
				
				showToast("添加成功");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before finishing so it does not stay on screen over the
				// previous activity.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							anchorSpinner.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); // 隐藏软键盘
				}
				EditVisitRecord.this.finish();

			} else if (view.getId() == R.id.clearbtn) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							anchorSpinner.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN); // 隐藏软键盘
				}
				EditVisitRecord.this.finish();
			}
		}
	}

	// 当该输入框获得焦点时,自动弹出日期选择对话框
	class VisitTimeFocusListener implements View.OnFocusChangeListener {
		private VisitTimeFocusListener() {
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (view.getId() == R.id.vistTime && hasFocus == true && visitTimeView.getText().length() == 0) {// 拜访时间
				visitTimeView.setInputType(InputType.TYPE_NULL);// 防止键盘弹出
				visitTimeView.setInputType(InputType.TYPE_NULL);
				DateTimePickerDialog dlg = new DateTimePickerDialog(EditVisitRecord.this, null, true, new FocusEmptyDateCallback(this));
				dlg.show();
			} else if (view.getId() == R.id.vistTime && hasFocus == true) {
				visitTimeView.setInputType(InputType.TYPE_NULL);// 防止键盘弹出
				visitTimeView.setInputType(InputType.TYPE_NULL);
				DateTimePickerDialog dlg = new DateTimePickerDialog(EditVisitRecord.this, DateUtil
						.parse(visitTimeView.getText().toString()), true, new FocusDateCallback(this));
				dlg.show();
			}
		}
	}

	/**
	 * Action 1 updates the shown appointment time; action 7 stores the visit time on draftRecord
	 * and in timeEdit; any other action is ignored.
	 */
	public void applyDate(Date date, int action) {
		if (action == 1) {
			visitTimeView.setText(DateUtil.format(date));
		} else if (action == 7) {
			draftRecord.visitTime = date;
			timeEdit.setText(DateUtil.format(date));
		}
	}

	@Override
	public void onStageSelected(int code) {
		// -1 clears the choice: result goes back to 1, the text is emptied and stage is left
		// unchanged.
		if(code == -1)
		{
			result=1;
			resultTextView.setText("");
			return;
		}
		
		int selected = 0;
		String stageAlias = "";
		List<PopItem> items = new ArrayList<PopItem>();
		// Each stage code 2 to 7 has its own list of reason codes; any other code gives an empty
		// list and an empty dialog title.
		switch (code) {

		case 2:// 电话约访
			items.add(new PopItem(2007, "不相信"));
			items.add(new PopItem(2008, "不需要"));
			items.add(new PopItem(2009, "没兴趣"));
			items.add(new PopItem(2010, "反感推销"));
			items.add(new PopItem(2013, "打错了"));
			items.add(new PopItem(2014, "突然挂机"));
			items.add(new PopItem(2015, "借口没时间"));
			items.add(new PopItem(2016, "已经了解过了"));
			stageAlias = "电话约访";
			break;
		case 3:// 跟踪面谈
			items.add(new PopItem(3002, "信任不够"));
			items.add(new PopItem(3003, "不适用"));
			items.add(new PopItem(3004, "观念淡薄"));
			items.add(new PopItem(3005, "买过了"));
			items.add(new PopItem(3006, "问问别人"));
			items.add(new PopItem(3007, "发资料"));
			items.add(new PopItem(3008, "考虑一下"));
			items.add(new PopItem(3009, "以后再说"));
			stageAlias = "跟踪面谈";
			break;
		case 4:// 产品促成
			items.add(new PopItem(4001, "邀约成功"));
			items.add(new PopItem(4002, "失约未见面"));
			items.add(new PopItem(4003, "见面未签约"));
			items.add(new PopItem(4004, "对产品有顾虑"));
			items.add(new PopItem(4005, "钱的问题"));
			items.add(new PopItem(4020, "和他人商量"));
			items.add(new PopItem(4021, "性格犹豫"));
			items.add(new PopItem(4022, "有人抢单"));
			stageAlias = "产品促成";
			break;
		case 5:// 成交预收
			items.add(new PopItem(5001, "口头答应"));
			items.add(new PopItem(5002, "已签合同"));
			items.add(new PopItem(5003, "已交定金"));
			items.add(new PopItem(5004, "没存钱"));
			items.add(new PopItem(5005, "资料不全"));
			items.add(new PopItem(5007, "核保不通过"));
			items.add(new PopItem(5008, "返回动摇"));
			items.add(new PopItem(5009, "被抢单"));
			items.add(new PopItem(5010, "犹豫期内"));
			stageAlias = "成交预收";
			break;
		case 6:// 老客户
			items.add(new PopItem(1201, "成交"));
			items.add(new PopItem(1202, "转介绍"));
			items.add(new PopItem(1203, "二次开发"));
			items.add(new PopItem(1204, "理赔"));
			items.add(new PopItem(1205, "情感维系"));
			stageAlias = "老客户";
			break;
		case 7:// 已放弃
			items.add(new PopItem(7001, "空错号"));
			items.add(new PopItem(7002, "外地号"));
			items.add(new PopItem(7003, "长期停机"));
			items.add(new PopItem(7004, "多次挂机"));
			items.add(new PopItem(7005, "多次没人接"));
			items.add(new PopItem(7006, "态度极差"));
			items.add(new PopItem(7007, "多次拒绝"));
			items.add(new PopItem(7008, "确实没钱"));
			items.add(new PopItem(7009, "毫无信用"));
			items.add(new PopItem(7010, "搞不定的"));
			stageAlias = "已经放弃";
			break;
		}

		// The stage is updated before the dialog opens, so cancelling keeps the new stage with the
		// old result.
		this.stage = code;
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
		}
		// The first item is always preselected; ResultChoiceListener gets the items so it can map
		// the chosen index to its code.
		new AlertDialog.Builder(this).setTitle(stageAlias)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(names, selected, new ResultChoiceListener(this, items))
				.setNegativeButton("取消", null).show();
	}

}
