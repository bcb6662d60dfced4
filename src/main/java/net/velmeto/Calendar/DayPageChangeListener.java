/*
 * Keeps ShowDayDetils's header in step with the pager. On each page selection it stores the index
 * in currentIndex, which the edit and delete listeners read. It also updates the two position
 * counters, then sets the title and the edit/delete visibility from that entry's dayType. The
 * scroll callbacks do nothing.
 */
package net.velmeto.Calendar;

import android.support.v4.view.ViewPager;
import android.view.View;

final class DayPageChangeListener implements ViewPager.OnPageChangeListener{
    final ShowDayDetils activity;

    DayPageChangeListener(ShowDayDetils activity0){
        activity = activity0;
    }

    // page selected
    @Override
    public final void onPageSelected(int position) {
        activity.currentIndex = position;
        
        // Positions are zero-based, so the first of three pages shows "1/3" and tvIndex2 shows
        // "1".
        activity.tvIndex.setText( (new StringBuilder(String.valueOf(position + 1)))
                    .append("/").append(activity.dayList.size()).toString());
        activity.tvIndex2.setText(String.valueOf(position + 1));
        // Only type 2 shows both edit and delete; type 5 shows delete
        // only and hides edit.
        switch(((DayListClass) activity.dayList.get(position)).dayType){
        case 1:
            activity.tvTitle.setText("预约");
            activity.editbtn.setVisibility(View.GONE);
            activity.delbtn.setVisibility(View.GONE);
            break;
        case 2:
            activity.tvTitle.setText("日程");
            activity.editbtn.setVisibility(View.VISIBLE);
            activity.delbtn.setVisibility(View.VISIBLE);
            break;
        case 3:
            activity.tvTitle.setText("生日");
            activity.editbtn.setVisibility(View.GONE);
            activity.delbtn.setVisibility(View.GONE);
            break;
        case 4:
            activity.tvTitle.setText("续收");
            activity.editbtn.setVisibility(View.GONE);
            activity.delbtn.setVisibility(View.GONE);
            break;
        case 5:
            activity.tvTitle.setText("速记");
            activity.editbtn.setVisibility(View.GONE);
            activity.delbtn.setVisibility(View.VISIBLE);
            break;
        // An unknown dayType leaves the title and buttons as the previously selected page set
        // them.
        default:
            break;
        }
        
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
