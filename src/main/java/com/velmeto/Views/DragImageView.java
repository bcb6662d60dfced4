package com.velmeto.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen image view of lookimagedetils_views: the image starts fitted and centred, one finger
 * drags it and two fingers zoom it (from its fitted size up to 4 times that). The hosting activity
 * hands in the usable screen size once the status bar is measured.
 */
public class DragImageView extends ImageView {
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private float startX, startY, startDistance, midX, midY;
	private float minScale = 1f;
	private int screen_W, screen_H;
	private Activity mActivity;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setScreen_W(int width) {
		this.screen_W = width;
		fitImage();
	}

	public void setScreen_H(int height) {
		this.screen_H = height;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitImage();
		}
	}

	/** The area the image is kept in: the view, cut to the screen size when that is known. */
	private int areaWidth() {
		return screen_W > 0 && (getWidth() == 0 || screen_W < getWidth()) ? screen_W : getWidth();
	}

	private int areaHeight() {
		return screen_H > 0 && (getHeight() == 0 || screen_H < getHeight()) ? screen_H : getHeight();
	}

	/** Scales the image to fit the area (never enlarging it) and centres it. */
	private void fitImage() {
		Drawable d = getDrawable();
		int w = areaWidth();
		int h = areaHeight();
		// matrix is still null while the ImageView constructor sets a drawable from the layout.
		if (matrix == null || d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		minScale = Math.min(1f, Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight()));
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((w - d.getIntrinsicWidth() * minScale) / 2, (h - d.getIntrinsicHeight() * minScale) / 2);
		setImageMatrix(matrix);
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Keeps the image centred on an axis where it is smaller than the area, else edge to edge. */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float[] v = new float[9];
		matrix.getValues(v);
		float scale = v[Matrix.MSCALE_X];
		float width = d.getIntrinsicWidth() * scale;
		float height = d.getIntrinsicHeight() * scale;
		float dx = 0, dy = 0;
		int w = areaWidth();
		int h = areaHeight();
		if (width <= w) {
			dx = (w - width) / 2 - v[Matrix.MTRANS_X];
		} else if (v[Matrix.MTRANS_X] > 0) {
			dx = -v[Matrix.MTRANS_X];
		} else if (v[Matrix.MTRANS_X] + width < w) {
			dx = w - width - v[Matrix.MTRANS_X];
		}
		if (height <= h) {
			dy = (h - height) / 2 - v[Matrix.MTRANS_Y];
		} else if (v[Matrix.MTRANS_Y] > 0) {
			dy = -v[Matrix.MTRANS_Y];
		} else if (v[Matrix.MTRANS_Y] + height < h) {
			dy = h - height - v[Matrix.MTRANS_Y];
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float[] v = new float[9];
				savedMatrix.getValues(v);
				float scale = distance(event) / startDistance;
				// The total scale stays between the fitted size and 4 times it.
				float total = Math.max(minScale, Math.min(minScale * 4, v[Matrix.MSCALE_X] * scale));
				matrix.set(savedMatrix);
				matrix.postScale(total / v[Matrix.MSCALE_X], total / v[Matrix.MSCALE_X], midX, midY);
			}
			keepInside();
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		return true;
	}
}
