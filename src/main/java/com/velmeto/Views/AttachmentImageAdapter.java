/*
 * Supplies the attachment grid of the insurance details screen with one thumbnail per entry of
 * details.imageList, which is read again on every call so that list changes show after
 * notifyDataSetChanged. Each row loads the attachment file, scales it to a 35dp square and clips
 * it to rounded corners. A missing file gets the launcher icon instead.
 */
package com.velmeto.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.util.AppUtils;
import net.dalveria.bxmm.R;

final class AttachmentImageAdapter extends BaseAdapter {
    final LookInsuranceDetails details;

    AttachmentImageAdapter(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final int getCount() {
        return this.details.imageList.size();
    }

    public final Object getItem(int i) {
        return this.details.imageList.get(i);
    }

    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused as the ImageView, and a new one is made only when none is
        // passed in.
        if (view == null) {
            view = new ImageView(this.details);
        }
        ImageView imageView = (ImageView) view;
        if (new File(((CustomerAttachment) this.details.imageList.get(i)).filePath).exists()) {
            Bitmap bitmap = AppUtils.loadBitmap(((CustomerAttachment) this.details.imageList.get(i)).filePath);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Matrix matrix = new Matrix();
            // Thumbnail edge of 35dp in pixels
            int fromDPToPix = (int) ((35.0f * this.details.getResources().getDisplayMetrics().density) + 0.5f);
            // Width and height are scaled separately, so every source ends up square and its
            // aspect ratio is not kept: a 200x100 image at 70px is scaled by 0.35 and 0.7.
            matrix.postScale(((float) fromDPToPix) / ((float) width), ((float) fromDPToPix) / ((float) height));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundedBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // The canvas starts fully transparent, so pixels outside the rounded rectangle stay
            // clear.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-12434878);
            canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
            // SRC_IN keeps the bitmap only where the rounded rectangle was drawn, which gives
            // corners with a 10px radius.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            imageView.setImageBitmap(roundedBitmap);
        } else {
            imageView.setImageDrawable(this.details.getResources().getDrawable(R.drawable.ic_launcher));
        }
        return imageView;
    }
}
