/*
 * Shows a local image file full screen. The file path comes from the launch intent extra
 * "imageUrl". onCreate records the screen size and registers LayoutSizeListener, which later fills
 * statusBarHeight and sizes the view. It then loads the file and scales it to the screen width, or
 * shows the launcher icon when no file exists at that path.
 */
package net.velmeto.CusVisit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.DragImageView;

import java.io.File;

import net.dalveria.bxmm.R;

public class LookVistImage extends Activity {

	DragImageView imageView;
	/**
	 * These package-visible fields are shared with LayoutSizeListener: it reads the screen size
	 * and writes statusBarHeight.
	 */
	int statusBarHeight;// 状态栏的高度
	private ViewTreeObserver vto;
	int screenWidth;
	int screenHeight;

	/**
	 * The View parameter gives this the signature Android needs for a click handler bound from a
	 * layout.
	 */
	public void back(View view) {

		LookVistImage.this.finish();

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookimagedetils_views);
		WindowManager wm = this.getWindowManager();

		// The screen size must be stored before the layout listener runs, because the listener
		// subtracts the status bar height from screenHeight.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		this.imageView = (DragImageView) this.findViewById(R.id.imageView1);
		imageView.setmActivity(this);
		vto = imageView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutSizeListener(this));
		Bundle extra = getIntent().getExtras();
		String imageUrl = extra.getString("imageUrl");

		File f = new File(imageUrl);
		if (f.exists()) {

			Bitmap bm = AppUtils.loadBitmap(imageUrl);

			int w = bm.getWidth();
			int h = bm.getHeight();
			Log.e("jj", "图片宽度" + w + ",screenWidth=" + screenWidth);
			Matrix matrix = new Matrix();
			// The cast to float avoids integer division; a 720-wide screen and a 1080-wide image
			// give 0.666…, not 0. A 540-wide image on a 1080 screen gives 2.0.
			float scale = (float) screenWidth / w;
			matrix.postScale(scale, scale);
			// The same factor is applied to both axes, so the aspect ratio is kept. The final true
			// turns on filtering while the copy is scaled.
			Bitmap b = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
			this.imageView.setImageBitmap(b);
		} else {
			this.imageView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.ic_launcher));
		}
	}
}
