package android.support.v4.c;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The sparse int map of the support library's obfuscated copy, which nothing in the app uses. */
@RunWith(AppTestRunner.class)
public class cTest {

    private static void set(c map, String field, Object value) throws Exception {
        Field f = c.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(map, value);
    }

    @Test
    public void entriesAreFoundByKeyRemovedAndCompacted() throws Exception {
        c map = new c();
        assertEquals(0, map.a());
        map.delete(5);
        map.b();
        assertEquals(0, map.a());

        // the copy keeps no adder: the arrays are filled as an insert leaves them (keys sorted)
        set(map, "c", new int[] { 2, 5, 9, 0 });
        set(map, "d", new Object[] { "two", "five", "nine", null });
        set(map, "e", 3);
        assertEquals(3, map.a());
        assertEquals(5, map.a(1));
        assertEquals("five", map.b(1));

        map.delete(4);
        assertEquals(3, map.a());
        map.delete(5);
        map.delete(5);
        assertEquals(2, map.a());
        assertEquals(2, map.a(0));
        assertEquals(9, map.a(1));
        assertEquals("nine", map.b(1));
        map.delete(2);
        assertEquals("nine", map.b(0));
        assertEquals(1, map.a());

        map.b();
        assertEquals(0, map.a());
    }
}
