package cn.com.lorbenor.InsuranceFee;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.db.SqlStatement;

/**
 * Looks up the rate for the current spinner choices and resets copies to 1.
 */
final class RateSelectListener implements AdapterView.OnItemSelectedListener {
    final ShowFeeAct activity;

    private RateSelectListener(ShowFeeAct act) {
        activity = act;
    }

    RateSelectListener(ShowFeeAct act, byte b) {
        this(act);
    }

    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // The selected extra item names the column. Each other choice becomes a bound argument, in
        // the same order its condition is appended.
        SqlStatement sql2 = new SqlStatement("select [" + activity.extraSpinner.getSelectedItem().toString() + "] from " + activity.feeTable, true);
        String whereClause2 = "";
        // The first condition added opens with "where" and later ones with "and"; argument order
        // must match placeholder order.
        if (activity.hasSex == 1) {
            whereClause2 = String.valueOf("") + " where Sex=? ";
            // Sex is stored as 1 for the male option and 0 otherwise.
            if (activity.sexSpinner.getSelectedItem().toString().equals("男")) {
                sql2.addArg(1);
            } else {
                sql2.addArg(0);
            }
        }
        if (activity.hasAge == 1) {
            if (whereClause2.length() == 0) {
                whereClause2 = String.valueOf(whereClause2) + " where Age=? ";
                sql2.addArg(activity.ageSpinner.getSelectedItem().toString());
            } else {
                whereClause2 = String.valueOf(whereClause2) + " and Age=? ";
                sql2.addArg(activity.ageSpinner.getSelectedItem().toString());
            }
        }
        if (activity.hasPayout == 1) {
            if (whereClause2.length() == 0) {
                whereClause2 = String.valueOf(whereClause2) + " where Payout=? ";
                sql2.addArg(activity.payoutSpinner.getSelectedItem().toString());
            } else {
                whereClause2 = String.valueOf(whereClause2) + " and Payout =? ";
                sql2.addArg(activity.payoutSpinner.getSelectedItem().toString());
            }
        }
        if (activity.hasPeriod == 1) {
            if (whereClause2.length() == 0) {
                whereClause2 = String.valueOf(whereClause2) + " where Period=? ";
                sql2.addArg(activity.periodSpinner.getSelectedItem().toString());
            } else {
                whereClause2 = String.valueOf(whereClause2) + " and Period=? ";
                sql2.addArg(activity.periodSpinner.getSelectedItem().toString());
            }
        }
        // When fee is "0.0", the sum insured comes from the first row of altTable instead; any
        // failure there is ignored.
        if (activity.hasExtra == 1 && activity.fee.equals("0.0")) {
            SqlStatement ss2;
            try {
                ss2 = new SqlStatement("select [" + activity.extraSpinner.getSelectedItem().toString() + "] from " + activity.altTable, true);
                Cursor c = activity.db.query(ss2);
                if (c.moveToNext()) {
                    activity.sumInsuredText.setText(c.getString(0));
                    activity.currentFee = c.getString(0);
                }
                c.close();
            } catch (Exception e) {
            }
        }
        // Copies restart at 1 so the shown fee matches a single unit.
        activity.copiesText.setText("1");
        activity.copiesText.setEnabled(true);
        sql2.sql = String.valueOf(sql2.sql) + whereClause2;
        Cursor c = activity.db.query(sql2);
        if (c.moveToNext()) {
            activity.feeText.setText(c.getString(0));
            activity.lastSelection = c.getString(0);
        }
        // An empty result or empty first value disables the copies field, so no total is computed
        // from it.
        if (c.getCount() == 0 || activity.feeText.getText().toString().length() == 0) {
            activity.feeText.setText("没有这样的费率");
            activity.copiesText.setEnabled(false);
        }
        c.close();
    }

    public final void onNothingSelected(AdapterView<?> adapterview) {
    }
}
