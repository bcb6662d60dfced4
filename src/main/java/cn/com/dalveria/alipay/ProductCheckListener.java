/*
 * Makes the ten radio buttons act as one group and updates selectedIndex and the info text. On a
 * check it unchecks every other button and stores the button's tag as the selection. It then shows
 * either the top-up prompt with the money row, or the product's yearly price and description.
 */
package cn.com.dalveria.alipay;

import android.view.View;
import android.widget.CompoundButton;

final class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ActPayByAli	activity;

	ProductCheckListener(ActPayByAli activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other buttons below re-enters this method with false, and those calls
		// return here.
		if (!isChecked) {
			return;// 取消选择，忽略
		}
		// 确保只有一个选中
		Integer checkedId = (Integer) buttonView.getTag();
		for (int n = 0; n < activity.radioButtons.length; n++) {
			if (n == checkedId)
				continue;
			activity.radioButtons[n].setChecked(false);
		}
		activity.selectedIndex = checkedId;

		Product product = (Product) activity.products.get(checkedId);
		if (product.id == 1050) {
			activity.infoText.setText("充值：请在下面填写充值金额，至少50元！");
			activity.moneyRow.setVisibility(View.VISIBLE);
		} else {
			activity.infoText.setText("价格：" + product.prices[0] + "元每年\r\n功能：" + product.description);
			activity.moneyRow.setVisibility(View.GONE);
		}
	}

}
