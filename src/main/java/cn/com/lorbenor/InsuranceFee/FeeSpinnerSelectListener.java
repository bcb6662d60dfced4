/*
 * Looks up the fee for the current mix of up to five spinner choices on the CalculateFee screen.
 * Each selection stores its position in p1 to p5. It then queries by the insurance id from the
 * intent extra "id0", plus one tp column for each choice array from b1 to b5 that has entries. A
 * found fee goes to feeimp and productName and enables the copies field inp. With no match or an
 * error, inp stays disabled and a message is shown.
 */
package cn.com.lorbenor.InsuranceFee;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.dao.InsFeeDao;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

final class FeeSpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
    final CalculateFee activity;
    
    private FeeSpinnerSelectListener(CalculateFee activity)
    {
        this.activity = activity;
    }
    
    FeeSpinnerSelectListener(CalculateFee activity, byte b)
    {
        this(activity);
    }
    
    public final void onItemSelected(AdapterView parent, View v, int pos, long id)
    {
      // Any spinner whose id is not one of the first four is treated as spinner 5.
      int spinerId = parent.getId();
      if(spinerId == R.id.tp_spinner1){
        activity.p1 = pos;
      } else if(spinerId == R.id.tp_spinner2){
          activity.p2 = pos;
      }else if(spinerId == R.id.tp_spinner3){
          activity.p3 = pos;
      }else if(spinerId == R.id.tp_spinner4){
          activity.p4 = pos;
      }else{
          activity.p5 = pos;
      }

      SqlStatement query=new SqlStatement("",true);
      String condition = "ins_id =?";
      long insId = activity.getIntent().getExtras().getLong("id0");
      query.addArg(insId);
      // A tp column is added only when its choice array has entries, and its argument is the
      // codeValue at the stored position, so arguments stay in the same order as the placeholders.
      // For example, with only b1 and b3 filled, the query checks ins_id, tp1 and tp3 with three
      // arguments.
      if(activity.b1!=null&&activity.b1.length>0)
      {
        condition += " and "  ;
        condition += " tp1=?"  ;
        query.addArg(activity.b1[activity.p1].codeValue);
      }
      if(activity.b2!=null&&activity.b2.length>0)
      {
        condition += " and "  ;
        condition += "  tp2=?"  ;
        query.addArg(activity.b2[activity.p2].codeValue);
      }
      if(activity.b3!=null&&activity.b3.length>0)
      {
        condition += " and "  ;
        condition += "  tp3=?"  ;
        query.addArg(activity.b3[activity.p3].codeValue);
      }
      if(activity.b4!=null&&activity.b4.length>0)
      {
        condition += " and "  ;
        condition += " tp4=?"  ;
        query.addArg(activity.b4[activity.p4].codeValue);
      }
      if(activity.b5!=null&&activity.b5.length>0)
      {
        condition += " and ";
        condition += " tp5=?" ;
        query.addArg(activity.b5[activity.p5].codeValue);
      }
      
      // The screen is reset to a no-fee message and one copy before the query runs. A selection
      // with no matching row therefore leaves inp disabled.
      activity.feeimp.setText("没有此种费率");
      activity.inp.setText("1");
      activity.inp.setEnabled(false);
      
      query.sql=query.sql+condition;
      
      Cursor cur = null;
      try
      {
        cur = InsFeeDao.queryFees(activity.dbHelper, query,"");
        // Each row overwrites the display, so with several rows the last one is shown. A fee0 of
        // -1 marks a missing rate and leaves productName unchanged.
        while (cur.moveToNext())
        {
          Double fee0 = cur.getDouble(cur.getColumnIndex("fee0"));
          if(fee0 == -1){
              activity.feeimp.setText("此种费率不存在");
          }else{
              // productName holds the fee string that CalculateFeeTextWatcher multiplies by copies.
              activity.productName = ""+fee0;
            activity.feeimp.setText(fee0+"");
            activity.inp.setEnabled(true);
          }
        }
      }catch(Exception e)
      {
        Log.e("FeeSpinnerSelectListener", "fee query failed", e);
        activity.feeimp.setText("查询费率出错");
        activity.inp.setEnabled(false);
      }finally
      {
        if(cur != null){
            cur.close();
        }
      }
    }

    public final void onNothingSelected(AdapterView parent)
    {}
}
