/*
 * Robolectric tests of the policy tab that lists the selected customer's policies. setUp seeds a
 * fresh account database with two customers and three policies, and it points the static
 * CustomerMainAct selection at 张三; LookInsurance reads that selection when tab() builds it. row()
 * turns one adapter row into a "name|company|type|date" string. The tests then follow the intents
 * that the activity starts towards AddInsurance and LookInsuranceDetails.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class LookInsuranceTest {

    /**
     * Row ids returned by Customers.add, used both to link policies to their owner and to check
     * the id0 extra.
     */
    long customer;
    long other;

    /** 张三 (selected, as a tap on the customer list leaves him) holds two policies, 李四 one. */
    @Before
    public void setUp() {
        Accounts.reset();
        // Each test class opens its own user database by account number, so rows seeded here do
        // not mix with rows from the other test classes.
        UserDb.use("13800000810");
        customer = Customers.add("张三", "13900000001", 1, "", "zs", null);
        other = Customers.add("李四", "13900000002", 2, "", "ls", null);
        // selectedCustomerId is static and outlives a single test, so every setUp must assign it
        // before tab() builds the activity.
        CustomerMainAct.selectedCustomerId = customer;
        CustomerMainAct.searchKeyword = "张三";
        policy(40, customer, "张三", "张小三", "寿险", "2020-04-10", 3600, "平安", "1985-06-15", 20);
        policy(41, customer, "张三", "张三", "意外险", "2021-01-05", 200, "人保", "1980-03-12", 1);
        policy(42, other, "李四", "李四", "医疗险", "2022-07-01", 800, "太平", "1975-03-20", 5);
    }

    /**
     * Inserts one CRM_Insurance row; callers pass dates as "yyyy-MM-dd", and the time of day is
     * appended here.
     */
    static void policy(long id, long customer, String holder, String insured, String type, String date, float premium,
            String company, String born, int years) {
        // last_fee_date is the start year plus years minus one, with the same month and day; for
        // "2020-04-10" over 20 years it is 2039-04-10 00:00:00.
        UserDb.insert("CRM_Insurance", "ID0", id, "cus_id", customer, "name0", holder, "name1", insured, "InsType", type,
                "InsDate", date + " 00:00:00", "InsCost", premium, "InsCo", company, "born_time", born + " 00:00:00",
                "InsTimeLimit", years, "last_fee_date", (Integer.parseInt(date.substring(0, 4)) + years - 1) + date.substring(4) + " 00:00:00",
                "desc", "年缴");
    }

    /** The 保单 tab as the customer card starts it. */
    static ActivityController<LookInsurance> tab() {
        // setup() runs create, start and resume, so the list is already filled when the controller
        // returns.
        return Robolectric.buildActivity(LookInsurance.class, new Intent(RuntimeEnvironment.getApplication(), LookInsurance.class)).setup();
    }

    static String row(ListView list, int i) {
        // Builds a fresh row view with no convertView, so the row shows exactly what the adapter
        // binds for position i.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.tvName)).getText() + "|" + ((TextView) v.findViewById(R.id.tvCo)).getText() + "|"
                + ((TextView) v.findViewById(R.id.tvType)).getText() + "|" + ((TextView) v.findViewById(R.id.tvDate)).getText();
    }

    @Test
    public void listsTheCustomersPoliciesAddsOneAndOpensOne() {
        ActivityController<LookInsurance> tab = tab();
        LookInsurance act = tab.get();
        ListView list = (ListView) act.findViewById(R.id.bdlistview);
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tsview).getVisibility());
        // by day of the month
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三|人保|意外险|2021-01-05 ", row(list, 0));
        assertEquals("张三|平安|寿险|2020-04-10 ", row(list, 1));

        act.findViewById(R.id.addbd).performClick();
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(AddInsurance.class.getName(), add.getComponent().getClassName());
        assertEquals("" + customer, add.getStringExtra("id0"));
        assertEquals("张三", add.getStringExtra("name"));

        // back from the form with a new policy
        policy(43, customer, "张三", "张小妹", "教育金", "2023-09-09", 5000, "国寿", "2015-02-02", 10);
        // A full stop and restart cycle stands in for coming back from the form, and it makes the
        // activity re-query the table.
        tab.pause().stop().restart().start().resume();
        assertEquals(3, list.getAdapter().getCount());
        // The new policy's day 9 falls between days 5 and 10, so it lands at position 1.
        assertEquals("张三|国寿|教育金|2023-09-09 ", row(list, 1));

        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(act).getNextStartedActivity();
        assertEquals(LookInsuranceDetails.class.getName(), details.getComponent().getClassName());
        // The details screen is given the row's list position, not the policy ID0.
        assertEquals(1, details.getIntExtra("index", -1));
    }

    @Test
    public void aCustomerWithoutPoliciesSeesTheHint() {
        // A fresh customer with no policy rows makes the list empty and the hint visible.
        CustomerMainAct.selectedCustomerId = Customers.add("王五", "", 1, "", "ww", null);
        LookInsurance act = tab().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tsview).getVisibility());
        assertEquals(0, ((ListView) act.findViewById(R.id.bdlistview)).getAdapter().getCount());
        act.findViewById(R.id.backbtn).performClick();
        assertEquals(true, act.isFinishing());
    }
}
