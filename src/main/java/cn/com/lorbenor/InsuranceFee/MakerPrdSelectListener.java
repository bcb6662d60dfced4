/*
 * Recomputes the premium in the plan maker's product dialog whenever a spinner choice changes. It
 * reads the rate from the feeTable column named by the optional spinner, filtered by sex, age,
 * payout and period when the product has those flags. When baseAmount is 0, it may also read the
 * per-copy amount from beeTable. From the per-copy amount rateC and per-copy premium rateD, it
 * works out how many copies cover insureAmount and shows the copies, total premium and total
 * amount. With no rate, it clears those values.
 */
package cn.com.lorbenor.InsuranceFee;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.dalveria.db.Database;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

final class MakerPrdSelectListener implements AdapterView.OnItemSelectedListener
{
    final ActInsureAdviseMakerSelPrd activity;
    
    private MakerPrdSelectListener(ActInsureAdviseMakerSelPrd activity)
    {
        this.activity = activity;
    }
    
    MakerPrdSelectListener(ActInsureAdviseMakerSelPrd activity, byte b)
    {
        this(activity);
    }


    public final void onItemSelected(AdapterView parent, View v, int pos, long id)
    {
        // The selected option text is used as the column name in brackets, so each option names a
        // column of the fee table.
        SqlStatement querySql = new SqlStatement("select [" + activity.spinOptional.getSelectedItem().toString() + "] from " + activity.feeTable, true);

        String condition = "";

        // 性别条件
        if (activity.hasSex == 1)
        {
            // Each filter starts with where if it is the first one and with and otherwise. It adds
            // its argument at once, so arguments line up with the placeholders in order.
            condition = condition + " where Sex=? ";
            // The sex argument is 1 when ActInsureAdviseMain.enabled is set, and 0 otherwise.
            if (ActInsureAdviseMain.enabled)
            {
                querySql.addArg(1);
            }
            else
            {
                querySql.addArg(0);
            }
        }
        
       // 年龄条件
        if (activity.hasAge == 1)
        {
            if (condition.length() == 0)
            {
                condition = condition + " where Age=? ";
            }
            else
            {
                condition = condition + " and Age=? ";
            }
            
            // The age filter always uses ActInsureAdviseMain.maxInsureAge, passed as text.
            querySql.addArg(ActInsureAdviseMain.maxInsureAge + "");// 当前年龄
        }

        // 缴费年期条件
        if (activity.hasPayout == 1)
        {
            if (condition.length() == 0)
            {
                condition = condition + " where Payout=? ";
                querySql.addArg(activity.spinpayout.getSelectedItem().toString());
            }
            else
            {
                condition = condition + " and Payout =? ";
                querySql.addArg(activity.spinpayout.getSelectedItem().toString());
            }
            
            activity.textB = activity.spinpayout.getSelectedItem().toString();// 给出缴费年期的值
        }

        // 缴费期限条件
        if (activity.hasPeriod == 1)
        {
            if (condition.length() == 0)
            {
                condition = condition + " where Period=? ";
                querySql.addArg(activity.spinnerPeriod.getSelectedItem().toString());
            }
            else
            {
                condition = condition + " and Period=? ";
                querySql.addArg(activity.spinnerPeriod.getSelectedItem().toString());
            }
            
            activity.textA = activity.spinnerPeriod.getSelectedItem().toString();
        }
        
        // 选项条件
        if (activity.hasOption == 1)
        {
            activity.textC = activity.spinOptional.getSelectedItem().toString();
            
          //RateA=保额  ，RateB=保费
            if(activity.baseAmount==0) //保额为0时从保额表读取当前选项的保额
            {
                // The nested finally blocks close the cursor and then the connection even if
                // reading fails. Any exception from this lookup is swallowed, leaving insureValue
                // and txtAllfee as they were.
                try {
                   Database db2=new Database();
                   SqlStatement sql2=new SqlStatement("select [" + activity.spinOptional.getSelectedItem().toString() + "] from " + activity.beeTable, true);
                   db2.open();
                   try {
                   Cursor rs2=db2.query(sql2);
                   try {
                      if(rs2.moveToNext())
                      { 
                        activity.txtAllfee.setText(rs2.getString(0)); //显示的保额
                        activity.insureValue = rs2.getString(0);
                      }
                   } finally {
                      rs2.close();
                   }
                   } finally {
                   db2.connection.close();    
                   }
                }catch(Exception e2)
                {}  
                
            }
        }

        String rateString = querySql.sql;
        querySql.sql = rateString + condition;// 组成将要的查询sql
        final Database db1=new Database();
        db1.open();
        final Cursor rs1=db1.query(querySql);
        
        activity.txtHint =(TextView)activity.dialogView.findViewById(R.id.feeTextView);
        /* 得出当前费率,显示 费率	*/
        if(rs1.moveToNext())
        { 
           activity.txtHint.setText(rs1.getString(0)); //显示的费率
           activity.feetabletext = rs1.getString(0);
        }
        
        rs1.close();
        db1.connection.close();
        //如果查到费率时
        if ((rs1.getCount() != 0) && (activity.txtHint.getText().toString().length() != 0))
        {
          //保单费率和费用
          activity.rateC = Double.parseDouble(activity.insureValue);//查询出数据库中当前产品对应各种选择（性别(年龄)种类，年期–缴费年期，缴费期限）的保额
          activity.rateD = Double.parseDouble(activity.feetabletext);//查询出数据库中当前产品对应各种选择（性别(年龄)种类，年期–缴费年期，缴费期限）的保费
          // Copies are the amount the plan asks for (insureAmount) divided by the per-copy
          // amount, rounded up. For example, 100000 and rateC 30000 give 3.33, so 4 copies, amount
          // 120000 and premium 4 × rateD.
          Double doubleA = activity.insureAmount / activity.rateC;// 将结果向上取整
          doubleA = Math.ceil(doubleA);
          // ceil has already rounded up, so intValue loses no fraction. rateA and rateB are the
          // totals for the whole count.
          activity.count = doubleA.intValue();
          activity.rateA = activity.rateC * activity.count;
          activity.rateB = activity.rateD * activity.count;
          activity.baofei.setText(activity.count + "份");
          activity.txtHint.setText(""+activity.rateB);
          activity.txtAllfee.setText(""+activity.rateA);
        }
        else
        { //如果没有费率
          // With no rate found, the copy count and all four rates are reset to 0, so values from
          // an earlier selection are not kept.
          activity.txtHint.setText("没有这样的费率、请重新选择！");
          activity.baofei.setText("");
          activity.count = 0;
          activity.rateC = 0;
          activity.rateD = 0;
          activity.rateA = 0;
          activity.rateB = 0;
        }
    }

    public final void onNothingSelected(AdapterView parent)
    {}

}
