/*
 * Shows one insurance policy with its attached photos and lets the user switch between view and
 * edit modes. In edit mode the policy array is taken from DataStore under "beans", and the key is
 * removed once read; otherwise it comes from CusInsListAct.insurances. Either way, the intent's
 * "index" selects cur. The policy's photo records are loaded from the database into imgs, shown as
 * rounded thumbnails by ImgAdapter, and opened full size in LookImageDetail. New photos from the
 * camera or the gallery arrive through onActivityResult and are added to both imgs and newFiles.
 * The date fields launch a picker activity whose result writes into cur, and finish deletes every
 * file listed in newFiles.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

import net.lorbenor.crm.EditCusInfoDialog1;
import net.lorbenor.crmAdd.CusAttrListAct;
import net.lorbenor.crmAdd.CusInsListAct;
import net.dalveria.bxmm.R;
import net.dalveria.data.FileRecord;
import net.dalveria.data.FileRecordDao;
import net.dalveria.data.Insurance;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.service.AppUtils;
import net.dalveria.uiUtil.OnDateSelectedListener;
import net.dalveria.util.DataStore;
import net.dalveria.util.DateUtil;
import net.dalveria.util.StorageDir;
import net.dalveria.util.ToastUtil;
import net.dalveria.widget.PopItem;

public class LookInsuranceDetails extends Activity implements OnDateSelectedListener {

	// 0 年 1 岁
	Spinner tbfs;
	/**
	 * Insurance-time field; it is disabled in onCreate, and setEditable never re-enables it.
	 */
	EditText tbsj;
	EditText et1, et2, et3, et4, et5, et6, et7, tbnx;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * cur is the same object as bs[index], so date changes made in onActivityResult also change
	 * that array entry.
	 */
	Insurance[] bs;
	Insurance cur;
	int index;

	/**
	 * Read by onPause, which syncs through AppUtils once and clears the flag.
	 */
	boolean pendingSave = false;
	int spare = 0;
	EditText tCases;

	RelativeLayout ly1, ly2;

	/**
	 * Works only while editable. It opens a two-option chooser under request code 100, and
	 * onActivityResult maps option 0 to the camera and option 1 to the gallery.
	 */
	public void showAddImgMethod(View view) {

		if (editable) {
			Intent intent = new Intent(LookInsuranceDetails.this,
					EditCusInfoDialog1.class);
			intent.putExtra("i", 100);
			intent.putExtra("options", new String[] { "拍照", "从相册" });
			intent.putExtra("proName", "照片");
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Toggles body section 1 and swaps its arrow icon. ly1 is looked up lazily on first use.
	 */
	public void hidd1(View view) {
		if (ly1 == null) {
			ly1 = (RelativeLayout) findViewById(R.id.rlBody1);
		}
		if (ly1.getVisibility() == View.GONE) {
			ly1.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) this.findViewById(R.id.ivHidd1);
			iv.setImageResource(R.drawable.add_ins_top_hidd_0);
		} else {
			ly1.setVisibility(View.GONE);
			ImageView iv = (ImageView) this.findViewById(R.id.ivHidd1);
			iv.setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}

	/**
	 * Same toggle for body section 2 and its arrow icon.
	 */
	public void hidd2(View view) {
		if (ly2 == null) {
			ly2 = (RelativeLayout) findViewById(R.id.rlBody2);
		}
		if (ly2.getVisibility() == View.GONE) {
			ly2.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) this.findViewById(R.id.ivHidd2);
			iv.setImageResource(R.drawable.add_ins_top_hidd_0);
		} else {
			ly2.setVisibility(View.GONE);
			ImageView iv = (ImageView) this.findViewById(R.id.ivHidd2);
			iv.setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}

	GridView imgGv;
	ImgAdapter imgAdapter;

	/**
	 * Holds both stored and newly added photo records; grid positions index directly into this
	 * list.
	 */
	List<FileRecord> imgs = new ArrayList<FileRecord>();

	/**
	 * Needs cur to be set first. The query matches rs_id equal to cur.id with rs_tbl 'Insure'.
	 * Records are appended without clearing the list, so a second call would duplicate them.
	 */
	void loadInsurances() {
		DbHelper2 dh = new DbHelper2(this);
		dh.open();

		FileRecord[] recs = FileRecordDao
				.queryFiles(dh, new SqlQuery("rs_id=" + cur.id + " and rs_tbl='Insure'",
						false), null);
		dh.close();

		if (recs != null)
			for (FileRecord fr : recs) {
				imgs.add(fr);
			}
	}

	/**
	 * Gates showAddImgMethod; only setEditable changes it.
	 */
	boolean editable;
	boolean isEdit = false;
	/**
	 * Photos added in this session. finish deletes the file behind each entry.
	 */
	List<FileRecord> newFiles = new ArrayList<FileRecord>();
	List<FileRecord> sells = new ArrayList<FileRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path in case the activity was recreated while the camera was
		// open; result case 0 reads it.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.lookinsurancedetail);
		isEdit = this.getIntent().getBooleanExtra("edit_mode", false);
		et1 = (EditText) findViewById(R.id.e1);
		et2 = ((EditText) findViewById(R.id.e2));
		et3 = ((EditText) findViewById(R.id.e3));
		et4 = ((EditText) findViewById(R.id.e4));
		et5 = ((EditText) findViewById(R.id.e5));
		et6 = ((EditText) findViewById(R.id.e6));
		et7 = ((EditText) findViewById(R.id.e7));
		tbnx = ((EditText) findViewById(R.id.e8));
		tCases = ((EditText) findViewById(R.id.e9));

		tbsj = ((EditText) findViewById(R.id.e10));
		tbfs = ((Spinner) this.findViewById(R.id.s1));

		if (isEdit) {
			// The DataStore entry is removed right after reading, so it is consumed only once.
			bs = (Insurance[]) DataStore
					.getInstance().get("beans");
			DataStore.getInstance().remove("beans");
			((Button) this.findViewById(R.id.bjbd)).setText("完成");
			setEditable(true);

		} else {
			bs = CusInsListAct.insurances;
		}

		index = this.getIntent().getExtras().getInt("index");
		cur = bs[index];

		loadInsurances();

		et1.setText(bs[index].name);
		et2.setText(bs[index].company);
		// startDate and endDate must be non-null here, because formatting a null date throws.
		et3.setText(sdf.format(bs[index].startDate));
		et4.setText(sdf.format(bs[index].endDate));
		et5.setText(bs[index].holder);
		et6.setText(bs[index].insured);
		et7.setText(bs[index].amount + "");
		tbnx.setText(bs[index].years + "");
		
		tCases.setText(bs[index].cases);

		tbsj.setText(DateUtil.format(bs[index].insureTime));
		// Stays disabled after setEditable runs, since that method does not touch tbsj.
		tbsj.setEnabled(false);

		imgGv = (GridView) this.findViewById(R.id.gvImg);
		imgAdapter = new ImgAdapter();
		imgGv.setAdapter(imgAdapter);

		ArrayAdapter<PopItem> adapter3 = new ArrayAdapter<PopItem>(this,
				R.layout.serch_pinner_item, R.id.addusertextview);// 第三个参数必须对应spinner_item里TextView的id（不是宿主）
		adapter3.add(new PopItem(0, "年"));
		adapter3.add(new PopItem(1, "岁"));

		tbfs.setAdapter(adapter3);
		tbfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// yearMode is used directly as the spinner position: 0 is 年 and 1 is 岁, matching the
		// adapter order.
		tbfs.setSelection(bs[index].yearMode);

		et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		et3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出选择日期对话框，结果在 onActivityResult 的 3 中处理
				Intent intent = new Intent();
				// The stored start date, or now if there is none, is passed as a millisecond
				// string in "data"; the current text goes in "top".
				Date date = null;

				if (bs[index].startDate == null) {
					date = new Date();
				} else {
					date = (bs[index].startDate);
				}

				if (date == null) {
					date = new Date();
				}
				long dataL = date.getTime();
				String top = et3.getText().toString();
				intent.putExtra("top", top);
				intent.putExtra("data", dataL + "");
				intent.setClass(LookInsuranceDetails.this,
						BlueActionMessageBox.class);
				startActivityForResult(intent, 3);
			}
		});

		et4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出选择日期对话框，结果在 onActivityResult 的 4 中处理
				Intent intent = new Intent();
				// Same as the start-date picker, but for the end date; the result returns under
				// request code 4.
				Date date = null;

				if (bs[index].endDate == null) {
					date = new Date();
				} else {
					date = (bs[index].endDate);
				}

				if (date == null) {
					date = new Date();
				}
				long dataL = date.getTime();
				String top = et4.getText().toString();
				intent.putExtra("top", top);
				intent.putExtra("data", dataL + "");
				intent.setClass(LookInsuranceDetails.this,
						BlueActionMessageBox.class);
				startActivityForResult(intent, 4);
			}
		});
		et4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		((Button) findViewById(R.id.backbtn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 返回
						LookInsuranceDetails.this.finish();
					}
				});
		((Button) findViewById(R.id.bjbd))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button label drives the mode, so the "编辑" and "完成" strings must
						// match the texts set here and in onCreate.
						if (((Button) findViewById(R.id.bjbd)).getText()
								.equals("编辑")) {
							setEditable(true);
							((Button) findViewById(R.id.bjbd))
									.setText("完成");
						} else if (((Button) findViewById(R.id.bjbd))
								.getText().equals("完成")) {
							// The fields are checked in order, and the first blank one shows a
							// toast and returns, leaving the screen in edit mode.
							if (et1.getText().toString().trim().equals("")) {
								ToastUtil.show("请输入姓名",
										LookInsuranceDetails.this);
								return;
							}

							if (et7.getText().toString().trim().equals("")) {
								ToastUtil.show("请输入保额",
										LookInsuranceDetails.this);
								return;
							}

							if (tbnx.getText().toString().trim().equals("")) {
								ToastUtil.show("请输入投保年限",
										LookInsuranceDetails.this);
								return;
							}

							if (et3.getText().toString().trim().equals("")) {
								ToastUtil.show("请选择开始日期",
										LookInsuranceDetails.this);
								return;
							}
							if (et4.getText().toString().trim().equals("")) {
								ToastUtil.show("请选择结束日期",
										LookInsuranceDetails.this);
								return;
							}
							// 设置查看模式
							setEditable(false);
							((Button) findViewById(R.id.bjbd))
									.setText("编辑");

						}
					}
				});
		((Button) findViewById(R.id.bddel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The activity closes whether or not the delete succeeds; closing also
						// removes any unsaved new photo files.
						new AlertDialog.Builder(LookInsuranceDetails.this)
								.setMessage("确定删除此保单信息吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// 保单执行删除
												boolean state = AppUtils.deleteInsurance(cur);
												if (state) {
													ToastUtil.show("删除成功",
															LookInsuranceDetails.this);
												} else {
													ToastUtil.show("删除失败",
															LookInsuranceDetails.this);
												}
												LookInsuranceDetails.this.finish();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
								.show();
					}
				});

		// Applies the launch mode after all handlers are wired; a normal launch disables every
		// field.
		setEditable(isEdit);

		imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 查看大图
				Intent intent = new Intent(LookInsuranceDetails.this,
						LookImageDetail.class);
				// Index -1 tells LookImageDetail to decode the "url" path instead of looking up an
				// attachment.
				intent.putExtra("index", -1);
				intent.putExtra("url", imgs.get(position).path);
				startActivity(intent);
			}
		});
	}

	/**
	 * Both branches apply value to the same set of fields. A null Boolean would throw when
	 * unboxed.
	 */
	void setEditable(Boolean value) {
		editable = value;
		if (editable) {
			et1.setEnabled(value);
			et2.setEnabled(value);
			et3.setEnabled(value);
			et4.setEnabled(value);
			et5.setEnabled(value);
			et6.setEnabled(value);
			et7.setEnabled(value);
			tbnx.setEnabled(value);
			tCases.setEnabled(value);

			this.tbfs.setEnabled(value);

		} else {
			et1.setEnabled(value);
			et2.setEnabled(value);
			et3.setEnabled(value);
			et4.setEnabled(value);
			et5.setEnabled(value);
			et6.setEnabled(value);
			et7.setEnabled(value);
			tbnx.setEnabled(value);
			tCases.setEnabled(value);

			this.tbfs.setEnabled(value);

		}
	}

	@Override
	public void onDateSelected(Date date, Boolean twinkle, int way) {
		switch (way) {
		case 1:
			et3.setText(DateUtil.format(date));
			break;
		case 2:
			et4.setText(DateUtil.format(date));
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (pendingSave) {
			pendingSave = false;
			AppUtils.syncChanges();
		}
	}

	String filePath;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int res, Intent back) {
		super.onActivityResult(requestCode, res, back);
		// The chooser returns result code 1 with the chosen index as a string in "value". A
		// missing intent or unparsable value is caught and leaves i at -1, so nothing happens.
		if (requestCode == 100) {
			// 对话选择
			if (res == 1) {
				int i = -1;
				try {
					String num = back.getStringExtra("value");
					i = Integer.parseInt(num);
				} catch (Exception e) {

				}
				System.out.println(i);
				if (i == 0) {
					// 拍照
					// 判断存储卡是否可以用

					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// The target path is the photo directory plus six random characters plus
						// ".jpg". It is stored in filePath so that result case 0 can build the
						// record.
						String fn = StorageDir.getPhotoDir();
						String fnn = CusAttrListAct.randomString(6);
						fn += fnn + ".jpg";
						filePath = fn;

						try {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera write the full image to this file
							// instead of returning a thumbnail.
							Uri uri = Uri.fromFile(new File(fn));
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent, 0);
						} catch (Exception e) {
							ToastUtil.show("调用系统摄像头失败 ，请拍照通过相册添加",
									LookInsuranceDetails.this);
						}

					} else {
						Toast.makeText(LookInsuranceDetails.this, "请插入SD卡！",
								Toast.LENGTH_LONG).show();

						// Without mounted external storage, the whole screen closes.
						this.finish();
					}
				} else if (i == 1) {
					// 从相册选取
					try {
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						ToastUtil.show("系统相册调用失败 ，检查系统自带相册",
								LookInsuranceDetails.this);
					}

				}
			}
		}
		// Request code 100 matches no case here, so the chooser result is handled only by the
		// block above.
		switch (requestCode) {
		case 0:
			// 保存照片
			if (res == Activity.RESULT_OK) {
				FileRecord fr = new FileRecord();
				fr.createTime = new Date();

				fr.type = 1;
				// The file name is the text after the last '/': "/x/photos/ab12cd.jpg" gives
				// "ab12cd.jpg". The record is kept in memory only and is not written to the
				// database here.
				String name = filePath.substring(filePath.lastIndexOf("/") + 1);
				fr.fileName = name;
				fr.path = filePath;
				fr.cusId = this.cur.cusId;

				fr.rsId = cur.id;
				fr.rsTbl = "Insure";
				imgs.add(fr);
				newFiles.add(fr);
				imgAdapter.notifyDataSetChanged();

				System.out.println(imgs.size());
			}
			break;
		case 1:
			// 从相册选取完成
			if (res == Activity.RESULT_OK && back != null) {

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The content URI is resolved to a file path through the DATA column. The
					// image is then decoded and written to a new path in the photo directory.
					Uri uri = back.getData();

					String[] proj = { MediaStore.Images.Media.DATA };

					Cursor actualimagecursor = this.getContentResolver().query(
							uri, proj, null, null, null);

					actualimagecursor.moveToFirst();

					int actual_image_column_index = actualimagecursor
							.getColumnIndex(proj[0]);

					String img_path = actualimagecursor
							.getString(actual_image_column_index);

					actualimagecursor.close();

					String fn = StorageDir.getPhotoDir();
					String fnn = CusAttrListAct.randomString(6);
					fn += fnn + ".jpg";

					Bitmap bmp = ToastUtil.decodeBitmap(img_path);

					byte[] bb = CusAttrListAct.toPngBytes(bmp);

					boolean isOK = CusAttrListAct.saveBytes(bb, fn);

					if (isOK) {
						FileRecord fr = new FileRecord();
						fr.type = 1;
						fr.cusId = this.cur.cusId;
						fr.rsId = cur.id;
						fr.rsTbl = "Insure";
						// The record points at the new copy, not at the gallery file, so finish
						// deletes only the copy.
						fr.path = fn;
						fr.createTime = new Date();

						fr.fileName = fnn + ".jpg";
						imgs.add(fr);
						newFiles.add(fr);
						imgAdapter.notifyDataSetChanged();

						System.out.println(imgs.size());
					} else {
						Toast.makeText(LookInsuranceDetails.this, "添加失败",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(LookInsuranceDetails.this, "请插入SD卡！",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 3:
			// 开始日期
			if (res == 1) {
				String au = back.getStringExtra("value");
				cur.startDate = new Date(Long
						.parseLong(au));

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				et3.setText(sdf.format(cur.startDate));
			}
			break;
		case 4:
			// 结束日期
			if (res == 1) {
				String au = back.getStringExtra("value");
				cur.endDate = new Date(Long
						.parseLong(au));

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				et4.setText(sdf.format(cur.endDate));
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press goes through finish so new photo files are removed; repeated key
		// events fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			LookInsuranceDetails.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// 删除未保存的新照片文件
		for (FileRecord fr : newFiles) {
			File fi = new File(fr.path);
			fi.delete();
		}

		super.finish();
	}

	/**
	 * Reads imgs directly, so each add is followed by notifyDataSetChanged.
	 */
	class ImgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always 0; item clicks use position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv;
			if (convertView == null) {
				iv = new ImageView(LookInsuranceDetails.this);
			} else {
				iv = (ImageView) convertView;
			}

			File file = new File(imgs.get(position).path);
			boolean is = file.exists();

			// A missing file shows the launcher icon as a placeholder.
			if (is) {
				// 初始化圆角图片
				Bitmap bitap = ToastUtil.decodeBitmap(imgs
						.get(position).path);
				iv.setImageBitmap(roundBitmap(bitap, 10));

			} else {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_launcher));
			}

			return iv;
		}

		/**
		 * Rounds to the nearest pixel: 35dp at density 2.0 gives 70.5, which becomes 70.
		 */
		public int dpToPx(float dp) {
			return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
		}

		/**
		 * Stretches the bitmap to a square of 35dp on each side, ignoring its aspect ratio; for
		 * example, 400x300 at density 3 becomes 105x105. It then draws a rounded-rectangle mask
		 * with corner radius pixels, and SRC_IN keeps the photo only where the mask is opaque.
		 */
		public Bitmap roundBitmap(Bitmap bitapmap, int pixels) {

			// 获取要转换的bitmap的长、宽
			int imgHeight = bitapmap.getHeight();
			int imgWidth = bitapmap.getWidth();

			// 进行缩放并得到新图
			Matrix matrix = new Matrix();
			float wHeight = dpToPx(35);
			matrix.postScale(wHeight / imgWidth, wHeight / imgHeight);

			bitapmap = Bitmap.createBitmap(bitapmap, 0, 0, imgWidth, imgHeight,
					matrix, true);

			// 获取新得的bitmap的长、宽
			int nimgHeight = bitapmap.getHeight();
			int nimgWidth = bitapmap.getWidth();

			// 建立一个空的bitmap
			Bitmap output = Bitmap.createBitmap(nimgWidth, nimgHeight,
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(output);// 创建一个新的画布

			// Only the alpha of this mask colour matters, because SRC_IN takes the colours from
			// the drawn photo.
			final int color = 0xff424242;
			final Paint paint = new Paint();

			final Rect rect = new Rect(0, 0, bitapmap.getWidth(),
					bitapmap.getHeight());

			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;

			paint.setAntiAlias(true);
			// Clears the canvas to transparent so the corners outside the rounded rectangle stay
			// empty.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);

			// 绘制一个圆角矩形
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// 第一个bitmap为原图
			canvas.drawBitmap(bitapmap, rect, rect, paint);

			return output;// 返回新的bitmap
		}

	}
}
