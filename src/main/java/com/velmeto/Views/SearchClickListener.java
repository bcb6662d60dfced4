package com.velmeto.Views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

/**
 * 搜索: turns the chosen filters into the where part of customerQuery, with every value bound as
 * a parameter in placeholder order, and returns RESULT_OK to the caller, which runs the query.
 */
final class SearchClickListener implements View.OnClickListener {
	/**
	 * Income code of each bracket between two neighbouring incomeOptions ticks, e.g. 0k-2k is 1 and
	 * 15k以上 is 5 (see Labels.incomeRangeLabel).
	 */
	static final int[] INCOME_CODES = { 1, 2, 3, 4, 7, 9, 10, 5 };
	final ConditionsActivity activity;

	SearchClickListener(ConditionsActivity activity) {
		this.activity = activity;
	}

	private void append(String condition) {
		if (activity.whereClause.length() > 0) {
			activity.whereClause += activity.orJoin ? " or " : " and ";
		}
		activity.whereClause += condition;
	}

	@Override
	public final void onClick(View v) {
		ConditionsActivity.customerQuery = new SqlStatement(
				"select [ID0],[name0],[tel0],[e_mail],[visit_time] from CRM_Customer", true);
		SqlStatement query = ConditionsActivity.customerQuery;
		activity.whereClause = "";
		// The age condition binds its own two dates, so it goes first.
		if (activity.ageFrom.length() > 0 && activity.ageTo.length() > 0) {
			activity.appendAgeCondition(Integer.parseInt(activity.ageFrom), Integer.parseInt(activity.ageTo));
			activity.whereClause = "(" + activity.whereClause + ")";
		}
		if (activity.phaseIndex >= 0) {
			append("purpose0=?");
			query.addArg(activity.phaseIndex);
		}
		if (activity.starLevel > 0) {
			append("grade0=?");
			query.addArg(activity.starLevel);
		}
		if (activity.incomeFromIndex >= 0 && activity.incomeFromIndex < activity.incomeToIndex) {
			String marks = "";
			for (int i = activity.incomeFromIndex; i < activity.incomeToIndex && i < INCOME_CODES.length; i++) {
				marks += marks.length() > 0 ? ",?" : "?";
				query.addArg(INCOME_CODES[i]);
			}
			append("income in (" + marks + ")");
		}
		if (activity.visitDaysFrom < activity.visitDaysTo) {
			append("(visit_time>=? and visit_time<=?)");
			query.addDate(DateUtil.addDays(DateUtil.now(), -activity.visitDaysTo));
			query.addDate(DateUtil.addDays(DateUtil.now(), -activity.visitDaysFrom));
		}
		if (activity.sexCode > 0) {
			append("sex0=?");
			query.addArg(activity.sexCode);
		}
		if (activity.batchIndex >= 0) {
			append("cus_batch=?");
			query.addArg(((TextView) activity.findViewById(R.id.batchText)).getText().toString());
		}
		if (activity.addressIndex >= 0) {
			append("market_area=?");
			query.addArg(((TextView) activity.findViewById(R.id.addressText)).getText().toString());
		}
		if (activity.whereClause.length() > 0) {
			query.sql += " where " + activity.whereClause;
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
