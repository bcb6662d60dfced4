/*
 * Checks the text-note screen. Saving typed text closes the screen and writes one type-0
 * SY_NoteRecord row with the text and an empty file path. Saving with nothing typed is refused
 * with a toast, and leaving by the back button discards the typed text.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShorthandTextActTest {

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000907");
    }

    @Test
    public void aTextNoteIsSavedAndAnEmptyOneIsRefused() {
        ShorthandTextAct act = Robolectric.buildActivity(ShorthandTextAct.class).setup().get();
        ((EditText) act.findViewById(R.id.editText1)).setText("周五交材料");
        act.findViewById(R.id.savebtn).performClick();
        assertTrue(act.isFinishing());
        // The empty last column is file_path, which a text note leaves blank.
        assertEquals("0|周五交材料|;", UserDb.rows("select type0,content0,file_path from SY_NoteRecord"));

        ShorthandTextAct empty = Robolectric.buildActivity(ShorthandTextAct.class).setup().get();
        empty.findViewById(R.id.savebtn).performClick();
        assertEquals("请输入速记内容", ShadowToast.getTextOfLatestToast());
        // Still one row: the refused save added nothing.
        assertEquals(1, UserDb.rows("select ID0 from SY_NoteRecord").split(";").length);

        ShorthandTextAct closed = Robolectric.buildActivity(ShorthandTextAct.class).setup().get();
        ((EditText) closed.findViewById(R.id.editText1)).setText("不要了");
        closed.findViewById(R.id.backbtn).performClick();
        assertTrue(closed.isFinishing());
        // The back button closes without saving, so the count stays at one.
        assertEquals(1, UserDb.rows("select ID0 from SY_NoteRecord").split(";").length);
    }
}
