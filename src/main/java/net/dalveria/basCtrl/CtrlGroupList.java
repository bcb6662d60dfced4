/*
 * Draws a scrollable list of rows split into rounded groups on the inherited canvas, and reports
 * taps on rows to an action listener. initGroups must run first to create the per-group lists,
 * which addItem, addDetailItem and updateItem then fill. On the first draw, layoutItems flattens
 * the groups into the items array and gives each row its top, bottom and position in its group,
 * which drawContent and findItemAt both read. onTouchEvent treats a vertical move beyond 15dp as a
 * scroll of the inherited offset, and otherwise highlights the touched row and fires the listener
 * on release.
 */
package net.dalveria.basCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;

import net.dalveria.bxmm.R;

public class CtrlGroupList extends net.dalveria.base.CanvasView {
	/**
	 * Every group's rows in group order, rebuilt by layoutItems; selectedIndex and the listener's
	 * first argument index into it.
	 */
	GroupItem[] items;
	GroupInfo[] groups;
	int marginX = 15;
	int marginY = 15;
	/**
	 * drawContent lays out only while this is false, so rows added after the first draw are not
	 * placed until layoutItems is called again.
	 */
	boolean laidOut = false;
	int selectedIndex = -1;
	net.dalveria.base.ActionListener listener = null;
	/**
	 * One list per group, created by initGroups; the add and update methods index it by group.
	 */
	ArrayList<ArrayList<GroupItem>> groupItems;
	float density = 1.0f;
	/**
	 * Touch y and scroll offset recorded on ACTION_DOWN; later moves are measured against them.
	 */
	int touchStartY = -1;
	int touchStartOffset = -1;
	/**
	 * Content height in pixels, used to stop scrolling past the bottom; it holds 100 until
	 * layoutItems sets it.
	 */
	int contentHeight = 100;
	
	public CtrlGroupList(Context context) {
		super(context);
	}
	
	public CtrlGroupList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CtrlGroupList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Maps a style code to a row height in pixels: 2 gives 60dp, 4 gives 80dp, 3 gives 90dp, and
	 * anything else, including the default style 1, gives 45dp; at density 2, style 3 is 180px.
	 */
	public int itemHeight(int style) {
		switch (style) {
			case 2:
				return (int) (60 * density);
			case 4:
				return (int) (80 * density);
			case 3:
				return (int) (90 * density);
			default:
				return (int) (45 * density);
		}
	}
	
	/**
	 * Stores the display density for every later dp conversion and scales the margins when it is
	 * above 1, then creates count empty groups; addItem fails until this has run, since groupItems
	 * is null before it.
	 */
	public void initGroups(int count, net.dalveria.base.ActionListener actionListener) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.density;
		if (scale > 1) {
			density = scale;
			marginX *= scale;
			marginY *= scale;
		}
		setBgColor(Color.rgb(225, 224, 222));
		listener = actionListener;
		this.groups = new GroupInfo[count];
		groupItems = new ArrayList<ArrayList<GroupItem>>();
		for (int i = 0; i < count; i++) {
			this.groups[i] = new GroupInfo();
			ArrayList<GroupItem> list = new ArrayList<GroupItem>();
			groupItems.add(list);
		}
	}
	
	/**
	 * Replaces an existing row's fields in place and does nothing when either index is out of
	 * range; the style, and so the row height, is kept.
	 */
	public void updateItem(int gIndex, int iIndex, int tag, Object tag2, int iconId, String text) {
		if (groupItems.size() > gIndex) {
			ArrayList<GroupItem> list = groupItems.get(gIndex);
			if (list.size() > iIndex) {
				GroupItem it = list.get(iIndex);
				it.tag = tag;
				it.data = tag2;
				it.iconId = iconId;
				it.text = text;
			}
		}
	}
	
	public void addItem(int gIndex, int tag, Object obj, int iconId, String text) {
		GroupItem item = new GroupItem();
		item.tag = tag;
		item.data = obj;
		item.iconId = iconId;
		item.text = text;
		groupItems.get(gIndex).add(item);
	}
	
	/**
	 * The height argument is stored as the style code, so it picks both the row height in
	 * itemHeight and the drawing routine in drawContent; 3 gives a 90dp block row.
	 */
	public void addDetailItem(int gIndex, int tag, Object obj, int iconId, String text, String text2, int height) {
		GroupItem item = new GroupItem();
		item.tag = tag;
		item.data = obj;
		item.iconId = iconId;
		item.text = text;
		item.subText = text2;
		item.style = height;
		groupItems.get(gIndex).add(item);
	}
	
	@Override
	public void drawContent(Canvas canvas) {
		int radius = (int) (12 * density);
		int inset = (int) (13 * density);
		int stroke = (int) (1.5 * density);
		if (groups != null) {
			if (!laidOut) layoutItems();
			painter.clear(canvas);
			int y = marginY;
			// One white rounded frame per group, spanning its offset and summed row height, drawn
			// before the rows so highlights and text land on top.
			for (int index = 0; index < groups.length; index++)
				painter.drawFrame(canvas, Color.rgb(183, 182, 182), stroke, Color.rgb(255, 255, 255), this.marginX, groups[index].offset, get_Width() - this.marginX * 2, groups[index].height, radius, radius);
			GroupItem item;
			for (int index = 0; index < items.length; index++) {
				item = items[index];
				// The highlight is shaped by position to fit the group frame: first rows keep
				// rounded top corners because the square fill starts an inset below them, last
				// rows keep rounded bottom corners because the square fill stops an inset above
				// them, middle rows are filled square.
				if (this.selectedIndex == index) {
					int x = this.marginX;
					// Despite their names, y1 holds the row width, y2 its top and y3 its height.
					int y1 = get_Width() - this.marginX * 2;
					int y2 = item.top;
					int y3 = item.bottom - item.top;
					// position: 0 only item, 1 first, 2 last, 3 middle of its group
					switch (item.position) {
						case 0:
							painter.drawFrame(canvas, Color.rgb(183, 182, 182), stroke, Color.rgb(182, 218, 83), x, y2, y1, y3, radius, radius);
							break;
						case 1:
							painter.fillRoundRect(canvas, Color.rgb(182, 218, 83), x + stroke, y2 + stroke, y1 - stroke * 2, y3 - stroke, radius, radius);
							painter.fillRect(canvas, Color.rgb(182, 218, 83), x + stroke, y2 + stroke + inset, y1 - stroke * 2, y3 - stroke - inset);
							break;
						case 2:
							painter.fillRoundRect(canvas, Color.rgb(182, 218, 83), x + stroke, y2, y1 - stroke * 2, y3 - stroke, radius, radius);
							painter.fillRect(canvas, Color.rgb(182, 218, 83), x + stroke, y2, y1 - stroke * 2, y3 - stroke - inset);
							break;
						case 3:
							painter.fillRect(canvas, Color.rgb(182, 218, 83), x + stroke, y2, y1 - stroke * 2, y3);
							break;
					}
				}
				// Separators go under first and middle rows only, so none sits on a group's bottom
				// edge.
				if (item.position == 1 || item.position == 3) {
					painter.drawLine(canvas, marginX + stroke, item.bottom, get_Width() - marginX - stroke, item.bottom, Color.rgb(220, 220, 220), (int) density);
				}
				// The style codes match those in itemHeight, so each drawing routine gets the row
				// height it expects.
				switch (item.style) {
					case 2:
						drawTwoLineItem(canvas, item);
						break;
					case 3:
						drawBlockItem(canvas, item);
						break;
					case 4:
						drawLargeItem(canvas, item);
						break;
					default:
						drawSimpleItem(canvas, item);
						break;
				}
			}
		}
	}
	
	void drawSimpleItem(Canvas canvas, GroupItem item) {
		int i = (int) (1.5 * this.density);
		if (item.iconId > 0) painter.drawIcon(canvas, item.iconId, (int) (26 * this.density), item.top + (int) (19 * this.density / 2), (int) (26 * this.density), (int) (26 * this.density));
		painter.drawIcon(canvas, R.drawable.have_next, getWidth() - (int) (50 * this.density), item.top + (int) (32 * this.density / 2), (int) (16 * this.density), (int) (16 * this.density));
		// Text is centred on the row's middle, raised by 1.5dp.
		painter.drawText(canvas, item.text, (int) (60 * this.density),(item.bottom + item.top) / 2 - i, 0xff000000, (int) (18 * this.density));
	}
	
	void drawTwoLineItem(Canvas canvas, GroupItem item) {
		int i = (int) (1.5 * this.density);
		if (item.iconId > 0) painter.drawIcon(canvas, item.iconId, (int) (26 * this.density), item.top + (int) (14 * this.density / 2), (int) (26 * this.density), (int) (26 * this.density));
		painter.drawIcon(canvas, R.drawable.have_next, getWidth() - (int) (50 * this.density), item.top + (int) (32 * this.density / 2), (int) (16 * this.density), (int) (16 * this.density));
		painter.drawText(canvas, item.text, (int) (60 * this.density), item.top + (int) (45 * this.density) / 2 - i, 0xff000000, (int) (18 * this.density));
		painter.drawText(canvas, item.subText, (int) (30 * this.density), item.top + (int) (90 * this.density) / 2 - i, Color.parseColor("#656565"), (int) (16 * this.density));
	}
	
	void drawBlockItem(Canvas canvas, GroupItem item) {
		int i = (int) (1.5 * this.density);
		if (item.iconId > 0) painter.drawIcon(canvas, item.iconId, (int) (26 * this.density), item.top + (int) (19 * this.density / 2), (int) (60 * this.density), (int) (60 * this.density));
		painter.drawText(canvas, item.text, (int) (90 * this.density), item.top + (int) (30 * this.density) / 2 - i, 0xff000000, (int) (18 * this.density));
		painter.drawTextBlock(canvas, item.subText, item.top + (int) (30 * this.density), (int) (90 * this.density), get_Width() - marginX - (int) (90 * this.density) - (int) (10 * this.density), (int) (55 * this.density), 16 * this.density);
	}
	
	void drawLargeItem(Canvas canvas, GroupItem item) {
		int i = (int) (1.5 * this.density);
		if (item.iconId > 0) painter.drawIcon(canvas, item.iconId, (int) (26 * this.density), item.top + (int) (19 * this.density / 2), (int) (60 * this.density), (int) (60 * this.density));
		// The title sits 40dp below the top, the middle of the 80dp style-4 row.
		painter.drawText(canvas, item.text, (int) (100 * this.density), item.top + (int) (80 * this.density) / 2 - i, 0xff000000, (int) (18 * this.density));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// After a drag beyond 15dp the offset is clamped: with a 500px canvas, 800px of
				// content, start offset 0 and a 400px upward drag, y is -400, 500 + 400 exceeds
				// 800, so y becomes -300; a positive y becomes 0.
				int distance = (int) event.getY() - touchStartY;
				if (distance < -15 * density || distance > 15 * density) {
					selectedIndex = -1;
					int y = touchStartOffset + distance;
					int arg = painter.getCanvasHeight() - y;
					if (arg > contentHeight) y = -contentHeight + painter.getCanvasHeight();
					if (y > 0) y = 0;
					setOffsetY(y);
					refresh(this);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// While dragging past the threshold the offset follows the finger unclamped, and
				// returning here skips the row hit-test below.
				distance = (int) event.getY() - touchStartY;
				if (distance < -15 * density || distance > 15 * density) {
					selectedIndex = -1;
					int y = touchStartOffset + distance;
					if (distance > 3 * density || distance < -3 * density) {
						setOffsetY(touchStartOffset + distance);
						refresh(this);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// DOWN falls through to the hit-test so the touched row highlights at once.
				touchStartY = (int) event.getY();
				touchStartOffset = offsetY;
				break;
		}
		// Reached by DOWN and by moves within the threshold; a touch outside every row clears any
		// highlight.
		int idx = findItemAt(event);
		if (idx == -1) {
			if (selectedIndex != -1) {
				selectedIndex = idx;
				refresh(this);
			}
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					selectedIndex = idx;
					refresh(this);
					break;
				case MotionEvent.ACTION_MOVE:
					if (selectedIndex != idx) {
						selectedIndex = idx;
						refresh(this);
					}
					break;
				case MotionEvent.ACTION_UP:
					// The listener gets the flat index with that row's tag and data, and only
					// while a row is highlighted.
					if (selectedIndex != -1 && listener != null) listener.onAction(selectedIndex, items[selectedIndex].tag, items[selectedIndex].data);
					selectedIndex = -1;
					refresh(this);
					break;
			}
		}
		return true;
	}
	
	/**
	 * Converts the touch to content coordinates by subtracting the scroll offset, so with offsetY
	 * -300 a touch at y 100 tests rows at 400. Touches in the side margins or on a row's exact top
	 * or bottom pixel give -1.
	 */
	public int findItemAt(MotionEvent e) {
		int X = (int) e.getX();
		int Y = (int) e.getY() - offsetY;
		if (X < marginX || X > get_Width() - marginX) {
		} else for (int index = 0; index < items.length; index++) {
			GroupItem item = items[index];
			if (Y > item.top && Y < item.bottom) return index;
		}
		return -1;
	}
	
	/**
	 * The first pass sums each group's row heights into its height and stacks groups with marginY
	 * gaps; the second fills the flat array and stacks rows from their group's offset. At density
	 * 1, with two default rows in group 0 and one style-2 row in group 1, the groups get offsets
	 * 15 and 120, heights 90 and 60, contentHeight 210, and the rows span 15–60, 60–105 and
	 * 120–180.
	 */
	public void layoutItems() {
		if (groups == null) return;
		int totalItemCount = 0, y = marginY;
		laidOut = true;
		for (int index = 0; index < groups.length; index++) {
			int itemCount = groupItems.get(index).size();
			totalItemCount += itemCount;
			groups[index].height = 0;
			for (int i = 0; i < itemCount; i++) {
				int h = itemHeight(this.groupItems.get(index).get(i).style);
				groups[index].height += h;
			}
			groups[index].offset = y;
			y += groups[index].height + marginY;
		}
		contentHeight = y + marginY;
		items = new GroupItem[totalItemCount];
		int tempIdx = 0, secondIndex = 0;
		for (int j = 0; j < groups.length; j++) {
			int itemCount = groupItems.get(j).size();
			secondIndex = 0;
			int gy = groups[j].offset;
			for (int k = 0; k < itemCount; k++) {
				items[tempIdx] = groupItems.get(j).get(k);
				int iHeight = itemHeight(items[tempIdx].style);
				items[tempIdx].top = gy + secondIndex;
				items[tempIdx].bottom = items[tempIdx].top + iHeight;
				secondIndex += iHeight;
				// position: 0 only item, 1 first, 2 last, 3 middle of its group
				if (k == 0) items[tempIdx].position = 1;
				else if (k == itemCount - 1) items[tempIdx].position = 2;
				else items[tempIdx].position = 3;
				// A lone row overrides the first-row value set above and gets 0.
				if (itemCount == 1) items[tempIdx].position = 0;
				tempIdx++;
			}
		}
	}
	
	/**
	 * Group frame geometry in content pixels, filled by layoutItems.
	 */
	public class GroupInfo {
		public int offset, height;
	}
	
	/**
	 * top and bottom are content coordinates set by layoutItems; style picks height and drawing.
	 */
	public class GroupItem {
		public int tag, iconId, top, bottom, position;
		int style = 1;
		public Object data;
		public String text, subText;
	}
}
