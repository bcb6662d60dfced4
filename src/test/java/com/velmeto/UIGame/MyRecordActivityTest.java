/*
 * Robolectric test of the player's own result list and per-question review. Three stored results
 * are set up. In two of them the player is in the first id slot; in one, the player is in the
 * second. Only the first two are counted on the menu and listed. The test opens the list from the
 * menu, checks the row order and fields, reviews one result question by question, and leaves.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ExamGame;
import net.dalveria.bxmm.testing.Texts;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MyRecordActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void thePlayersOwnResultsAreListedNewestFirstAndReviewedQuestionByQuestion() throws Exception {
        Accounts.reset();
        ExamGame.forgetPlayer();
        Application app = RuntimeEnvironment.getApplication();
        String me = "13800001121";
        Accounts.register(backend, me, "考生", "secret12");
        Accounts.logIn(app, "13800001121", "secret12");
        ExamGame.installBank();
        ExamGame.storeResult(11, me, "", 40, 1, "2024-05-01 09:00:00");
        ExamGame.storeResult(12, me, "10999", 52, 0, "2024-05-03 18:30:00");
        // This result has the player only in the second id slot, so it is left out of the count
        // and the list.
        ExamGame.storeResult(13, "10999", me, 60, 1, "2024-05-04 08:00:00");
        ExamGame.music();
        MainActivity main = ExamGame.open();
        // "2" counts the two results whose first id is this player.
        assertEquals("2", ((TextView) main.findViewById(R.id.TVmyrecordNum)).getText().toString());

        Texts.view(main, "记录").performClick();
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.LVmyrecord);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first. The time is cut to minutes. For the score 52, the row shows 13 right and 7
        // wrong, and 40 gives 10 and 10. These values match 4 points per question out of 20.
        assertEquals("2024-05-03 18:30|52|初级|13|7", row(list, 0));
        assertEquals("2024-05-01 09:00|40|初级|10|10", row(list, 1));

        // a result opens its questions, the answer given marked
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        Intent review = shadowOf(records).getNextStartedActivityForResult().intent;
        RecordItemActivity item = Robolectric.buildActivity(RecordItemActivity.class, review).setup().get();
        // The review shows two questions, starting at the first.
        assertEquals("1/2", item.indexView.getText().toString());
        View first = item.pager.getChildAt(0);
        assertEquals("“投保人”是指：", ((TextView) first.findViewById(R.id.TVtitle)).getText().toString());
        // The first option's image is expected to be the a_t drawable, the mark for the answer
        // given.
        assertEquals(R.drawable.a_t, shadowOf(((android.widget.ImageView) first.findViewById(R.id.IV1)).getDrawable()).getCreatedFromResId());
        Texts.view(item, "下一步").performClick();
        assertEquals("2/2", item.indexView.getText().toString());
        Texts.view(item, "确定").performClick();
        assertTrue(item.isFinishing());
        // The list receives the cancelled result; the shared resultList must be empty afterwards.
        shadowOf(records).receiveResult(review, Activity.RESULT_CANCELED, null);
        assertEquals(0, GameConfig.resultList.size());

        Texts.view(records, "返回").performClick();
        assertTrue(records.isFinishing());
    }

    /**
     * Builds row i's view and joins its date, score, grade, right and wrong texts with '|', giving
     * strings such as "2024-05-01 09:00|40|初级|10|10".
     */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        int[] ids = { R.id.TVdate, R.id.TVscore, R.id.TVgrade, R.id.TVtrue, R.id.TVfalse };
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < ids.length; k++) {
            s.append(k == 0 ? "" : "|").append(((TextView) v.findViewById(ids[k])).getText());
        }
        return s.toString();
    }
}
