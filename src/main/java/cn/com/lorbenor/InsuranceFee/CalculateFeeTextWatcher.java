/*
 * Recomputes two totals on the CalculateFee screen each time the watched text changes. rate times
 * the copies goes to the given result view, and activity.productName times the copies goes to
 * activity.feeimp. Text that is empty or holds any non-digit is ignored, so the old totals stay
 * shown.
 */
package cn.com.lorbenor.InsuranceFee;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class CalculateFeeTextWatcher implements TextWatcher
{
    final CalculateFee activity;
    private final String rate;
    private final TextView resultView;

    CalculateFeeTextWatcher(CalculateFee activity, String rate, TextView resultView)
    {
        this.activity = activity;
        this.rate = rate;
        this.resultView = resultView;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String text = s.toString();
        char[] temp = text.toCharArray();
        // Only plain digits pass. For example, "3" goes on, but "3.5" or "-3" stops the update.
        if(temp.length == 0) return;
        for (int i = 0; i < temp.length; i++)
        {
            if (temp[i] < '0' || temp[i] > '9')
            {
                return;
            }
        }
        try
        {
            Float feeA = Float.parseFloat(rate);
            Float feeB = Float.parseFloat(activity.productName);
            // The copies are read again from activity.inp rather than from s. With rate "12.5" and
            // inp "4", the result view shows 50.0.
            int a = Integer.parseInt(activity.inp.getText().toString());
            resultView.setText("" + feeA * a);
            activity.feeimp.setText("" + feeB * a);

        }
        catch (Exception e)
        {
            return; // 转换int时可能有错
        }
    }
}
