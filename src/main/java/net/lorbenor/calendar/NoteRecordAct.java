/*
 * Keeps a list of quick notes (text, photo or voice), loads it from the database, and lets the
 * user add notes and delete them. Text comes from the edit box through saveTxt. Voice is recorded
 * while the hint view is held down: touchListener calls startRecording, and releasing the view
 * stores the file through discardRecording. Photos come from the camera, or are copied from the
 * gallery in onActivityResult. Each new note is appended to records, inserted with insertRecord
 * and shown by RecordAdapter. A sampler thread posts amplitude grades through handler to
 * setVerLevel, which switches five indicator images.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.lorbenor.crmAct1.LookImageDetail;
import net.dalveria.app.AppUtils;
import net.dalveria.audio.AudioRecorder;
import net.dalveria.basAct.actVoicePlay;
import net.dalveria.bxmm.R;
import net.dalveria.data.NoteDao;
import net.dalveria.data.NoteRecord;
import net.dalveria.db.DbHelper2;
import net.dalveria.util.DateUtil;
import net.dalveria.util.StorageDir;
import net.dalveria.util.ToastUtil;

public class NoteRecordAct extends Activity {
	/**
	 * These fields are filled by bindViews, so they stay null until onCreate has called
	 * setContentView and bindViews.
	 */
	EditText editBox;
	TextView voiceHint;
	ImageView modeSwitch;
	Button saveButton;
	ListView recordList;
	LinearLayout verLayout;
	ImageView verImage5, verImage4, verImage3, verImage2, verImage1;

	Thread workerThread;
	/**
	 * Whole seconds counted by the worker thread during the current recording; saveVoiceRecord
	 * writes them into the note and sets the count back to zero.
	 */
	int pendingCount = 0;
	/**
	 * 1 shows the text box and 2 shows the voice hint; castMode flips between these two values
	 * only.
	 */
	int inputMode = 1;

	/**
	 * Set by the first sampler thread, so later recordings never start a second sampler.
	 */
	private boolean started = false;
	private long lastTime = 0L;
	/**
	 * Volatile so the sampler thread sees the change made in onDestroy and leaves its loop.
	 */
	private volatile boolean destroyed = false;

	AudioRecorder recorder = new AudioRecorder();
	RecordAdapter recordAdapter;
	/**
	 * Backing list for RecordAdapter: rows as loaded by create_time order, then new notes appended
	 * at the end.
	 */
	List<NoteRecord> records = new ArrayList<NoteRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_note_record);
		// Must come before the listeners below, which use the bound views, and before the adapter
		// reads records.
		bindViews();
		loadRecords();

		editBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The save button shows only while the box holds text, so clearing the box in
				// saveTxt hides it again.
				if (s.length() > 0) {
					saveButton.setVisibility(View.VISIBLE);
				} else {
					saveButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		recordAdapter = new RecordAdapter();
		recordList.setAdapter(recordAdapter);
		voiceHint.setOnTouchListener(touchListener);

		// Fires on every layout pass, so the list jumps to its last row after each change as well
		// as on first display.
		recordList.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						recordList.setSelection(recordList.getCount() - 1);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Set before removing callbacks so the sampler stops posting; removing the callbacks drops
		// level messages still queued for this screen.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Cleared by resetRecording and discardRecording; the counter thread then ends after its
	 * current sleep, and the sampler reports level 0.
	 */
	boolean recordingActive = true;

	boolean startRecording()
	{
		boolean retn;
		String dir;
		String filename;

		retn = true;
		dir = StorageDir.getPath();
		// The name is dir and six random characters joined with no separator, then ".3gp".
		filename = randomString(6);

		mediaFile = new File(dir + filename + ".3gp");

		// When the recorder refuses to start, no thread is created and false is returned, so the
		// touch handler un-presses the view.
		if (recorder.start(mediaFile.getAbsolutePath()))
		{
			// samples the input level and drives the level indicator
			new Thread(new Runnable() {
				public void run() {
					int c;
					int grade;
					// Only the first recording starts this sampler; later presses skip it because
					// started stays true, and the loop runs until the screen is destroyed, posting
					// every 50 ms and reporting level 0 whenever recordingActive is false.
					if (!started) {
						started = true;
						lastTime = System.currentTimeMillis();
						while (!destroyed) {
							if (recordingActive) {
								c = recorder.getAmplitude();
								// Grades: below 700 is 1, 700–1499 is 2, 1500–2499 is 3, 2500–3500
								// is 4, above 3500 is 5; an amplitude of 1800 gives grade 3 and
								// lights three images.
								if (c <= 3500) {
									if (c < 1500)
										grade = c < 700 ? 1 : 2;
									else
										grade = c < 2500 ? 3 : 4;
								} else
									grade = 5;
							} else
								grade = 0;

							// what 1 with the grade in arg1; handler runs setVerLevel on the
							// thread that created it.
							handler.sendMessage(handler.obtainMessage(1, grade, 0));

							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();

			// Set before the counter starts so its loop condition holds on the first check.
			recordingActive = true;
			// counts the recorded seconds
			workerThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The identity check stops an older counter once a newer recording has
					// replaced workerThread, so only the latest counter adds seconds.
					while (recordingActive && workerThread == Thread.currentThread()) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Checked again after the sleep so a second cut short by release is not
						// counted; holding for 2.5 s yields 2.
						if (recordingActive && workerThread == Thread.currentThread())
							pendingCount++;
					}
				}
			});

			workerThread.start();
		} else
			retn = false;

		return retn;
	}

	/**
	 * Created during field initialisation on the main thread, so level updates run where views may
	 * be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setVerLevel(msg.arg1);
				break;
			}
		}
	};

	// level currently shown by the indicator images
	int verLevel = 0;

	/**
	 * Only images whose state changes are updated. From level 4 to 2, the first loop runs for i =
	 * 2 and 3 and switches images 3 and 4 off. From 1 to 3, the second loop runs for i = 3 and 2
	 * and switches images 3 and 2 on.
	 */
	void setVerLevel(int newLevel) {
		int i;
		for (i = newLevel; i < verLevel; i++)
			setVerImage(i + 1, 0);
		for (i = newLevel; i > verLevel; i--)
			setVerImage(i, 1);
		verLevel = newLevel;
	}

	void setVerImage(int level, int show) {
		// Both the drawable ver_<level>_<show> and the view ivVer<level> are looked up by name in
		// package net.dalveria.bxmm, so level must be 1 to 5 for a view to be found.
		int id = getResources().getIdentifier(
				"ver_" + level + "_" + show,
				"drawable", "net.dalveria.bxmm" );
		ImageView v = (ImageView) findViewById(getResources().getIdentifier(
				"ivVer" + level, "id", "net.dalveria.bxmm"));
		v.setImageResource(id);
	}

	/**
	 * Runs on cancel, or on release when the press was already cleared: it stops both counters,
	 * resets the recorder and removes the partial audio file.
	 */
	void resetRecording() {
		recordingActive = false;
		pendingCount = 0;
		recorder.reset();
		if (mediaFile != null) {
			if (mediaFile.exists())
				mediaFile.delete();
			mediaFile = null;
		}

		if (lastTime > 0)
			;
	}

	/**
	 * Ends the recording and stores it as a voice note; the audio file is deleted only when
	 * storing fails.
	 */
	void discardRecording() {
		recordingActive = false;
		recorder.reset();

		if (!saveVoiceRecord()) {
			if (mediaFile != null) {
				if (mediaFile.exists())
					mediaFile.delete();
				mediaFile = null;
			}
		}
	}

	/**
	 * Builds a type 2 note whose content is the seconds count followed by a double quote, e.g. 7
	 * seconds gives 7". Any exception, such as a null mediaFile, makes it return false.
	 */
	boolean saveVoiceRecord() {
		boolean retn = true;
		try {
			NoteRecord n = new NoteRecord();
			n.createTime = new Date();
			n.path = mediaFile.getPath();
			n.flag = 1;
			n.type = 2;
			n.content = pendingCount + "\"";
			// Reset here so the next recording counts from zero even though the counter thread has
			// already stopped.
			pendingCount = 0;
			records.add(n);
			insertRecord(n);

			recordAdapter.notifyDataSetChanged();
			scrollToBottom();

			AppUtils.refresh();
		} catch (Exception e) {
			retn = false;
			e.printStackTrace();
		}
		return retn;
	}

	public void back(View view) {
		finish();
	}

	public void saveTxt(View view) {
		String txt = editBox.getText().toString();
		// Cleared before saving; the text watcher then hides the save button.
		editBox.setText("");

		NoteRecord n = new NoteRecord();
		n.createTime = new Date();
		n.flag = 1;
		n.content = txt;
		// Type 0 marks a text note; RecordAdapter and both listeners branch on this value.
		n.type = 0;
		records.add(n);
		insertRecord(n);

		recordAdapter.notifyDataSetChanged();
		scrollToBottom();

		AppUtils.refresh();
	}

	/**
	 * Swaps which input is visible and sets the switch icon to the other mode.
	 */
	public void castMode(View view) {
		if (inputMode == 1) {
			inputMode = 2;
			editBox.setVisibility(View.GONE);
			voiceHint.setVisibility(View.VISIBLE);
			modeSwitch.setImageResource(R.drawable.keyboard_icon);
		} else if (inputMode == 2) {
			inputMode = 1;
			editBox.setVisibility(View.VISIBLE);
			voiceHint.setVisibility(View.GONE);
			modeSwitch.setImageResource(R.drawable.voice_icon);
		}
	}

	public void addMedia(View view) {
		// Choice 0 starts the camera with request code 2, which writes straight to mediaPath.
		// Choice 1 opens the gallery with request code 3, and mediaPath becomes the copy
		// destination. Both choose mediaPath before leaving the screen.
		new AlertDialog.Builder(this)
				.setTitle("添加图片速记")
				.setItems(new String[] { "相机拍照", "从手机照片添加" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String filename;
								switch (which) {
								case 0:
									filename = randomString(6);
									mediaPath = StorageDir.getPath()
											+ filename + ".jpg";
									Intent i = new Intent();
									i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									i.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(mediaPath)));
									startActivityForResult(i, 2);
									break;

								case 1:
									filename = randomString(6);
									mediaPath = StorageDir.getPath()
											+ filename + ".jpg";
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_GET_CONTENT);
									intent.setType("image/*");
									startActivityForResult(
											intent,
											3);
									break;
								}
							}
						}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Shared between addMedia and onActivityResult; mediaFile is shared between startRecording and
	 * the save and reset paths.
	 */
	String mediaPath;
	File mediaFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// The camera already wrote to mediaPath, so only the note needs to be created.
			if (resultCode == RESULT_OK) {
				NoteRecord n = new NoteRecord();
				n.createTime = new Date();
				n.path = mediaPath;
				n.type = 1;
				n.flag = 1;
				records.add(n);
				insertRecord(n);

				recordAdapter.notifyDataSetChanged();
				scrollToBottom();

				AppUtils.refresh();
			}
			break;

		case 3:
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column; with no cursor or no such column, nothing is saved.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri,
						proj, null, null, null);
				if (actualimagecursor == null)
					break;
				actualimagecursor.moveToFirst();
				int actual_image_column_index = actualimagecursor
						.getColumnIndex(proj[0]);
				if (actual_image_column_index < 0) {
					actualimagecursor.close();
					break;
				}
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				actualimagecursor.close();

				FileOutputStream fos = null;
				FileInputStream fis = null;
				try {
					File destFile = new File(mediaPath);
					fos = new FileOutputStream(destFile);

					fis = new FileInputStream(
							new File(img_path));
					// Copies in 1 KB chunks. On failure both streams are closed, the partial copy
					// is removed, and break skips creating the note.
					byte[] buffer = new byte[1024];
					int i;
					while ((i = fis.read(buffer)) != -1)
						fos.write(buffer, 0, i);
					fis.close();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					closeQuietly(fis);
					closeQuietly(fos);
					new File(mediaPath).delete();
					break;
				}

				NoteRecord n2 = new NoteRecord();
				n2.createTime = new Date();
				n2.path = mediaPath;
				n2.type = 1;
				n2.flag = 1;
				records.add(n2);
				insertRecord(n2);

				recordAdapter.notifyDataSetChanged();
				scrollToBottom();

				AppUtils.refresh();
			}
			break;
		}
	}

	/**
	 * Swallows close errors, since it runs only on the failure path where the copy is already
	 * abandoned.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns true for every event so the view keeps receiving the events that follow ACTION_DOWN,
	 * including ACTION_UP and ACTION_CANCEL.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView txt;

			txt = (TextView) v;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				txt.setPressed(true);
				if (!startRecording())
					txt.setPressed(false);
				break;

			case MotionEvent.ACTION_UP:
				// isPressed is false here when startRecording failed on ACTION_DOWN, so only the
				// reset path runs.
				if (txt.isPressed()) {
					txt.setPressed(false);
					discardRecording();
				} else
					resetRecording();
				break;

			case MotionEvent.ACTION_CANCEL:
				txt.setPressed(false);
				resetRecording();
				break;
			}
			return true;
		}
	};

	void bindViews() {
		editBox = (EditText) findViewById(R.id.boxMode1);
		voiceHint = (TextView) findViewById(R.id.boxMode2);
		modeSwitch = (ImageView) findViewById(R.id.ivShowMode);
		saveButton = (Button) findViewById(R.id.btnSaveTxt);
		recordList = (ListView) findViewById(R.id.lvShow);

		verLayout = (LinearLayout) findViewById(R.id.llShowVer);
		// setVerImage finds these views again by their names ivVer1 to ivVer5.
		verImage5 = (ImageView) findViewById(R.id.ivVer5);
		verImage4 = (ImageView) findViewById(R.id.ivVer4);
		verImage3 = (ImageView) findViewById(R.id.ivVer3);
		verImage2 = (ImageView) findViewById(R.id.ivVer2);
		verImage1 = (ImageView) findViewById(R.id.ivVer1);
	}

	void loadRecords() {
		DbHelper2 db;
		NoteRecord[] ary;

		db = new DbHelper2(this);
		db.open();
		// Rows come back ordered by create_time; a null result leaves records empty.
		ary = NoteDao.query(db, null, " create_time ");
		db.close();

		if (ary != null) {
			for (NoteRecord y : ary) {
				records.add(y);
			}
		}
	}

	void scrollToBottom() {
		// Puts the last row at the top edge; called after every insert.
		recordList.setSelectionFromTop(recordList.getCount() - 1, 0);
	}

	/**
	 * Inflates a fresh row for each call and tags the content frame with its note, so both
	 * listeners get the note back from the clicked view.
	 */
	private class RecordAdapter extends BaseAdapter {
		Context ctx;

		RecordAdapter() {
			super();
			ctx = NoteRecordAct.this;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout fl;
			NoteRecord n = records.get(position);
			View v = LayoutInflater.from(ctx).inflate(
					R.layout.record_listitem, null);

			TextView txt = (TextView) v.findViewById(R.id.tvSaveTime);
			FrameLayout fl2 = (FrameLayout) v.findViewById(R.id.flContent);
			txt.setText(DateUtil.format(n.createTime));

			fl = (FrameLayout) fl2;
			fl.setTag(n);
			fl.setOnClickListener(new ItemClickListener());
			fl.setOnLongClickListener(new ItemLongClickListener());

			// Type 0 shows the text, type 1 a thumbnail scaled towards 200×200, and type 2 a voice
			// icon with the seconds text in tvSecond.
			switch (n.type) {
			case 0:
				TextView tv = new TextView(ctx);
				tv.setText(n.content);
				tv.setTextColor(0xff666666);
				tv.setTextSize(16);
				fl.addView((View) tv);
				break;

			case 1:
				ImageView iv = new ImageView(ctx);
				Bitmap b = decodeSampledBitmap(n.path, 200, 200);

				iv.setImageBitmap(b);
				fl.addView(iv);
				break;

			case 2:
				ImageView iv2 = new ImageView(ctx);
				iv2.setImageResource(R.drawable.voice_icon);
				if (n.content != null) {
					txt = (TextView) v.findViewById(R.id.tvSecond);
					txt.setText(n.content);
				}
				fl.addView(iv2);
				break;
			}
			return v;
		}
	}

	/**
	 * Returns null when len is below 1. Each character is drawn from a 72-character table that
	 * lists the digits twice, so each digit has a 2 in 72 chance and each letter 1 in 72.
	 */
	String randomString(int len) {
		char[] tableCh;
		Random r;
		char[] resultAry = null;
		int i;

		tableCh = null;
		if (len < 1)
			return null;

		r = null;

		if (resultAry == null) {
			r = new Random();
			tableCh = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.toCharArray();
		}

		resultAry = new char[len];

		for (i = 0; i < resultAry.length; i++)
			resultAry[i] = tableCh[r.nextInt(tableCh.length)];

		return new String(resultAry);
	}

	/**
	 * Two passes: the first reads only the image size into options, and the second decodes pixels
	 * with the sample size worked out from that size.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Uses the smaller of the rounded height and width ratios. A 1600×1200 image against 200×200
	 * gives ratios 6 and 8 and asks for 6; an image within the bounds keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Opens and closes its own helper for each insert and returns the value NoteDao.insert gives.
	 */
	long insertRecord(NoteRecord record) {
		DbHelper2 db;
		long rv;
		db = new DbHelper2(this);
		db.open();
		rv = NoteDao.insert(db, record, false);
		db.close();
		return rv;
	}

	/**
	 * Deletes the row whose ID0 equals the note's id, then removes the note from the list. For
	 * image and voice notes it also removes the file; text notes have no path, so no file is
	 * touched.
	 */
	void deleteRecord(NoteRecord r) {
		DbHelper2 db;
		db = new DbHelper2(this);
		db.open();
		db.database.delete("SY_NoteRecord", "ID0=" + r.id, null);
		db.close();

		records.remove(r);
		recordAdapter.notifyDataSetChanged();

		if (r.path != null && r.path.length() > 0) {
			File file = new File(r.path);
			if (file.exists())
				file.delete();
		}
		ToastUtil.show("删除成功", this);
	}

	/**
	 * A short click opens the image viewer (index -1) for photos or the player for voice notes;
	 * text notes do nothing.
	 */
	class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NoteRecord n2 = (NoteRecord) v.getTag();
			Intent i;

			switch (n2.type) {
			case 1:
				i = new Intent(NoteRecordAct.this, LookImageDetail.class);
				i.putExtra("url", n2.path);
				i.putExtra("index", -1);
				startActivity(i);
				break;

			case 2:
				i = new Intent();
				i.putExtra("voice", n2.path);
				i.setClass(NoteRecordAct.this, actVoicePlay.class);
				startActivity(i);
				break;
			}
		}
	}

	/**
	 * Offers two choices per type, the first to copy, view or play and the second to delete;
	 * returning true consumes the long press.
	 */
	class ItemLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			final NoteRecord n2 = (NoteRecord) v.getTag();
			AlertDialog.Builder b;

			b = new AlertDialog.Builder(NoteRecordAct.this);

			switch (n2.type) {
			case 0:
				b.setTitle("操作")
						.setItems(
								new String[] { "复制文本", "删除速记" },
								new DialogInterface.OnClickListener() {
									@SuppressWarnings("deprecation")
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											// Uses android.text.ClipboardManager, hence the
											// deprecation suppression above.
											ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
											cb.setText(n2.content);
											break;

										case 1:
											deleteRecord(n2);
											break;
										}
									}
								}).setNegativeButton("取消", null).create().show();
				break;

			case 1:
				b.setTitle("操作")
						.setItems(
								new String[] { "查看图片", "删除速记" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											Intent i = new Intent(
													NoteRecordAct.this,
													LookImageDetail.class);
											i.putExtra("url", n2.path);
											i.putExtra("index", -1);
											startActivity(i);
											break;

										case 1:
											deleteRecord(n2);
											break;
										}
									}
								}).setNegativeButton("取消", null).create().show();
				break;

			case 2:
				b.setTitle("操作")
						.setItems(
								new String[] { "播放录音", "删除速记" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											Intent i = new Intent();
											i.putExtra("voice", n2.path);
											i.setClass(NoteRecordAct.this,
													actVoicePlay.class);
											startActivity(i);
											break;

										case 1:
											deleteRecord(n2);
											break;
										}
									}
								}).setNegativeButton("取消", null).create().show();
				break;
			}
			return true;
		}
	}
}
