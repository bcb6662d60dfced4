/*
 * Routes clicks on three fields of the add-customer screen to editor screens. Each launch passes
 * the customer's current value for that field and uses a request code tied to the field, so the
 * result that comes back can be matched to the field that was edited. Clicks on any other view do
 * nothing.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import com.velmeto.map.GetMapPosActivity;

/**
 * 添加客户响应类
 *
 */
final class AddCusClickListener implements View.OnClickListener {

	final AddCusActivity addCusActivity;

	AddCusClickListener(AddCusActivity activity) {
		addCusActivity = activity;
	}

	/**
	 * 添加客户信息
	 */
	@Override
	public final void onClick(View aView) {
		// Built before the branch is chosen but only launched for the batch and grade fields; the
		// map branch builds its own intent.
		Intent intent = new Intent(addCusActivity, EditCusInfoDialog1.class);
		if (aView == addCusActivity.batchText) {
			// The "i" extra and the request code carry the same number, 8 here and 16 for grade,
			// so both the dialog and the returned result identify the field.
			intent.putExtra("i", 8);
			intent.putExtra("proName", "客户分类");
			intent.putExtra("proValue", addCusActivity.customer.customerBatch + "");
			addCusActivity.startActivityForResult(intent, 8);
		} else if (aView == addCusActivity.x0y0Text) {
			Intent mapIntent = new Intent(addCusActivity, GetMapPosActivity.class);
			mapIntent.putExtra("x", addCusActivity.customer.longitude);
			mapIntent.putExtra("y", addCusActivity.customer.latitude);
			mapIntent.putExtra("cusID", addCusActivity.customer.recordId);
			mapIntent.putExtra("type", "cus");
			addCusActivity.startActivityForResult(mapIntent, 14);

		} else if (aView == addCusActivity.gradeEdit) {
			intent.putExtra("i", 16);
			intent.putExtra("proName", "星级");
			intent.putExtra("proValue", addCusActivity.customer.grade + "");
			addCusActivity.startActivityForResult(intent, 16);
		}

	}

}
