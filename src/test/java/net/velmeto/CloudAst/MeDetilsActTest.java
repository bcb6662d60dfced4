/*
 * Checks the account detail screen against a fake backend shared by the class. The test registers
 * and logs in a user, grants two rights in the backend store, and opens the screen the same way
 * the settings list does. openDetails waits until the settings activity has started something,
 * then builds MeDetilsAct from that exact Intent. The last part edits the stored user map in place
 * to show the text for an unbound phone.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velmeto.main.ActShowFunSet;

import java.util.Map;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MeDetilsActTest {
    /**
     * One backend server lives for the whole class; tests reach its store directly to seed and
     * change data.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /** Opens 设置 → 我的账号信息 as the user does and returns the detail screen. */
    private static MeDetilsAct openDetails() throws Exception {
        final ActShowFunSet set = Robolectric.buildActivity(ActShowFunSet.class).setup().get();
        // The tap at position 0 may start the next activity only after work on another thread, so
        // the code polls below instead of reading the result at once.
        GroupLists.tap((CtrlGroupList) set.findViewById(R.id.ctrlGroupList1), 0);
        Waits.until("the account detail", new Waits.Condition() {
            public boolean met() {
                // peek leaves the Intent queued, so getNextStartedActivity below still returns it.
                return shadowOf(set).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(set).getNextStartedActivity();
        return Robolectric.buildActivity(MeDetilsAct.class, intent).setup().get();
    }

    private static String text(MeDetilsAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountThePhoneAndTheBoughtRights() throws Exception {
        Accounts.reset();
        String uid = Accounts.register(backend, "13800000081", "褚三", "secret11");
        // The store holds dates with slashes; the checks below expect them shown with dashes, each
        // right on its own line ending in "\r\n".
        backend.server.store.setPower(uid, 8, "2099/12/31");
        backend.server.store.setPower(uid, 1, "2098/01/15");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000081", "secret11");

        MeDetilsAct details = openDetails();
        // The uid, the name and the bound phone each land in their own text view.
        assertEquals(uid, text(details, R.id.textview3));
        assertEquals("褚三", text(details, R.id.textview2));
        assertEquals("已绑定手机\n13800000081", text(details, R.id.textview4));
        String rights = text(details, R.id.txtMyIDBy);
        assertTrue(rights, rights.contains("理财工作室：2099-12-31\r\n"));
        assertTrue(rights, rights.contains("CRM：2098-01-15\r\n"));
        details.findViewById(R.id.backbtn).performClick();
        assertTrue(details.isFinishing());

        // a phone not bound yet
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("users")).get(uid);
        // Changing the stored map in place changes what the backend answers next, so reopening the
        // screen fetches the unbound state.
        user.put("bound", Boolean.FALSE);
        assertTrue(text(openDetails(), R.id.textview4).startsWith("账号未绑定手机"));
    }
}
