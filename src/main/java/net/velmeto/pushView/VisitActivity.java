/*
 * Shows a pop-up for a scheduled customer visit. It loads the visit named by the "id" extra, or
 * the id cached for it, and looks up the customer's name and telephone. It then binds
 * VisitDetailAdapter, which reads these fields at draw time, and wires the snooze, attachment,
 * SMS, call and detail buttons. A visit that cannot be found is reported with a toast and the
 * screen closes.
 */
package net.velmeto.pushView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.sync.SyncRegistry;

import net.dalveria.bxmm.R;

public class VisitActivity extends Activity {
    /**
     * Empty until the customer lookup succeeds; stays empty if it fails.
     */
    String customerName = "";
    /**
     * Holds the customer's telephone, not a visit description.
     */
    String visitDetail = "";
    /**
     * Read directly by VisitDetailAdapter, so it must be non-null before the adapter is bound.
     */
    OrderRecord visitRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visti_popview);
        ((TextView) findViewById(R.id.textView1)).setText("预约拜访提醒");

        ((Button) findViewById(R.id.fjbutton)).setOnClickListener(new VisitImageListener(this));
        ((Button) findViewById(R.id.backbtn)).setOnClickListener(new VisitCloseListener(this));
        // The position of each choice is what VisitRemindListener reads from spinner; 0 is the
        // no-more-reminder choice.
        String[] items = {"不在提醒", "五分钟后再提醒", "十五分钟后再提醒", "三十分钟后再提醒", "一小时后再提醒", "三小时后再提醒", "一天后提再醒"};
        Spinner spinner = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter remindAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
        remindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(remindAdapter);
        // Set by MediationAct as "id". Needs non-null extras; a missing key reads as 0.
        long id = getIntent().getExtras().getLong("id");
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();
        visitRecord = CusVisitDao.queryCusVisitById(dbHelper, id);
        // If nothing is stored under the given id, the id cached under "CusVisit" is tried
        // instead. With no cached value (0), or no visit under it, the visit is reported as deleted.
        if (visitRecord == null) {
            long realId = SyncRegistry.getCachedLong("CusVisit", id);
            if (realId != 0L) {
                visitRecord = CusVisitDao.queryCusVisitById(dbHelper, realId);
            }
            if (visitRecord == null) {
                // Closed here because the early return skips the later close.
                dbHelper.close();
                AppUtils.showToast("该拜访已删除", this);
                finish();
                return;
            }
            // Both branches run the same lookup. Any exception leaves customerName and visitDetail
            // as empty strings and the screen still opens.
            try {
                customerName = CustomerDao.findCustomer(dbHelper, visitRecord.customerId).name;
                visitDetail = CustomerDao.findCustomer(dbHelper, visitRecord.customerId).telephone;
            } catch (Exception e) {
            }
            dbHelper.close();
        } else {
            try {
                customerName = CustomerDao.findCustomer(dbHelper, visitRecord.customerId).name;
                visitDetail = CustomerDao.findCustomer(dbHelper, visitRecord.customerId).telephone;
            } catch (Exception e2) {
            }
            dbHelper.close();
        }
        // Only reached with a non-null visitRecord, so the adapter and listeners below can rely on
        // it.
        Button button = (Button) findViewById(R.id.fjBtn);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new VisitAttachmentListener(this));
        ListView listView = (ListView) findViewById(R.id.cornerListView1);
        VisitDetailAdapter adapter = new VisitDetailAdapter(this);
        listView.setAdapter(adapter);
        ((Button) findViewById(R.id.saveBtn)).setOnClickListener(new VisitRemindListener(this, spinner));
        final Button smsButton = (Button) findViewById(R.id.smsbtn1);
        final Button callButton = (Button) findViewById(R.id.callbtn1);
        final Button detailButton = (Button) findViewById(R.id.curdetalsbtn);
        smsButton.setOnClickListener(new VisitSmsListener(this));
        callButton.setOnClickListener(new VisitCallListener(this));
        detailButton.setOnClickListener(new VisitMessageListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
