/*
 * Reacts to a company being picked in the activity's spinner. It maps the shown name to a code
 * and, when a code exists, saves the name under the rate_cfg / ins_co key and stores the code on
 * the activity.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.db.DbHelper;

final class CompanySelectListener implements AdapterView.OnItemSelectedListener {
    final ActInsureAdviseMake activity;

    CompanySelectListener(ActInsureAdviseMake make) {
        activity = make;
    }

    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // 获取选中的公司名称
        String selectedCompany = activity.spinner.getSelectedItem().toString();
        // 将公司名称转换为代码
        String companyCode = InsuranceNameCodeUtil.getCodeByName(selectedCompany);

        // An empty code means the name has no mapping. Nothing is then saved, and the earlier
        // companyCode stays in effect.
        if (companyCode.length() > 0) {
            // 保存选中的公司名称到数据库
            DbHelper dbHelper = new DbHelper(activity);
            // The helper must be opened before the store uses it, and it is closed right after the
            // single write.
            dbHelper.open();
            KeyValueStore store = new KeyValueStore(dbHelper);
            store.put("rate_cfg", "ins_co", selectedCompany);
            dbHelper.close();

            // 更新当前选中的公司代码
            activity.companyCode = companyCode;
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterview) {
    }
}
