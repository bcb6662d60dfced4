/*
 * An ImageView that feeds every touch event to both a pinch-scale detector and a tap detector.
 * Pinching multiplies the current scale by the detector's factor, a double tap resets it to 1, and
 * a confirmed single tap calls toggleHeader when a listener is set. Zoom is applied with setScaleX
 * and setScaleY on the whole view.
 */
package net.lorbenor.actWeiWeb.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：单击通知监听者，双击恢复原大小。
 */
public class MatrixImageView extends ImageView {

	/**
	 * 单击图片时切换页面的标题栏
	 */
	public interface OnSingleTapListener {
		void toggleHeader();
	}

	OnSingleTapListener singleTapListener;
	final GestureDetector gestureDetector;
	final ScaleGestureDetector scaleDetector;
	float scale = 1.0f;

	public MatrixImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		gestureDetector = new GestureDetector(context, new TapListener());
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		singleTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true claims the gesture, so the view keeps receiving the moves and ups that
		// both detectors need.
		return true;
	}

	void applyScale(float newScale) {
		// 缩放范围 1 到 3 倍
		scale = Math.max(1.0f, Math.min(newScale, 3.0f));
		setScaleX(scale);
		setScaleY(scale);
	}

	final class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (singleTapListener != null)
				singleTapListener.toggleHeader();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			applyScale(1.0f);
			return true;
		}
	}

	final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Multiplying keeps zoom cumulative across pinch steps. At scale 2 a factor of 1.2
			// gives 2.4, but at 2.8 the result of 3.36 is clamped to 3.
			applyScale(scale * detector.getScaleFactor());
			return true;
		}
	}
}
