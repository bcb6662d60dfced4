/*
 * When a spinner item is picked on the fee screen, looks up the rate for the chosen column in the
 * fee table and shows it. The lookup is filtered by whichever of sex, age, payout and period the
 * screen uses. If the screen has an extra column and its fee is "0.0", the sum insured and current
 * fee are first read from the alternative table. The copies field is reset to 1 and is disabled
 * when no rate is found.
 */
package cn.com.lorbenor.InsuranceFee;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.db.SqlStatement;

final class RateSelectListener implements AdapterView.OnItemSelectedListener {
    final ShowFeeAct activity;

    private RateSelectListener(ShowFeeAct act) {
        activity = act;
    }

    /**
     * The byte argument is ignored. It only selects this constructor, which delegates to the
     * private one.
     */
    RateSelectListener(ShowFeeAct act, byte b) {
        this(act);
    }

    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // The column name is the extra spinner's selected text in square brackets, placed in the
        // SQL text rather than bound as an argument.
        SqlStatement feeQuery = new SqlStatement("select [" + activity.extraSpinner.getSelectedItem().toString() + "] from " + activity.feeTable, true);
        String whereClause = "";
        // A flag of 1 turns a filter on. The first active filter opens with where and later ones
        // are joined with and, adding one argument per placeholder in the same order. Example: sex
        // and age on, male, age 30 gives where Sex=? and Age=? with arguments 1 and "30".
        if (activity.hasSex == 1) {
            whereClause = String.valueOf("") + " where Sex=? ";
            // Sex is passed as 1 for the spinner text 男 and as 0 for anything else.
            if (activity.sexSpinner.getSelectedItem().toString().equals("男")) {
                feeQuery.addArg(1);
            } else {
                feeQuery.addArg(0);
            }
        }
        if (activity.hasAge == 1) {
            if (whereClause.length() == 0) {
                whereClause = String.valueOf(whereClause) + " where Age=? ";
                feeQuery.addArg(activity.ageSpinner.getSelectedItem().toString());
            } else {
                whereClause = String.valueOf(whereClause) + " and Age=? ";
                feeQuery.addArg(activity.ageSpinner.getSelectedItem().toString());
            }
        }
        if (activity.hasPayout == 1) {
            if (whereClause.length() == 0) {
                whereClause = String.valueOf(whereClause) + " where Payout=? ";
                feeQuery.addArg(activity.payoutSpinner.getSelectedItem().toString());
            } else {
                whereClause = String.valueOf(whereClause) + " and Payout =? ";
                feeQuery.addArg(activity.payoutSpinner.getSelectedItem().toString());
            }
        }
        if (activity.hasPeriod == 1) {
            if (whereClause.length() == 0) {
                whereClause = String.valueOf(whereClause) + " where Period=? ";
                feeQuery.addArg(activity.periodSpinner.getSelectedItem().toString());
            } else {
                whereClause = String.valueOf(whereClause) + " and Period=? ";
                feeQuery.addArg(activity.periodSpinner.getSelectedItem().toString());
            }
        }
        if (activity.hasExtra == 1 && activity.fee.equals("0.0")) {
            SqlStatement altQuery;
            // Any failure reading the alternative table is swallowed, leaving the earlier sum
            // insured and current fee as they were.
            try {
                altQuery = new SqlStatement("select [" + activity.extraSpinner.getSelectedItem().toString() + "] from " + activity.altTable, true);
                Cursor c = activity.db.query(altQuery);
                if (c.moveToNext()) {
                    activity.sumInsuredText.setText(c.getString(0));
                    activity.currentFee = c.getString(0);
                }
                c.close();
            } catch (Exception e) {
            }
        }
        activity.copiesText.setText("1");
        activity.copiesText.setEnabled(true);
        // The where clause is appended only now, after all its arguments have been added.
        feeQuery.sql = String.valueOf(feeQuery.sql) + whereClause;
        Cursor c = activity.db.query(feeQuery);
        // Only the first row is read. lastSelection keeps its value as the rate that the copies
        // watcher multiplies.
        if (c.moveToNext()) {
            activity.feeText.setText(c.getString(0));
            activity.lastSelection = c.getString(0);
        }
        // Both no rows and an empty value show the no-rate message and lock the copies field. With
        // no rows, lastSelection keeps its earlier value.
        if (c.getCount() == 0 || activity.feeText.getText().toString().length() == 0) {
            activity.feeText.setText("没有这样的费率");
            activity.copiesText.setEnabled(false);
        }
        c.close();
    }

    public final void onNothingSelected(AdapterView<?> adapterview) {
    }
}
