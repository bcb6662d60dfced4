/*
 * Supplies a fixed grid of eight image tiles for MainInsurance1, four per row with height 65/165
 * of the width. The constructor fixes the tile size from the screen width. getView reuses or
 * creates an ImageView and sets the drawable for its position, and getItem and getItemId simply
 * return the position.
 */
package cn.com.lorbenor.InsuranceFee;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dalveria.bxmm.R;

public final class MainInsurance1ImageGridAdapter8 extends BaseAdapter {
    final MainInsurance1 owner;
    int itemHeight;
    int itemWidth;

    public MainInsurance1ImageGridAdapter8(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = mainInsurance1.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int dpi = displayMetrics.widthPixels;
        // Example: a 720 px wide screen gives (720-5)/4-5 = 173 px wide and 173*65/165 = 68 px
        // high after truncation.
        this.itemWidth = (dpi - 5) / 4 - 5;
        this.itemHeight = (this.itemWidth * 65 / 165);
    }
    @Override
    public final int getCount() {
        return 8;
    }
    @Override
    public final Object getItem(int position) {
        return position;
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only fresh views get the computed size and FIT_CENTER; a recycled convertView must be an
        // ImageView from this adapter and keeps its own size.
        if (convertView == null) {
            imageView = new ImageView(owner);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }

        // Positions 0 to 7 select item01 to item08 in order; anything else keeps the recycled
        // view's image.
        switch (position) {
            default:
                break;
            case (0):
                imageView.setImageResource(R.drawable.item01);
                break;
            case (1):
                imageView.setImageResource(R.drawable.item02);
                break;
            case (2):
                imageView.setImageResource(R.drawable.item03);
                break;
            case (3):
                imageView.setImageResource(R.drawable.item04);
                break;
            case (4):
                imageView.setImageResource(R.drawable.item05);
                break;
            case (5):
                imageView.setImageResource(R.drawable.item06);
                break;
            case (6):
                imageView.setImageResource(R.drawable.item07);
                break;
            case (7):
                imageView.setImageResource(R.drawable.item08);
                break;
        }

        return imageView;
    }
}
