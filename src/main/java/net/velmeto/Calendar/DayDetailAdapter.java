/*
 * Lists the label/value pairs of DetailItem rows for one day's detail page inside DayPagerAdapter.
 * It inflates a row layout only when no recycled view is given. A row's value text turns red for
 * one particular value and otherwise gets back its original colors.
 */
package net.velmeto.Calendar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.dalveria.bxmm.R;

final class DayDetailAdapter extends BaseAdapter {
    List items;
    final DayPagerAdapter owner;

    public DayDetailAdapter(final DayPagerAdapter owner, List items) {
       this.owner = owner;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position, not the DetailItem, so callers needing the item must read items
        // directly.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
              convertView = LayoutInflater.from(this.owner.activity).inflate( R.layout.show_day_detils_item, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.mytext1);
        TextView content = (TextView) convertView.findViewById(R.id.mytext2);
        // The layout's default text colors are saved in the tag the first time a row view is seen,
        // so a recycled row painted red can be restored later.
        if (content.getTag() == null) {
            content.setTag(content.getTextColors());
        }
        DetailItem item = (DetailItem) this.items.get(position);
        title.setText(item.label);
        content.setText(item.value);
        if(item.value.equals("要外出")){
            content.setTextColor(Color.RED);
        } else {
            // Restores the saved colors; without this step a reused row would keep the red from an
            // earlier item.
            content.setTextColor((ColorStateList) content.getTag());
        }
        return convertView;
    }
}
