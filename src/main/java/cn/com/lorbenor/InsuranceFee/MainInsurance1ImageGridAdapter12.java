/*
 * Supplies a fixed grid of twelve image tiles for MainInsurance1, three per row with height fixed
 * at 65/165 of the width. The tile size is computed once in the constructor from the screen width.
 * getView builds or recycles an ImageView and sets the drawable chosen by position. getItem and
 * getItemId return the position, so a clicked tile is identified only by its index.
 */
package cn.com.lorbenor.InsuranceFee;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dalveria.bxmm.R;

public final class MainInsurance1ImageGridAdapter12 extends BaseAdapter {
    final MainInsurance1 owner;
    int itemHeight;
    int itemWidth;

    public MainInsurance1ImageGridAdapter12(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = mainInsurance1.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int dpi = displayMetrics.widthPixels;
        // Example: on a 720 px wide screen, (720-13)/3-5 = 230 px wide, and 230*65/165 = 90 px
        // high, since integer division truncates.
        this.itemWidth = (dpi - 13) / 3 - 5;
        this.itemHeight = (this.itemWidth * 65 / 165);
    }
    @Override
    public final int getCount() {
        return 12;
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
        // Size and FIT_CENTER are set only on new views; a recycled convertView is cast to
        // ImageView, so it must be one this adapter made, and it keeps its earlier layout.
        if (convertView == null) {
            imageView = new ImageView(owner);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }

        // Each position from 0 to 11 picks one drawable; a position outside that range leaves a
        // recycled view's previous image in place.
        switch (position) {
            default:
                break;
            case (0):
                imageView.setImageResource(R.drawable.item6);
                break;
            case (1):
                imageView.setImageResource(R.drawable.item9);
                break;
            case (2):
                imageView.setImageResource(R.drawable.item10);
                break;
            case (3):
                imageView.setImageResource(R.drawable.item7);
                break;
            case (4):
                imageView.setImageResource(R.drawable.item5);
                break;
            case (5):
                imageView.setImageResource(R.drawable.item4);
                break;
            case (6):
                imageView.setImageResource(R.drawable.item8);
                break;
            case (7):
                imageView.setImageResource(R.drawable.item3);
                break;
            case (8):
                imageView.setImageResource(R.drawable.item2);
                break;
            case (9):
                imageView.setImageResource(R.drawable.item1);
                break;
            case (10):
                imageView.setImageResource(R.drawable.item_rj);
                break;
            case (11):
                imageView.setImageResource(R.drawable.item_xt);
                break;
        }

        return imageView;
    }
}
