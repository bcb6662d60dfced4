/*
 * Lists a customer's attachments, photos and .3gp voice recordings, read from the CRM_Customer_AT
 * table into the static attachments array that the adapter and open and delete paths index by
 * position. New items come from the camera (request 2, file at photoPath) or the gallery (request
 * 3, copied into the image folder). Each new item is saved as a FileRecord, and then the list is
 * reloaded and the adapter refreshed. Opening an item plays or shows the local file, or offers a
 * download dialog when the file is not on disk. onAction later acts on the item at selectedIndex.
 */
package net.lorbenor.crmAdd;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.lorbenor.crmAct1.LookImageDetail;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basAct.actVoicePlay;
import net.dalveria.bxmm.R;
import net.dalveria.common.AppUtils;
import net.dalveria.data.FileRecord;
import net.dalveria.data.FileRecordDao;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.uiUtil.OnActionListener;
import net.dalveria.util.DateUtil;
import net.dalveria.util.StorageDir;
import net.dalveria.util.ToastUtil;

public class CusAttrListAct extends BaseActivity implements OnActionListener {

	/**
	 * The clicked row's position is the index into attachments, so it goes straight to
	 * openAttachment.
	 */
	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> listView, View ya, int newId,
				long id) {
			openAttachment(newId);
		}
	}

	TextView emptyView;// 没有记录时，显示它
	/**
	 * Stays -1 until loadAttachments finds at least one row; after that it holds the row count of
	 * the last non-empty load.
	 */
	int itemCount = -1;
	ImageAdapter adapter;
	Button addButton;
	/**
	 * Index of the attachment last opened; onAction and the download listeners act on this entry,
	 * not on the row passed to them.
	 */
	int selectedIndex = 0;
	String currentPath;
	/**
	 * Path where the camera photo is written; it is saved in onSaveInstanceState so it survives if
	 * the activity is recreated while the camera is open.
	 */
	String photoPath;

	@Override
	public void finish() {
		// Clears the static list so a finished screen does not leave its attachments in the shared
		// field.
		attachments = null;
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		setContentView(R.layout.cus_attr_list_act);
		// 加载内容
		final RelativeLayout im = (RelativeLayout) findViewById(R.id.topview);
		im.setVisibility(View.INVISIBLE);
		im.setOnClickListener(new TopViewClickListener(this, im));
		// The add panel starts hidden and is shown at once when the caller asked to add an
		// attachment.
		boolean b = this.getIntent().getBooleanExtra("isAddAttr", false);
		if (b) {
			im.setVisibility(View.VISIBLE);
		}
		Button record = (Button) findViewById(R.id.button1);
		record.setOnClickListener(new RecordClickListener(this, im));
		Button camera = (Button) this.findViewById(R.id.button2);
		camera.setOnClickListener(new CameraClickListener(this, im));

		Button photo = (Button) this.findViewById(R.id.button3);
		photo.setOnClickListener(new PhotoClickListener(this));
		addButton = (Button) findViewById(R.id.addjl);
		addButton.setOnClickListener(new AddAttachmentClickListener(this, im));

		emptyView = (TextView) CusAttrListAct.this
				.findViewById(R.id.fjtextview);

		Button button = (Button) findViewById(R.id.backbtn);
		button.setOnClickListener(new BackClickListener(this));

		// 顾客详细信息-附件
		loadAttachments();

		ListView listView = (ListView) findViewById(R.id.imageistview);
		adapter = new ImageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());

		listView.setOnCreateContextMenuListener(new AttachmentContextMenuListener(this));
		// 给信息注册"长按"上下文菜单
	}

	@Override
	protected void onResume() {
		// 非首次显示时重新加载附件
		super.onResume();
		// The first resume follows onCreate, which has just loaded the list, so only later
		// resumes, such as returning from a viewer or player, reload and refresh.
		if (resumedOnce) {
			loadAttachments();
			adapter.notifyDataSetChanged();
		}
		resumedOnce = true;
	}

	boolean resumedOnce = false;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = info.position;
		// Menu item ids map as 0 to open, 1 to rename and 2 to delete, and the menu position is
		// the attachments index.
		switch (item.getItemId()) {
		case 0:
			openAttachment(position);
			break;
		case 1:
			// 重命名，需要一个输入框
			EditText et = new EditText(this);
			et.setHint("请输入新名字");
			new AlertDialog.Builder(this).setTitle("编辑").setView(et)
					.setNeutralButton("完成", new RenameClickListener(this, et, position))
					.setNegativeButton("取消", null).create().show();
			break;
		case 2:
			// 删除
			// 弹出确认对话框
			// 删除该记录
			this.delete(position);

			break;
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Nothing is removed here; DeleteConfirmListener does the work only if the user confirms.
	 */
	private void delete(int position) {
		// 创建删除询问对话框
		new AlertDialog.Builder(this).setTitle("删除该记录!").setMessage("确定吗？")
				.setPositiveButton("是", new DeleteConfirmListener(this, position))
				.setNegativeButton("否", null).show();
	}

	/**
	 * Sorting by _ID descending puts the most recently added image first, so the first row's DATA
	 * column is the newest image's file path; null when the store has no images.
	 */
	protected String getLatestImagePath() {
		String path = null;
		// 条件
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		final Cursor cursor = this.managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media._ID + " desc") ;

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		} else {
			return null;
		}
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			int dataColumn = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			path = cursor.getString(dataColumn);
		}
		return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// Camera result: the record points at photoPath itself, and its name is the text after the
		// last "/", so "/sd/img/ab12cd.jpg" gives "ab12cd.jpg".
		case 2:
			if (resultCode == RESULT_OK) {
				FileRecord fr = new FileRecord();
				fr.cusId = this.getIntent().getExtras()
						.getLong("CusID", 0);
				fr.editType = 1;
				fr.filePath=photoPath;
				fr.createTime=new Date();
				fr.fileName =photoPath.substring(photoPath.lastIndexOf("/")+1);
				DbHelper2 ms = new DbHelper2(this);
				ms.open();
				FileRecordDao.save(ms,fr,false);
				ms.close();
				AppUtils.markDataChanged();
				loadAttachments();
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// Gallery result: without mounted external storage the whole screen is closed, not
			// only this action.
			if (resultCode == RESULT_OK && data != null) {
				String sdpath = Environment.getExternalStorageState();
				if(!sdpath.equals(Environment.MEDIA_MOUNTED)){
					Toast.makeText(this,"请插入SD卡！",Toast.LENGTH_LONG ).show();
					finish();
					break;
				}
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri,
						proj, null, null, null);
				// A null cursor or a missing DATA column means the picked URI has no file path, so
				// the add is abandoned with a failure toast.
				if (actualimagecursor == null
						|| actualimagecursor.getColumnIndex(proj[0]) < 0) {
					if (actualimagecursor != null)
						actualimagecursor.close();
					Toast.makeText(this,"添加失败",Toast.LENGTH_LONG).show();
					break;
				}
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actualimagecursor
								.getColumnIndex(proj[0]));
				actualimagecursor.close();
				String folder = StorageDir
						.getImageDir();
				// Six characters drawn from the 72-entry table make the new file name, for example
				// "a7Kq2z" becomes "a7Kq2z.jpg" in the image folder.
				String fileName = randomString(6);
				// 定义文件名
				String filePath = folder + fileName + ".jpg";
				// The picked image is decoded and re-encoded rather than byte-copied, and only a
				// successful write is recorded in the database.
				byte[] buffer = toPngBytes(ToastUtil
						.loadBitmap(img_path));
				boolean b = saveBytes(buffer, filePath);
				if(!b){
					Toast.makeText(this,"添加失败",Toast.LENGTH_LONG).show();
					break;
				}
				
				FileRecord fr = new FileRecord();
				fr.editType = 1;
				fr.cusId = this.getIntent().getExtras()
						.getLong("CusID", 0);
				fr.filePath = filePath;
				fr.createTime = new Date();
				fr.fileName =fileName+ ".jpg";
				DbHelper2 ms = new DbHelper2(this);
				ms.open();
				FileRecordDao.save(ms,fr,false);
				ms.close();
				AppUtils.markDataChanged();

				loadAttachments();
				adapter.notifyDataSetChanged();
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when both the write and the first close succeed; any exception is printed
	 * and turned into false, and the finally block makes sure the stream is closed on failure too.
	 */
	public static boolean saveBytes(byte[] buffer, String filePath) {
		boolean result = false;
		FileOutputStream fs = null;
		try {
			File f = new File(filePath);
			fs = new FileOutputStream(f);
			fs.write(buffer);
			fs.close();
			result = true;
		} catch (Exception e) {
			// 保存失败
			result = false;
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public static byte[] toPngBytes(Bitmap src) {
		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		src.compress(Bitmap.CompressFormat.PNG, 100, outs);
		byte[] bs = outs.toByteArray();
		return bs;
	}

	/**
	 * Returns null when the length is below 1. Digits appear twice in the 72-character table, so
	 * each digit is twice as likely as any single letter.
	 */
	public static String randomString(int i) {
		Random ran = null;
		if (i < 1)
			return null;
		int k = 0;
		char[] c = null;
		if (k == 0) {
			ran = new Random();
			c = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
					'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
					'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
					'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
					'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
					'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
		}
		char[] result = new char[i];
		for (int j = 0; j < result.length; j++) {
			result[j] = c[ran.nextInt(c.length)];
		}
		return new String(result);
	}

	/**
	 * 获取当前显示的附件列表
	 */
	public static FileRecord[] attachments;



	/**
	 * A path containing "error" is treated as a missing file. Otherwise the index is stored in
	 * selectedIndex before any dialog, so the download listeners know which item to fetch.
	 */
	private void openAttachment(int index) {

		currentPath = attachments[index].filePath;
		if (currentPath
				.contains("error")) {
			showToast("文件不存在");
		} else {
			selectedIndex = index;
			if (attachments[selectedIndex].filePath
					.contains(".3gp")) {
				// 录音
				// 本地没有
				if (!new File(currentPath).exists()) {
					// 弹出选择框选择是否下载
					String folder = StorageDir
							.getVoiceDir();
					// A folder path shorter than two characters is taken to mean no storage is
					// available.
					if (folder.length() <2) {
						showToast("请插入SD卡后下载");
					} else {
						new AlertDialog.Builder(this)
								.setTitle("本地没有文件,从云端下载！")
								.setMessage("确定吗？")
								.setPositiveButton(
										"是",
										new VoiceDownloadListener(this,
												folder))
								.setNegativeButton("否",
										new VoiceDownloadCancelListener(this))
								.show();
					}
				} else {
					// 本地有则播放
					Intent i = new Intent();
					i.putExtra("voice", currentPath);
					i.setClass(this,
							actVoicePlay.class);
					startActivity(i);
				}
			} else {
				// 拍照
				// 本地没有
				if (!new File(currentPath).exists()) {
					// 弹出选择框选择是否下载
					String folder = StorageDir
							.getImageDir();
					if (folder.length() <2) {
						showToast("请插入SD卡后下载");
					} else {
						new AlertDialog.Builder(this)
								.setTitle("本地没有文件,从云端下载！")
								.setMessage("确定吗？")
								.setPositiveButton(
										"是",
										new ImageDownloadListener(this,
												folder))
								.setNegativeButton("否",
										new ImageDownloadCancelListener(this))
								.show();
					}
				} else {
					// 本地有则打开
					Intent i = new Intent();
					// The image viewer receives only the position, not the path.
					i.putExtra("index", index);
					i.setClass(this,
							LookImageDetail.class);
					startActivity(i);
				}
			}
		}
	}

	@Override
	public void onAction(int which, int index) {
		// which 0 deletes the file on disk for selectedIndex and ignores index. which 1 opens it,
		// where index 0 means image and any other value means voice.
		switch (which) {
		case 0:
			// 删除硬盘中的文件
			File f = new File(attachments[selectedIndex].filePath);
			if (f.isFile() && f.exists()) {
				f.delete();
			}
			break;
		case 1:
			// 打开
			if (index == 0) {
				// 拍照
				Intent i = new Intent();
				i.putExtra("index", selectedIndex);
				i.setClass(this, LookImageDetail.class);
				startActivity(i);
			} else {
				// 录音
				Intent i = new Intent();
				i.putExtra("voice", attachments[selectedIndex].filePath);
				i.setClass(this, actVoicePlay.class);
				startActivity(i);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * When true, an empty query result also clears attachments; when false, the previous list is
	 * kept in the field.
	 */
	boolean clearWhenEmpty = true;

	/**
	 * 从数据库加载imagelist
	 */
	void loadAttachments() {
		// An rsid extra above 0 switches the query to rs_id and hides the add button; otherwise
		// rows are matched on pid with the customer id. If reading rsid throws, the code falls
		// back to the pid lookup.
		String fieldName = "pid";
		long key = 0;
		try {
			key = this.getIntent().getExtras()
					.getLong("rsid", 0);
			if (key > 0) {
				fieldName = "rs_id";
				addButton.setVisibility(View.INVISIBLE);
			} else {
				fieldName = "pid";
				key = this.getIntent().getExtras()
						.getLong("CusID", 0);

			}
		} catch (Exception ex) {
			fieldName = "pid";
			key = this.getIntent().getExtras()
					.getLong("CusID", 0);
		}

		DbHelper2 ms = new DbHelper2(this);
		ms.open();

		SqlQuery sq = new SqlQuery(
				"select [file_name],[file_path],[create_time],[edit_type],[ID0] from CRM_Customer_AT where "
						+ fieldName + "=?",true);
		sq.addParam(key);
		Cursor cursor = ms.query(sq);
		// 一条都没有， 清空 目前没有附件
		if (cursor == null || cursor.getCount() == 0) {
			if (clearWhenEmpty)
				attachments = null;
			// 空视图
			emptyView.setVisibility(View.VISIBLE);
			if (cursor != null)
				cursor.close();
			ms.close();
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			// The cursor starts before the first row, so this step moves it onto row 0 before the
			// loop reads it.
			cursor.moveToNext();
			attachments = null;
			attachments = new FileRecord[cursor.getCount()];
			System.out.println("imagelist的长度是"+cursor.getCount());
			// Only name, path, creation time and id are copied; the row's position becomes its
			// index in attachments.
			for (int i = 0; i < cursor.getCount(); i++) {
				attachments[i] = new FileRecord();
				attachments[i].fileName = cursor
						.getString(0);
				attachments[i].filePath = cursor
						.getString(1);
				attachments[i].createTime = DateUtil
						.parse(cursor.getString(2));
				attachments[i].id = cursor
						.getLong(4);
				cursor.moveToNext();
			}
			itemCount = cursor.getCount();
			cursor.close();
			ms.close();
		}

	}

	void showToast(String msg) {
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		t.show();
	}

	class ViewHolder {
		ImageView imageView;
		TextView nameview;
		TextView timeview;
	}

	class ImageAdapter extends BaseAdapter {

		List<Bitmap> bitmaps = new ArrayList<Bitmap>();

		/**
		 * Pre-fills the cache with nulls, itemCount * 2 + 10 slots, so 3 attachments give 16 slots
		 * and an empty list (itemCount -1) gives 8.
		 */
		private ImageAdapter() {
			for (int i = 0; i < CusAttrListAct.this.itemCount * 2 + 10; i++) {
				bitmaps.add(null);
			}
		}

		@Override
		public int getCount() {

			if (attachments == null)
				return 0;
			return attachments.length;
		}

		/**
		 * Both getItem and getItemId return itemCount for every position.
		 */
		@Override
		public Object getItem(int position) {
			return itemCount;
		}

		@Override
		public long getItemId(int position) {
			return itemCount;
		}

		public Bitmap decodeSmallBitmap(String filePath) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each side, so a 1000x800 file decodes to 500x400.
			options.inSampleSize = 2;
			return BitmapFactory.decodeFile(filePath, options);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						CusAttrListAct.this).inflate(
						R.layout.lookimage_view_items, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageviews);
				holder.nameview = (TextView) convertView
						.findViewById(R.id.nametextview);
				holder.timeview = (TextView) convertView
						.findViewById(R.id.timetextview);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameview.setText(attachments[position].fileName);

			holder.timeview.setText(DateUtil
					.format(attachments[position].createTime));

			// 附件数量可能超过初始缓存大小
			while (bitmaps.size() <= position) {
				bitmaps.add(null);
			}
			Bitmap drawable = bitmaps.get(position);
			if (drawable == null) {
				// Any path without ".3gp" is treated as an image and decoded as an 80x80-bounded
				// thumbnail; recordings show the fixed voide drawable.
				if (!attachments[position].filePath
						.contains(".3gp")) {
					File f = new File(attachments[position].filePath);
					drawable = decodeThumbnail(f, 80, 80);

					holder.imageView.setImageBitmap(bitmaps.get(position));
					holder.imageView.setImageBitmap(drawable);

				} else {
					drawable = BitmapFactory.decodeResource(getResources(),
							R.drawable.voide, null);
					holder.imageView.setImageBitmap(drawable);
				}
			}
			return convertView;
		}

		/**
		 * Scales the bitmap to a dpToPx(60) square, paints an opaque rounded rectangle, then draws
		 * the image with SRC_IN so only pixels inside the rounded shape remain.
		 */
		public Bitmap roundCorners(Bitmap bitmap, int radius) {
			final int height = bitmap.getHeight();
			final int width = bitmap.getWidth();
			Matrix matrix = new Matrix();
			int tarSize = dpToPx(60);
			matrix.postScale(tarSize / (float) width,
					tarSize / (float) height); // 长和宽放大缩小的比例
			bitmap = Bitmap
					.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx = radius;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(bitmap, rect, rect, paint);

			return output;
		}

		public int dpToPx(float dipValue) {
			final float scale = getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds to the nearest pixel, so 60dp at density 2.0
			// gives 120.
			return (int) (dipValue * scale + 0.5f);
		}
	}

	/**
	 * Returns null when the file is missing or decoding runs out of memory. With a width or height
	 * of 0 or less, opt stays null and the file is decoded at full size.
	 */
	public Bitmap decodeThumbnail(File file, int width, int height) {
		Bitmap bmp = null;

		if (file != null && file.exists()) {

			BitmapFactory.Options opt = null;

			if (width > 0 && height > 0) {
				opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				// The first pass reads only outWidth and outHeight without allocating pixels; the
				// second pass decodes with the computed sample size.
				BitmapFactory.decodeFile(file.getPath(), opt);

				opt.inSampleSize = calculateSampleSize(opt,
						Math.min(width, height), width * height);
				opt.inJustDecodeBounds = false;
				opt.inInputShareable = true;
				opt.inPurgeable = true;
			}
			try {

				bmp = BitmapFactory.decodeFile(file.getPath(), opt);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}

	/**
	 * Raw sizes up to 8 are rounded up to a power of two, and larger ones up to a multiple of 8.
	 * For a 640x480 file at 80x80, the raw size 7 becomes 8; for 1600x1200, the raw size 18
	 * becomes 24.
	 */
	public int calculateSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = calculateRawSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private int calculateRawSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		// A value of -1 for either limit means that limit is not applied.
		double target_width = options.outWidth;
		double target_height = options.outHeight;

		// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels. For
		// a 1600x1200 file with 6400 pixels it is ceil(sqrt(300)) = 18; upperBound with side 80 is
		// min(20, 15) = 15.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt((target_width * target_height) / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(target_width / minSideLength),
				Math.floor(target_height / minSideLength));

		// When the pixel limit needs more reduction than the side limit allows, the pixel limit
		// wins, so the example returns 18.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
