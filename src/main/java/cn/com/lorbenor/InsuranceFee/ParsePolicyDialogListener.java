/*
 * When the dialog's button is pressed, scans the chosen product's remark text for labelled lines
 * and fills three empty text fields on the activity: term, payout method and payment period. The
 * remark is split on carriage returns and each line is checked against its label words. The label
 * words, both colon forms and newlines are then stripped to leave the value. Finally the texts,
 * the count and four rates go to the owning activity's updateItem for the chosen product index.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.DialogInterface;

final class ParsePolicyDialogListener implements DialogInterface.OnClickListener {
    final ActInsureAdviseMakerSelPrd activity;

    ParsePolicyDialogListener(ActInsureAdviseMakerSelPrd prd) {
        activity = prd;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // 解析保单条款信息
        if (activity.safeKind_ == null || activity.count == 0) {
            return;
        }

        // 分割条款文本为行
        String[] ipRemarks = activity.safeKind_.ipRemark.split("\r");

        // 遍历条款行，提取关键信息
        for (int i = 0; i < ipRemarks.length; i++) {
            String remark = ipRemarks[i];

            // 提取保险期限
            if (activity.textA.length() <= 0) {
                if (remark.indexOf("保障期限") != -1 ||
                        remark.indexOf("保险期限") != -1 ||
                        remark.indexOf("保障期间") != -1) {
                    activity.textA = remark.replace("保障期限", "");
                    activity.textA = activity.textA.replace("保险期限", "");
                    activity.textA = activity.textA.replace("保障期间", "");
                    activity.textA = activity.textA.replace("：", "");
                    activity.textA = activity.textA.replace(":", "");
                    // Stripping \n matters because lines are split on \r alone, so a \r\n pair
                    // leaves a leading newline on the next line.
                    activity.textA = activity.textA.replace("\n", "");
                }
            }

            // 提取给付方式
            if (activity.textB.length() <= 0) {
                if (remark.indexOf("给付方式") != -1) {
                    activity.textB = remark.replace("给付方式", "");
                    activity.textB = activity.textB.replace("：", "");
                    activity.textB = activity.textB.replace(":", "");
                    activity.textB = activity.textB.replace("\n", "");
                }
            }

            // 提取缴费年限
            if (activity.textC.length() <= 0) {
                if (remark.indexOf("缴费年限") != -1 || remark.indexOf("缴费方式") != -1) {
                    activity.textC = remark.replace("缴费年限", "");
                    activity.textC = activity.textC.replace("缴费方式", "");
                    activity.textC = activity.textC.replace("：", "");
                    activity.textC = activity.textC.replace(":", "");
                    activity.textC = activity.textC.replace("\n", "");
                }
            }
        }

        // 更新产品项的保险信息
        activity.activity.updateItem(
                activity.productIndex,
                activity.safeKind_,
                activity.count,
                activity.rateA,
                activity.rateB,
                activity.textA,
                activity.textB,
                activity.textC,
                activity.rateC,
                activity.rateD);
    }
}
