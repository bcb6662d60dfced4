/*
 * Screen for an image note, whose results arrive in onActivityResult. Request code 1 means the
 * picture is already at tempPath, so that path becomes imagePath and is previewed. Request code 2
 * means a gallery pick: the Uri is resolved to a file through MediaStore, shown, re-encoded and
 * written under FileUtil.getImageDir() with a random name, and imagePath is set to that copy. A
 * cancelled or unknown result closes the screen.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

public class ShorthandImgAct extends Activity {
	ImageView imageView;
	/**
	 * Path of the image now shown; set from tempPath for request 1, or to the new copy for request
	 * 2.
	 */
	String imagePath;
	/**
	 * Read only by the request-1 branch, which expects it to already hold the captured file's
	 * path.
	 */
	String tempPath;

	/**
	 * Picks 6 characters from a 72-character pool in which the digits appear twice, so each digit
	 * is twice as likely as each letter.
	 */
	private static String randomName() {
		Random rand = new Random();
		String base = "0123456789abcdefghijklmnopqrstuvwxyz" + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		char[] cs = base.toCharArray();
		char[] np = new char[6];
		for (int i = 0; i < np.length; i++) {
			np[i] = cs[rand.nextInt(cs.length)];
		}
		return new String(np);
	}

	/**
	 * Overwrites any file at path and returns true only if opening, writing and closing all
	 * succeed; on an exception it prints the stack trace, closes the stream if it was opened, and
	 * returns false.
	 */
	private static boolean saveBytes(byte[] data, String path) {
		boolean result = false;
		FileOutputStream fos = null;
		try {

			File p = new File(path);
			fos = new FileOutputStream(p);
			fos.write(data);
			fos.close();
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The file already exists at tempPath, so only the field update and the preview are
		// needed.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			imagePath = tempPath;

			Bitmap b = AppUtils.loadBitmap(tempPath);
			imageView.setImageBitmap(b);
		} else if (requestCode == 2 && resultCode == RESULT_OK && null != data) {

			// 判断存储卡是否可以用，可用进行存储
			String state = Environment.getExternalStorageState();
			// Without mounted external storage the copy cannot be written, so the screen closes
			// instead.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(ShorthandImgAct.this, "请插入SD卡！", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The gallery Uri is mapped to a file path through the DATA column; a null cursor, a
			// missing column or an empty result all leave filepath null.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String filepath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex != -1 && cursor.moveToFirst())
					filepath = cursor.getString(columnIndex);
				cursor.close();
			}
			if (filepath == null) {
				Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
				return;
			}

			Bitmap b = AppUtils.loadBitmap(filepath);

			imageView.setImageBitmap(b);
			imagePath = FileUtil.getImageDir() + randomName() + ".jpg";

			Bitmap bi = AppUtils.loadBitmap(filepath);
			ByteArrayOutputStream bl = new ByteArrayOutputStream();
			// PNG compression is lossless, so the quality argument 100 has no effect on the bytes.
			bi.compress(Bitmap.CompressFormat.PNG, 100, bl);
			byte[] code = bl.toByteArray();

			boolean r = saveBytes(code, imagePath);
			// A failed write only shows a toast; the screen stays open.
			if (!r)
				Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
		} else
			finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shorthand_img);
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new ShorthandImgCloseListener(this));
		((Button) findViewById(R.id.savebtn)).setOnClickListener(new ShorthandImgSaveListener(this));
		// The image view's click listener receives this activity, whose onActivityResult handles
		// request codes 1 and 2.
		imageView = (ImageView) findViewById(R.id.addImage);
		imageView.setOnClickListener(new ImageSourceClickListener(this));

	}
}
