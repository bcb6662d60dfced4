/*
 * Handles paid-feature permissions: a purchase prompt, saving expiry dates and checking them.
 * saveConfigs writes one expiry per feature type under the key "Power" plus the type in the
 * syconfigure store. isPowerValid reads that same key back, so both must use the same type
 * numbers.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;

public final class PermissionUtil {

    public static void showPurchaseDialog(Activity ctx, int type) {
        String tip1 = "";

        // Types 1-4 and 6-8 each name a product; 5 and any other value fall to the default contact
        // message.
        switch (type) {
            case 1:
                tip1 = "您需要购买【CRM】才能使用此功能！";
                break;
            case 2:
                tip1 = "您需要购买【营销助理】才能使用此功能！";
                break;
            case 3:
                tip1 = "您需要购买【团队管理】才能使用此功能！";
                break;
            case 4:
                tip1 = "您需要购买【知识汇】才能使用此功能！";
                break;
            case 6:
                tip1 = "您需要购买【视频讲保险】才能使用此功能！";
                break;
            case 7:
                tip1 = "您需要购买【费率通】才能使用此功能！";
                break;
            case 8:
                tip1 = "您需要购买【理财工作室】才能使用此功能！";
                break;
            default:
                tip1 = "如有疑问请电话咨询：10000000000。";
        }

        // The buy button opens payment through PayClickListener; the cancel button only closes the
        // dialog.
        new AlertDialog.Builder(ctx).setTitle("该功能需要收费！")
                .setMessage(tip1)
                .setPositiveButton("购买",
                        new PayClickListener(ctx))
                .setNegativeButton("取消",
                        new CancelClickListener()).show();
    }

    public static void saveConfigs(JSONArray list, Context ctx) {
        try {
            DbHelper helper = new DbHelper(ctx);
            helper.open();
            for (int i = 0; i < list.length(); i++) {
                String end = list.getJSONObject(i).getString("end");
                // Slashes become dashes before storing, so "a/b/c" is stored as "a-b-c".
                String end2 = end.replace("/", "-");

                String type = list.getJSONObject(i).getString("type");

                AppUtils.saveStoredValueWith("syconfigure", "Power"
                        + type, end2, helper);
            }
            helper.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPowerValid(int type, Context ctx) {

        String endTime = AppUtils.getStoredValue("syconfigure",
                "Power" + type, ctx);
        // Stored values shorter than 4 characters are treated as missing and replaced by an empty
        // string before parsing.
        if (endTime.length() < 4) {
            endTime = "";
        }

        Date date1 = new Date();
        Date date2 = DateUtil.parseDate(endTime);

        // The feature stays valid until the current time passes the stored end date; a moment
        // exactly equal to it still counts as valid.
        boolean after = date1.after(date2);
        if (after) {
            return false;
        } else {
            return true;
        }
    }
}
