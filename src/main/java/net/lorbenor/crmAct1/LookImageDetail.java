/*
 * Full-screen viewer that decodes one image file, downsampled to roughly screen size, into a
 * DragImageView. The launching intent picks the source: index -1 means the "url" extra holds a
 * file path, and any other index selects an entry of CusAttrListAct.attachments. Decoding goes
 * through decodeScaledBitmap, which first reads only the image bounds, then asks computeSampleSize
 * (built on computeBaseSampleSize) for a sample size, then decodes for real. The decoded bitmap is
 * kept in a field so onDestroy can recycle it.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;

import java.io.File;

import net.lorbenor.crmAdd.CusAttrListAct;
import net.dalveria.bxmm.R;

public class LookImageDetail extends Activity {
	DragImageView imageView;
	// 屏幕的宽度
	int screenWidth;
	// 屏幕的高度
	int screenHeight;
	int reserved = 0;
	private ViewTreeObserver viewTreeObserver;

	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookimagedetils_views);
		WindowManager wm = this.getWindowManager();  
	    screenWidth = wm.getDefaultDisplay().getWidth();  
	    screenHeight = wm.getDefaultDisplay().getHeight();  
		imageView = (DragImageView) findViewById(R.id.imageView1);
		imageView.setmActivity(LookImageDetail.this);
		// 获取视图树
		viewTreeObserver = imageView.getViewTreeObserver();
		// 添加视图树完成初始化时的事件监听器
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// 执行该方法时视图已经初始化完成
			@Override
			public void onGlobalLayout() {
				// 再次获取viewTreeObserver
				viewTreeObserver = imageView.getViewTreeObserver();
				// 移除该监听器，不再监听视图树的完成事件
				viewTreeObserver.removeGlobalOnLayoutListener(this);
			}
		});
		// The intent must carry extras; a missing "index" reads as 0 and so selects the first
		// attachment.
		int i = this.getIntent().getExtras().getInt("index");

		if (i == -1) {// 传过来的是路径
			System.out.println(this.getIntent().getExtras().getString("url"));
			File file = new File(this.getIntent().getExtras().getString("url"));
			// decodeScaledBitmap returns null for a missing file or when decoding runs out of
			// memory.
			bitmap = decodeScaledBitmap(file, screenWidth, screenHeight);
			imageView.setImageBitmap(bitmap);

		} else {// 传过来的是缩小图位置int

			// attachments is a static array filled elsewhere; i must be a valid position in it.
			String filePath = CusAttrListAct.attachments[i].path;
			File file = new File(filePath);
			bitmap = decodeScaledBitmap(file, screenWidth, screenHeight);
			imageView.setImageBitmap(bitmap);
		}

	}
	/**
	 * Returns null if the file is null or absent, or if decoding throws OutOfMemoryError. If
	 * either desired dimension is 0 or less, tmpOptions stays null and the file is decoded at full
	 * size.
	 */
	public Bitmap decodeScaledBitmap(File file, int desiredWidth, int desiredHeight) {
        Bitmap resultBitmap = null;
 
        if (file == null || !file.exists()) {
            return null;
        }
 
        BitmapFactory.Options tmpOptions = null;
 
        if (desiredWidth > 0 && desiredHeight > 0) {
            tmpOptions = new BitmapFactory.Options();
            // This pass only fills outWidth/outHeight; no pixel memory is allocated.
            tmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), tmpOptions);
 
            // Example: a 1080x1920 screen gives minSideLength 1080 and maxNumOfPixels 2,073,600.
            int minSideLength = Math.min(desiredWidth, desiredHeight);
            int maxNumOfPixels = desiredWidth * desiredHeight;
            int sampleSize = computeSampleSize(tmpOptions, minSideLength, maxNumOfPixels);
 
            tmpOptions.inSampleSize = sampleSize;
            tmpOptions.inJustDecodeBounds = false;
            tmpOptions.inInputShareable = true;
            tmpOptions.inPurgeable = true;
        }
        try {
            resultBitmap = BitmapFactory.decodeFile(file.getPath(), tmpOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
 
        return resultBitmap;
    }
	/**
	 * Rounds the base size up to a power of two while it is 8 or less, and up to a multiple of 8
	 * above that. For example, 3 becomes 4, 5 becomes 8 and 10 becomes 16.
	 */
	public int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeBaseSampleSize(options, minSideLength, maxNumOfPixels);
 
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
	/**
	 * -1 in either limit means that limit is unused. When minSideLength is given, the result is
	 * the larger of the pixel-count size and the side-ratio lower bound. Example: a 4000x3000
	 * image with limits 1080 and 2,073,600 gives ceil(sqrt(12,000,000/2,073,600)) = 3 and a lower
	 * bound of min(3, 2) = 2, so 3 is kept, and computeSampleSize turns it into 4 (a 1000x750
	 * decode).
	 */
	private int computeBaseSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
 
        int initialSize = 1;
        if (maxNumOfPixels != -1) {
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int lowerBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (lowerBound >= initialSize) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = lowerBound;
            }
        }
        return initialSize;
    }

	/**
	 * Takes a View so it can serve as a click handler; it closes the viewer.
	 */
	public void back(View view) {
		LookImageDetail.this.finish();
	}
	Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight) { 

	    int width = original.getWidth(); 
	    int height = original.getHeight(); 
	    Log.e("jj", "图片宽度"+width+",screenWidth="+newWidth);

	    Matrix matrix = new Matrix(); 
	    float scaleWidth = 0; 
	    float scaleHeight = 0; 
	    // Both axes are scaled by newWidth/width, keeping the aspect ratio: 2000x1500 with
	    // newWidth 1000 gives 1000x750.
	    scaleHeight = ((float)newWidth) / (float)width; 
	    scaleWidth = ((float)newHeight) / height; 
	    matrix.postScale(scaleHeight, scaleHeight); 

	    Bitmap result = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true); 
	    return result; 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling the same bitmap twice.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}
	}
}
