/*
 * Full-screen viewer for the scanned image of a visit. The file path comes from the "imageUrl"
 * extra. An existing file is loaded and scaled to the screen width; otherwise the launcher icon is
 * shown. The DragImageView gets this activity and a global-layout listener before any image is
 * set.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.util.ToastUtil;

/**
 * 拜访的扫描件,查看图片
 *
 */
public class LookVistImage extends Activity {
	int lastIndex,screenWidth,screenHeight;
	DragImageView imageView;
	private ViewTreeObserver layoutObserver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lookimagedetils_views);
		
		WindowManager winMager = getWindowManager();
		// The display size is read once, at creation.
		screenWidth = winMager.getDefaultDisplay().getWidth();
		screenHeight = winMager.getDefaultDisplay().getHeight();
		imageView=(DragImageView)findViewById(R.id.imageView1);
		imageView.setmActivity(this);
		
		layoutObserver = imageView.getViewTreeObserver();	
		layoutObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		
		Bundle b=this.getIntent().getExtras();
		String imageUrl=b.getString("imageUrl");
		File file=new File(imageUrl);
		// A missing file falls back to the app icon instead of failing.
		if(file.exists()){
			Bitmap img= ToastUtil.loadBitmap(imageUrl);
			imageView.setImageBitmap(scaleBitmap(img, screenWidth, screenHeight));
		}else{
			imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher));
		}
	}
	public void back(View view){
		this.finish();
	}

	/**
	 * 按屏幕宽度等比缩放图片
	 */
	Bitmap scaleBitmap(Bitmap  bitmap,int screenWidth,int screenHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Log.e("jj", "图片宽度"+width+",screenWidth="+screenWidth);
		Matrix matrix = new Matrix();

		// Both axes use the width ratio, so the aspect ratio holds: with a 1080-pixel-wide screen,
		// a 540×720 bitmap gets the factor 2.0 and becomes 1080×1440, which may be taller than the
		// screen.
		float scaleWidth = ((float) screenWidth) / width;
		float scaleHeight = ((float) screenHeight) / height;

		matrix.postScale(scaleWidth, scaleWidth);

		// The last argument enables filtering, which smooths the enlarged pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

}
