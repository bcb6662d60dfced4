package android.support.v4.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The sparse int map of the support library's copy, which nothing in the app uses. */
@RunWith(AppTestRunner.class)
public class SparseArrayCompatTest {

    private static void set(SparseArrayCompat map, String field, Object value) throws Exception {
        Field f = SparseArrayCompat.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(map, value);
    }

    @Test
    public void entriesAreFoundByKeyRemovedAndCompacted() throws Exception {
        SparseArrayCompat map = new SparseArrayCompat();
        assertEquals(0, map.size());
        map.delete(5);
        map.clear();
        assertEquals(0, map.size());

        // the copy keeps no adder: the arrays are filled as an insert leaves them (keys sorted)
        set(map, "mKeys", new int[] { 2, 5, 9, 0 });
        set(map, "mValues", new Object[] { "two", "five", "nine", null });
        set(map, "mSize", 3);
        assertEquals(3, map.size());
        assertEquals(5, map.keyAt(1));
        assertEquals("five", map.valueAt(1));

        map.delete(4);
        assertEquals(3, map.size());
        map.delete(5);
        map.delete(5);
        assertEquals(2, map.size());
        assertEquals(2, map.keyAt(0));
        assertEquals(9, map.keyAt(1));
        assertEquals("nine", map.valueAt(1));
        map.delete(2);
        assertEquals("nine", map.valueAt(0));
        assertEquals(1, map.size());

        map.clear();
        assertEquals(0, map.size());
    }
}
