/*
 * Draws a vertical strip of index characters and turns touches on it into scroll requests for a
 * host activity. Each character owns an equal band of the view's height: onDraw centres one
 * character per band, and onTouchEvent maps the touch Y back to the same band. While a finger is
 * down or moving, the hint TextView shows the chosen character, and scrollToName is called on
 * whichever activity a setter stored. setSide or setSide1 must run before the first draw, because
 * onDraw reads the context field they assign, and setTextView must run before the first touch.
 */
package com.example.listsildedel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velmeto.sms.ChoolesCusAct;

import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CustomerMainAct;

public class SideBar extends View {
    /**
     * Index slots in drawing order. Slot 0 holds a marker that is not drawn unless startIndex is
     * 2, and touch handling treats it as a label slot rather than a letter.
     */
    private char[] letters;
    private TextView hintView;
    private ListView listView;
    Context context;
    /**
     * Selects which activity type onTouchEvent casts context to: 0 for CustomerMainAct, 1 for
     * ChoolesCusAct. Any other value, including the initial -1, skips scrolling.
     */
    int sideType = -1;
    private SectionIndexer indexer = null;
    /**
     * Only the value 2 makes onDraw draw slot 0. At the initial value of 1 that slot's band stays
     * empty, but it still counts in both the drawing and the touch arithmetic.
     */
    private int startIndex = 1;


    Bitmap searchIcon;

    /**
     * ARGB colour for the characters; 0xff000000 is opaque black.
     */
    private int textColor = 0xff000000;

    public SideBar(Context context) {
        super(context);
        initView();
    }

    public SideBar(Context context, AttributeSet xAttr) {
        super(context, xAttr);
        initView();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        letters = new char[] { '!','A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
                'W', 'X', 'Y', 'Z', '#' };
        searchIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.scroll_bar_search_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The display density of the stored context scales the text size, so at density 2.0 the
        // characters are 22 px.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(11f * density);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division happens before the float assignment, so a 31 px wide view centres text
        // at x = 15.
        float widthCenter = getMeasuredWidth() / 2;
        if (letters.length > 0) {
            // Each slot gets an equal band of the height. With 28 slots and 560 px, each band is
            // 20 px, and slot i is centred in the band from i * 20 to (i + 1) * 20.
            float heightCenter = getMeasuredHeight() / letters.length;
            for (int i = 0; i < letters.length; i++) {
                // Slot 0 is skipped unless startIndex is 2, which leaves its band blank.
                if (i == 0 && startIndex != 2) {
                    continue;
                }
                // Text is drawn from its baseline, and ascent is negative. Subtracting half of
                // (descent + ascent) centres the glyphs on the band middle: with ascent -16 and
                // descent 4, the baseline lands 6 px below (i + 0.5) * band.
                canvas.drawText(String.valueOf(letters[i]), widthCenter, (i + 0.5f)
                        * heightCenter - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
        // Requests another draw, so onDraw runs again after each frame.
        invalidate();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int i = (int) event.getY();
        // The touch Y is mapped to a slot with the same band size onDraw uses, in integer
        // arithmetic. A height of 560 and 28 slots give 20 px bands, so y = 45 selects slot 2,
        // 'B'.
        int index = i / (getMeasuredHeight() / letters.length);
        // A finger dragged above or below the view gives an out-of-range index; clamping keeps it
        // on the first or last slot.
        if (index >= letters.length) {
            index = letters.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        // Down and move both update the hint, so dragging along the strip keeps it current. Every
        // other action, including cancel, hides it.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.drawable.scrollbar_bg);
            hintView.setVisibility(View.VISIBLE);
            // Slot 0 shows a fixed text label at a smaller size and triggers no scroll.
            if (index == 0) {
                hintView.setText("搜索");
                hintView.setTextSize(16);
            } else {
                hintView.setText(String.valueOf(letters[index]));
                hintView.setTextSize(34);
                // The cast follows sideType, so context must have the type that the matching
                // setter accepted.
                if (sideType == 0) {
                    ((CustomerMainAct)context).scrollToName(String.valueOf(letters[index]));
                } else if (sideType == 1) {
                    ((ChoolesCusAct)context).scrollToName(String.valueOf(letters[index]));
                } else {
                    // With no activity selected, the hint and background still change; only
                    // scrolling is skipped.
                    return true;
                }
            }
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        // Up clears the highlight background set on down or move. Cancel hides the hint but leaves
        // the background as it was.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Returning true claims the whole gesture, so later move and up events reach this view.
        return true;
    }

    public void setListView(ListView _listView) {
        listView = _listView;
        _listView.getAdapter();
    }

    /**
     * Stores the activity as context for both drawing and touches, and routes touches to its
     * scrollToName.
     */
    public void setSide(CustomerMainAct _context) {
        this.sideType = 0;
        this.context = _context;
    }

    /**
     * Same as setSide, but makes touches cast context to ChoolesCusAct.
     */
    public void setSide1(ChoolesCusAct _context) {
        this.sideType = 1;
        this.context = _context;
    }

    /**
     * Stores the TextView that onTouchEvent shows, fills and hides.
     */
    public void setTextView(TextView mDialogText) {
        this.hintView = mDialogText;
    }

}
