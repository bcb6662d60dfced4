/*
 * Recomputes the totals on the InsuranceContent screen whenever the watched text changes. It
 * multiplies amountString and unusedLabel by the copies in copiesText and writes the results to
 * amountText and feeText. It then writes copies times unusedLabel to the feeTextView it finds by
 * id. Any parse failure, such as empty or non-numeric copies, stops the update and keeps the old
 * values.
 */
package cn.com.lorbenor.InsuranceFee;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import net.dalveria.bxmm.R;

final class InsuranceContentTextWatcher implements TextWatcher
{
    final InsuranceContent activity;
    
    InsuranceContentTextWatcher(InsuranceContent activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

        try
        {
            Float amount = Float.parseFloat(activity.amountString);
            Float fee = Float.parseFloat(activity.unusedLabel);
            int p = Integer.parseInt(activity.copiesText.getText().toString());
            activity.amountText.setText("" + amount * p);
            activity.feeText.setText("" + fee * p);

            // temp is copiesText read again. It was already parsed as an int above, so only a
            // valid integer reaches this point.
            String temp = activity.copiesText.getText().toString();
            if ((temp != null) && (!temp.equals("")))
            { // 得出费用
                // The fee is copies × unusedLabel and goes to feeTextView. For example, 2 copies at
                // 150 gives 300.0.
                float a = Float.parseFloat(temp);
                float b = Float.parseFloat(activity.unusedLabel);
                float c = a * b;
                ((TextView)activity.findViewById(R.id.feeTextView)).setText("" + c);
            }
        }
        catch (Exception e)
        {
            return; // 转换int时可能有错
        }
    }
}
