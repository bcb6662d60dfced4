package net.dalveria.bxmm.testing;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import net.dalveria.CtrlBas.CtrlGroupList;

/**
 * Taps the menus drawn by CtrlGroupList (设置, 神器, 我 ...): draws the list once so it lays out
 * its items, then touches the middle of the item added under the given id, as a finger would.
 */
public final class GroupLists {

    public static void tap(CtrlGroupList list, int id) throws Exception {
        Object item = item(list, id);
        int top = intField(item, "top");
        int bottom = intField(item, "bottom");
        Field offset = Class.forName("net.dalveria.drawing.ElementView").getDeclaredField("offset");
        offset.setAccessible(true);
        float x = list.getWidth() / 2f;
        float y = (top + bottom) / 2f + offset.getInt(list);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text the list shows for the item added under id. */
    public static String label(CtrlGroupList list, int id) throws Exception {
        Object item = item(list, id);
        return (String) item.getClass().getField("name").get(item);
    }

    private static Object item(CtrlGroupList list, int id) throws Exception {
        if (list.getWidth() == 0) {
            list.layout(0, 0, 480, 800);
        }
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), Math.max(list.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
        Field f = CtrlGroupList.class.getDeclaredField("flatItems");
        f.setAccessible(true);
        Object[] items = (Object[]) f.get(list);
        for (Object item : items) {
            if (item.getClass().getField("groupId").getInt(item) == id) {
                return item;
            }
        }
        fail("no item " + id + " in the list");
        return null;
    }

    private static int intField(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }
}
