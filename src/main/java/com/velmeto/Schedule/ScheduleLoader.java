/*
 * Reads schedule entries for a date range from the local database into the shared items list and
 * returns them as an array. getSchedules runs up to four queries, each chosen by a static flag on
 * ScheduleMainAcitvity: calendar entries, customer orders, birthdays and insurance renewals. Each
 * cursor goes to a matching load method that turns rows into ScheduleItems, and the merged array
 * is then sorted by time. getBirthdays runs only the birthday query. Both public methods clear
 * items and overwrite context and crossMonth, so calls on one instance replace each other's state.
 */
package com.velmeto.Schedule;

import android.content.Context;
import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/*
 * model层，数据读取
 */
public final class ScheduleLoader
{
	/**
	 * When true, the end date's month and day bound the birthday and renewal filters. When false,
	 * only the start date's month and day are matched.
	 */
	public boolean crossMonth;
    Context context;
    /**
     * Cleared at the start of each public call and filled by the load methods. Callers get an
     * array copy made by toArray.
     */
    ArrayList items;
    public ScheduleLoader(){
    	items = new ArrayList();
    }
    
    /**
     * Reads the count once and walks the cursor with moveToNext. Column 0 is taken as the id, and
     * an order type of 4 sets isOut. A null or empty cursor adds nothing.
     */
    private void loadOrderItems(Cursor cursor ){
    	if(cursor !=null && cursor.getCount() > 0 ){
    		int itemCount = cursor.getCount();
    		cursor.moveToFirst();    	
    		//id={0},name={1},time={2},type={3}
    		int nameIndex = cursor.getColumnIndex("name0");
    		int timeIndex = cursor.getColumnIndex("order_time");
    		int typeIndex = cursor.getColumnIndex("order_type1");
			for(int i=0;i<itemCount;i++){
				ScheduleItem item = new ScheduleItem(this);
				item.type = 1;
				item.id = cursor.getLong(0);
				if(cursor.getInt(typeIndex) ==4){ //委托
					item.isOut = true;
				}else{
					item.isOut = false;
				}
				item.title = cursor.getString(nameIndex);
				item.time = DateUtil.parseDate(cursor.getString(timeIndex));
				items.add(item);
				cursor.moveToNext();
			}
    		
    	}
    }
    
    /**
     * The title gets the birthday suffix. time holds the stored birth date with its year, so the
     * comparator orders birthdays by that full date.
     */
    private void loadBirthItems(Cursor cursor ){
    	if(cursor !=null && cursor.getCount() > 0 ){
    		int itemCount = cursor.getCount();
    		cursor.moveToFirst();   	
    		//id={0},name={1},time={2}
    		int nameIndex = cursor.getColumnIndex("name0");
    		int timeIndex = cursor.getColumnIndex("born_time");
  
			for(int i=0;i<itemCount;i++){
				ScheduleItem item = new ScheduleItem(this);
				item.type = 3;
				item.id = cursor.getLong(0);
				item.isOut = false;
				item.title = cursor.getString(nameIndex) +"生日";
				item.time = DateUtil.parseDate(cursor.getString(timeIndex));
				items.add(item);
				cursor.moveToNext();
			}
    		
    	}
    }
    
    /**
     * Reads by fixed position, so columns 0 to 3 must keep the order of the calendar select: id,
     * title, time, out flag. An is_out value of 1 marks the entry as out.
     */
    private void loadCalendarItems(Cursor cursor ){
    	if(cursor !=null && cursor.getCount() > 0 ){
    		int itemCount = cursor.getCount();
    		cursor.moveToFirst();    	
    		//id={0},title={1},time={2},out={3}
			for(int i=0;i<itemCount;i++){
				ScheduleItem item = new ScheduleItem(this);
				item.type = 2;
				item.id = cursor.getLong(0);
				if(cursor.getInt(3) ==1){ //外出
					item.isOut = true;
				}else{
					item.isOut = false;
				}
				item.title = cursor.getString(1);
				item.time = DateUtil.parseDate(cursor.getString(2));
				items.add(item);
				cursor.moveToNext();
			}
    		
    	}
    }
    /**
     * cname is the customer name that the renewal query's subquery looks up. Column 0 is the
     * insurance row's own id.
     */
    private void loadRenewalItems(Cursor cursor ){
    	if(cursor !=null && cursor.getCount() > 0 ){
    		int itemCount = cursor.getCount();
    		cursor.moveToFirst();    	
    		int nameIndex = cursor.getColumnIndex("cname");
    		int timeIndex = cursor.getColumnIndex("InsDate");
  
			for(int i=0;i<itemCount;i++){
				ScheduleItem item = new ScheduleItem(this);
				item.type = 4;
				item.id = cursor.getLong(0);
				item.isOut = false;
				item.title = cursor.getString(nameIndex) + "续收";
				item.time = DateUtil.parseDate(cursor.getString(timeIndex));
				items.add(item);
				cursor.moveToNext();
			}
    		
    	}
    }
    
    public  final ScheduleItem[] getSchedules(Date start, Date end ,Context context,boolean crossMonth)
    {
    	ScheduleItem aitem[];
    	this.context = context;
    	this.crossMonth = crossMonth;
    	this.items.clear();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(start);
    	// Calendar.MONTH counts from 0, so adding 1 gives the 01–12 numbering that strftime('%m')
    	// produces.
    	int iMonthB = calendar.get(Calendar.MONTH)+1;
    	int iDayB = calendar.get(Calendar.DAY_OF_MONTH);
    	int iMonthE = 0;
    	int iDayE = 0;
    	// The end date is read only in cross-month mode. Otherwise iMonthE and iDayE stay 0 and
    	// are never used.
    	if(crossMonth){
    		calendar.setTime(end);
        	iMonthE = calendar.get(Calendar.MONTH)+1;
        	iDayE = calendar.get(Calendar.DAY_OF_MONTH);  
    	}
    	DbHelper db = new DbHelper(this.context);
    	db.open();
    	//先读取日程安排表中的数据
    	
    	if(ScheduleMainAcitvity.showCal){
	    	SqlStatement stat = new SqlStatement("select [ID0],[title0],[begin_time],[is_out] from SY_WKCalendar",true); 
	    	// Calendar entries and orders use the full timestamps as a half-open range: start is
	    	// included and end is not.
	    	stat.sql+=" where begin_time>=? and begin_time<? order by begin_time";
	    	stat.addDate(start);
	    	stat.addDate(end);
	    	Cursor cursor = db.query(stat);
	    	loadCalendarItems( cursor);
	    	cursor.close();
    	}
    	if(ScheduleMainAcitvity.showOrder){
	    	//委托信息
	    	SqlStatement stat1 = new SqlStatement("select [ID0],[name0],[order_time],[order_type1] from CRM_Customer",true); 
	    	stat1.sql+=" where order_time>=? and order_time<? order by order_time";
	    	stat1.addDate(start);
	    	stat1.addDate(end);
	    	Cursor cursorOrder = db.query(stat1);
	    	loadOrderItems( cursorOrder);
	    	cursorOrder.close();
    	}
    	if(ScheduleMainAcitvity.showBirthday){
    		//生日
    		SqlStatement stat1 = new SqlStatement("select [ID0],[name0],[born_time] from CRM_Customer",true); 
    		// Birthdays compare only the month and day text, so any birth year matches.
    		if(this.crossMonth ){//跨月
    			// If both ends fall in the same month, the day must be at least the start day and
    			// below the end day. Otherwise the rows come from the start month from the start
    			// day on, or from the end month before the end day.
    			if(iMonthB==iMonthE  ){//跨日
            		// %02d pads single digits, so 5 becomes '05'. The comparison is between text,
            		// so '05' < '10' holds, while '5' < '10' would fail.
            		stat1.sql+=" where strftime('%m',born_time)='"+String.format("%02d",iMonthB)+"' and strftime('%d',born_time)>='"+ String.format("%02d",iDayB)+"' and strftime('%d',born_time)<'"+String.format("%02d",iDayE)+"' " +
            				" order by strftime('%d',born_time)";
            	}else{
            		stat1.sql+=" where (strftime('%m',born_time)='"+String.format("%02d",iMonthB)+"' and strftime('%d',born_time)>='"+ String.format("%02d",iDayB)+"') or " +
            				"(strftime('%m',born_time)='"+String.format("%02d",iMonthE)+"' and strftime('%d',born_time)<'"+String.format("%02d",iDayE) +"')" +
            				"  order by strftime('%d',born_time)";
            	}
    		}else{//不跨日
    			// Outside cross-month mode, only rows on exactly the start date's month and day
    			// match.
    			stat1.sql+=" where strftime('%m',born_time)='"+String.format("%02d",iMonthB)+"' and strftime('%d',born_time)='"+String.format("%02d",iDayB)+"' " +
        				" order by strftime('%d',born_time)";
    		}
	    	Cursor cursorBirth = db.query(stat1);
	    	loadBirthItems( cursorBirth);
	    	cursorBirth.close();
    	}
    	if(ScheduleMainAcitvity.showIns){
    		//续收
    		SqlStatement stat1 = new SqlStatement("select [ID0],[name0],[InsType],[InsDate]," +
    				"(select name0 from CRM_Customer  where CRM_Customer.ID0=CRM_Insurance.cus_id) as cname from CRM_Insurance",true); 
    		if(this.crossMonth ){//跨月
    			if(iMonthB==iMonthE  ){//跨日
    				// Each variant has one placeholder, last_fee_date > ?, and the addDate(end)
    				// call below binds it.
    				stat1.sql+=" where  last_fee_date>? and  strftime('%m',InsDate)='"+String.format("%02d",iMonthB)+"' and strftime('%d',InsDate)>='"+ String.format("%02d",iDayB)+"' and strftime('%d',InsDate)<'"+String.format("%02d",iDayE)+"' " +
            				" order by strftime('%d',InsDate)";
            	}else{
            		stat1.sql+=" where  last_fee_date>? and ((strftime('%m',InsDate)='"+String.format("%02d",iMonthB)+"' and strftime('%d',InsDate)>='"+ String.format("%02d",iDayB)+"') or " +
            				"(strftime('%m',InsDate)='"+String.format("%02d",iMonthE)+"' and strftime('%d',InsDate)<'"+String.format("%02d",iDayE) +"'))" +
            				"  order by strftime('%d',InsDate)";
            	}
    		}else{//不跨日
    			stat1.sql+=" where last_fee_date>? and strftime('%m',InsDate)='"+String.format("%02d",iMonthB)+"' and strftime('%d',InsDate)='"+String.format("%02d",iDayB)+"' " +
        				" order by strftime('%d',InsDate)";
    		}
	    	// Renewals are kept only when their last_fee_date is after the range end.
	    	stat1.addDate(end);
	    	Cursor cursorODI = db.query(stat1);
	    	loadRenewalItems( cursorODI);
	    	cursorODI.close();
    	}

		// The connection is closed once all cursors are read, before sorting, which works only on
		// the in-memory list.
		db.close();
		//排序
        Comparator c = new ItemTimeComparator(this);
        // An empty result gives null rather than an empty array, so callers must check for null.
        if (items.size() <= 0)
        {
            aitem = null;
        } else
        {
            aitem = (ScheduleItem[])items.toArray(new ScheduleItem[0]);
            // Sorting merges the four sources into one time-ordered array. Each query's own ORDER
            // BY is not kept.
            Arrays.sort(aitem,c);
        }

        return aitem;
    }
    
    /**
     * Loads only birthdays. If all is true, it returns every customer with born_time after
     * 1900-01-01, ordered by born_time. Otherwise it uses the same month and day windows as
     * getSchedules. No Java sort is applied, so the order is the SQL order.
     */
    public  final ScheduleItem[] getBirthdays(Date start, Date end ,Context context,boolean crossMonth,boolean all)
    {
    	ScheduleItem aitem[];
    	this.context = context;
    	this.crossMonth = crossMonth;
    	this.items.clear();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(start);
    	int iMonthB = calendar.get(Calendar.MONTH)+1;
    	int iDayB = calendar.get(Calendar.DAY_OF_MONTH);
    	int iMonthE = 0;
    	int iDayE = 0;
    	if(crossMonth){
    		calendar.setTime(end);
        	iMonthE = calendar.get(Calendar.MONTH)+1;
        	iDayE = calendar.get(Calendar.DAY_OF_MONTH);  
    	}
    	DbHelper db = new DbHelper(this.context);
    	db.open();
		//生日
		SqlStatement stat1 = new SqlStatement("select [ID0],[name0],[born_time] from CRM_Customer",true); 
		if(all ){
    			stat1.sql+=" where born_time > '1900-01-01 00:00:00'  " +
			" order by born_time";
		}else{
			if(this.crossMonth ){//跨月
    			if(iMonthB==iMonthE  ){//跨日
            		stat1.sql+=" where  born_time > '1900-01-01 00:00:00' and strftime('%m',born_time)='"+String.format("%02d",iMonthB)+"' and strftime('%d',born_time)>='"+ String.format("%02d",iDayB)+"' and strftime('%d',born_time)<'"+String.format("%02d",iDayE)+"' " +
            				" order by strftime('%d',born_time)";
            	}else{
            		// AND binds more tightly than OR, so the 1900 filter is repeated inside each
            		// branch to apply to both months.
            		stat1.sql+=" where  born_time > '1900-01-01 00:00:00' and (strftime('%m',born_time)='"+String.format("%02d",iMonthB)+"' and strftime('%d',born_time)>='"+ String.format("%02d",iDayB)+"') or " +
            				" born_time > '1900-01-01 00:00:00' and (strftime('%m',born_time)='"+String.format("%02d",iMonthE)+"' and strftime('%d',born_time)<'"+String.format("%02d",iDayE) +"')" +
            				"  order by strftime('%d',born_time)";
            	}
    		}else{//不跨日
    			stat1.sql+=" where  born_time > '1900-01-01 00:00:00' and strftime('%m',born_time)='"+String.format("%02d",iMonthB)+"' and strftime('%d',born_time)='"+String.format("%02d",iDayB)+"' " +
        				" order by strftime('%d',born_time)";
    		}
		}
    	
    	Cursor cursorBirth = db.query(stat1);
    	loadBirthItems( cursorBirth);
    	cursorBirth.close();

    	db.close();
    	
    	new UnusedItemTimeComparator(this);
    	// Null when nothing matched, as in getSchedules.
    	if (items.size() <= 0)
    	{
    		aitem = null;
    	} else
    	{
    		aitem = (ScheduleItem[])items.toArray(new ScheduleItem[0]);
    	}
    	
    	return aitem;
    }
    
}
