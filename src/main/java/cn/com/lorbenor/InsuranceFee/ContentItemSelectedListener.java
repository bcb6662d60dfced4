/*
 * Recomputes the fee for an InsuranceContent screen when a spinner selection changes. It selects
 * the column named by extraSpinner from feeTable and adds a bound condition for each of Sex, Age,
 * Payout and Period that the activity flags, adding each argument in the same order as its
 * placeholder. When there are extra columns and the amount is zero, it first fills the amount from
 * the same column of beeTable. The first row's value becomes the fee; otherwise a no-rate message
 * shows and the copies field is disabled.
 */
package cn.com.lorbenor.InsuranceFee;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

final class ContentItemSelectedListener implements AdapterView.OnItemSelectedListener {
   
   final InsuranceContent activity;
   private ContentItemSelectedListener(InsuranceContent activity) {
      this.activity=activity;
   }
   /**
    * The byte argument is not used; this constructor only delegates to the private one.
    */
   ContentItemSelectedListener(InsuranceContent activity, byte foo) {
      this(activity);
   }
   
   @Override
   public final void onItemSelected(AdapterView parent, View view, int position,
         long id) {
      StringBuilder sb = new StringBuilder(
            String.valueOf("select [")).append(
                  activity.extraSpinner.getSelectedItem().toString())
            .append("] from ")
            .append(activity.feeTable);
      
      SqlStatement ss = new SqlStatement(sb.toString(), true);
      // sb is reused to collect only the where clause, since the select part is already held in
      // ss; the two are joined before the query runs.
      sb = new StringBuilder("");
      // An empty sb means no condition has been added yet, so the first flagged column starts with
      // where and later ones with and. Example: with Sex and Age flagged the clause is ' where
      // Sex=?  and Age=? ', with arguments 1 or 0 and then the age text.
      if (activity.hasSex == 1) {
         sb.append(" where Sex=? ");
         if (activity.sexSpinner.getSelectedItem().toString().equals("男")) {
            ss.addArg(1);
         } else {
            ss.addArg(0);
         }
      }
      if (activity.hasAge == 1) {
         if (sb.length() == 0) {
            sb.append(" where Age=? ");
            ss.addArg(activity.ageSpinner.getSelectedItem().toString());
         } else {
            sb.append(" and Age=? ");
            ss.addArg(activity.ageSpinner.getSelectedItem().toString());
         }
      }
      if (activity.hasPayout == 1) {
         if( sb.length() == 0 ) {
            sb.append(" where Payout=? ");
            ss.addArg(activity.payoutSpinner.getSelectedItem().toString());
         } else {
            sb.append(" and Payout =? ");
            ss.addArg(activity.payoutSpinner.getSelectedItem().toString());         
         }
      }
      if (activity.hasPeriod == 1) {
         if( sb.length() == 0 ) {
            sb.append(" where Period=? ");
            ss.addArg(activity.periodSpinner.getSelectedItem().toString());
         } else {
            sb.append(" and Period=? ");
            ss.addArg(activity.periodSpinner.getSelectedItem().toString());
         }
      }
      if ((activity.hasExtra == 1) && 
    		  (activity.amount.doubleValue() == 0)) {         
         try {
               SqlStatement ss2 = new SqlStatement(
            		   "select [" + activity.extraSpinner.getSelectedItem().toString() + "] from "
                     + activity.beeTable,true);
               activity.db.open();
               Cursor cc2=activity.db.query(ss2);
               
               if(cc2.moveToNext()) {
                  activity.amountText.setText(cc2.getString(0));
                  activity.amountString=cc2.getString(0);
               }               
               cc2.close();
         } catch (Exception e) {
		} finally {
			activity.db.connection.close();
		}
      }
      
      // Copies are reset to 1 and enabled before the lookup; the no-rate branch below disables the
      // field again.
      activity.copiesText.setText("1");
      activity.copiesText.setEnabled(true);
      
      ss.sql= ss.sql+ sb.toString();
     
      activity.db.open();
      Cursor cc=activity.db.query(ss);      
      activity.feeText = (TextView) activity.findViewById(R.id.feeTextView);
               
      if(cc.moveToNext()) {
         activity.feeText
		.setText(cc.getString(0));
         activity.unusedLabel= cc.getString(0);
         activity.unusedLabel=cc.getString(0);
      }
      cc.close();
      activity.db.connection.close();
      // No rows and an empty first column both count as no rate.
      if ((cc.getCount() == 0) || (activity.feeText.getText().toString().
                  length() == 0)) {
         activity.feeText.setText("没有这样的费率");
         activity.copiesText.setEnabled(false);
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
   
}
