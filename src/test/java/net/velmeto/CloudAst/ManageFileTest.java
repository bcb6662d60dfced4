/*
 * Checks that ManageFile starts, and that its first text view reads "资料管理".
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ManageFileTest {

    @Test
    public void showsItsPlaceholderScreen() {
        ManageFile act = Robolectric.buildActivity(ManageFile.class).setup().get();
        ViewGroup content = (ViewGroup) act.findViewById(android.R.id.content);
        // Depends on the layout order: the title must be the first child of the first view under
        // the content root, otherwise the cast or the text check fails.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("资料管理", title.getText().toString());
    }
}
