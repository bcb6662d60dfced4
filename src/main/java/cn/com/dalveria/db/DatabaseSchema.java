/*
 * Brings the app's database up to an expected set of tables and seeds them. createTables first
 * makes sure the SYS_ID0 counter table exists, drops four exam tables when the caller's version is
 * below 19, and then, for each table, builds a TableSchema and hands it to syncTable. Some schemas
 * are assembled here by hand as ColumnInfo lists; the rest come from model classes' describeTable
 * or buildSchema methods. syncTable creates a missing table or passes the full column list of an
 * existing one to addMissingColumns, then makes sure SYS_ID0 holds a counter row for that table
 * name. Last, importVideos reads comma-separated lines from the video.txt asset and batch-inserts
 * those whose ID is not yet in CRM_InsVideo.
 */
package cn.com.dalveria.db;

import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.RemindRecord;
import cn.com.dalveria.model.DocDownloadRecord;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultSel;
import cn.com.dalveria.model.SmsTempleSRecord;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.dao.CrmInsuranceUser;
import cn.com.dalveria.dao.InsVideo;
import cn.com.dalveria.dao.InsVideoDao;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Holds no state of its own; every member is static, and the only thing shared between calls is
 * the database reached through the DbHelper argument.
 */
public final class DatabaseSchema {

    /**
     * Every table block below runs on every call, whatever version is. version is read only by the
     * below-19 check. A repeat call meets tables and counter rows that already exist, so it
     * creates only what syncTable finds absent. The order is fixed: SYS_ID0, then the drops, then
     * the hand-built tables, then the model-described tables, and importVideos last.
     */
    public static void createTables(DbHelper db, int version) {
    	
    	// Must come before the first syncTable call, because syncTable counts and inserts rows in
    	// SYS_ID0 for each table it handles. SYS_ID0 itself is made with raw SQL rather than
    	// through syncTable, so it never gets a counter row of its own.
    	if (!db.tableExists("SYS_ID0")) 
    		db.executeRaw("CREATE TABLE [SYS_ID0] ([ID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,[cur_no] long  NOT NULL,[tbl_name] VARCHAR(32)  NULL)");
    	
    	// For a caller passing a version below 19, such as 18, each of the four exam tables
    	// present is dropped outright, data included. For 19 or above this block is skipped and
    	// those tables are left as they are. The drops run before any sync block, so a later block
    	// that uses one of these names finds no table and goes down syncTable's createTable
    	// branch.
    	if(version<19)
    	{
    		if(db.tableExists("InsExamination"))
    			db.executeRaw("DROP TABLE InsExamination");
    		if(db.tableExists("InsExaminationRet"))
    			db.executeRaw("DROP TABLE InsExaminationRet");
    		if(db.tableExists("InsExamResult"))
    			db.executeRaw("DROP TABLE InsExamResult");
    		if(db.tableExists("InsExamResultSel"))
    			db.executeRaw("DROP TABLE InsExamResultSel");
    	}
    	
    	{
	    	// Each table is built in its own brace block, so vTableFrame and vv are fresh per
	    	// table. A column added here cannot leak into the next table's list.
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//CRM_Customer
	            // ID0 of type long is the first column in every hand-built list in this file.
	            // Columns reach syncTable in the order they are added to vv, because toArray keeps
	            // list order.
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="name0";
	            // Every string column in this file sets length and scale to the same number;
	            // non-string columns leave both at 0. A string column whose width changes needs
	            // both fields changed together to keep that pattern.
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            // precision is 0 and notNull is false for every ColumnInfo built in this file, so
	            // no hand-built column is declared NOT NULL.
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tel0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            // order is 1 on a few columns per table and 0 on the rest. Here it is 1 on tel0,
	            // order_time, tel1, purpose0 and result0. The value is carried unchanged into the
	            // schema passed to createTable or addMissingColumns.
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="add_desc";
	            v.type="string";
	            v.length=128;
	            v.scale=128;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="visit_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="order_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="order_type1";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tel1";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="purpose0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="desc0";
	            v.type="string";
	            v.length=512;
	            v.scale=512;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="add_home";
	            v.type="string";
	            v.length=128;
	            v.scale=128;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="visit_msg";
	            v.type="string";
	            // Written as a sum, so the width is 515 and not the 512 used by desc0.
	            v.length=512+3;
	            v.scale=512+3;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="result0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="sex0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="market_area";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="visti_count";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="grade0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="born_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="income";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="cus_batch";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="e_mail";
	            v.type="string";
	            // e_mail is the only column in this file with a width of 62.
	            v.length=62;
	            v.scale=62;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="nick";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="edit_type";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="name_szm";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="IDNO";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="QQ0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="weixin";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="TID";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="Tver";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }
	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tel2";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }
	    	{
	            ColumnInfo v = new ColumnInfo();
	            // x0 and y0 are the only double columns, both added at the end of CRM_Customer's
	            // list after tel2.
	            v.name="x0";
	            v.type="double";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }
	    	{
	            ColumnInfo v = new ColumnInfo();
	            v.name="y0";
	            v.type="double";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="record";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        // Turns the list into the array that syncTable hands to createTable or
	        // addMissingColumns. Anything added to vv after this line would not reach the table.
	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        // Each hand-built schema carries version 0. The version argument of createTables is
	        // not copied into any TableSchema.
	        vTableFrame.version = 0;
	        vTableFrame.tableName = "CRM_Customer";
	
	        // CRM_Customer is synced before SY_SyBaseCFG and the tables after it, so its SYS_ID0
	        // row is inserted first on a fresh database.
	        syncTable(vTableFrame,db);
    	}
    	
    	{
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//SY_SyBaseCFG
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            // In SY_SyBaseCFG, both type0 and v_name carry order 1, and value is the only wide
	            // column, at 256.
	            v.name="type0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="v_name";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="value";
	            v.type="string";
	            v.length=256;
	            v.scale=256;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        vTableFrame.version = 0;
	        vTableFrame.tableName = "SY_SyBaseCFG";
	
	        syncTable(vTableFrame,db);
    	}
    	
    	{
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//SY_SySMS
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            // bSend and sendTime are the two columns given order 1 in SY_SySMS.
	            v.name="bSend";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="type0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tels";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="cont";
	            v.type="string";
	            v.length=512;
	            v.scale=512;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="sendTime";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="create_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tgName";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }
	        
	        {
	        	ColumnInfo v = new ColumnInfo();
	            // cus_id is declared long, the same type it has in CRM_CusVisit, SY_CusContact and
	            // CRM_Insurance.
	            v.name="cus_id";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }
	        
	        {
	        	ColumnInfo v = new ColumnInfo();
	            v.name="edit_type";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        vTableFrame.version = 0;
	        vTableFrame.tableName = "SY_SySMS";
	
	        syncTable(vTableFrame,db);
    	}
    	
    	{
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//SY_WKCalendar
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="grade0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="title0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="begin_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=1;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="end_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="type0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="content";
	            v.type="string";
	            // content is one of two 4000-wide columns in this file; the other is mail_body in
	            // SY_SYMailTmplet.
	            v.length=4000;
	            v.scale=4000;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="edit_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="note0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="is_out";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="edit_type";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        vTableFrame.version = 0;
	        vTableFrame.tableName = "SY_WKCalendar";
	
	        // SY_WKCalendar goes through the same create-or-extend path; begin_time is its only
	        // order-1 column.
	        syncTable(vTableFrame,db);
    	}
    	
    	{
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//SY_SYSMSTmplet
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="name0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="type0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="content0";
	            v.type="string";
	            v.length=512;
	            v.scale=512;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="edit_type";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        vTableFrame.version = 0;
	        // SY_SYSMSTmplet has five columns, with content0 at 512 like SY_SySMS's cont.
	        vTableFrame.tableName = "SY_SYSMSTmplet";
	
	        syncTable(vTableFrame,db);
    	}
    	
    	{
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//SY_SYMailTmplet
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="name0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="type0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="mail_title";
	            v.type="string";
	            v.length=99;
	            v.scale=99;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="mail_body";
	            v.type="string";
	            v.length=4000;
	            v.scale=4000;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        vTableFrame.version = 0;
	        // SY_SYMailTmplet has no edit_type column, unlike most other hand-built tables here.
	        vTableFrame.tableName = "SY_SYMailTmplet";
	
	        syncTable(vTableFrame,db);
    	}
    	
    	{
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
	        vv = new ArrayList<ColumnInfo>();
	        
	        {//SY_CallTelLog
	            ColumnInfo v = new ColumnInfo();
	            v.name="ID0";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tgID";
	            v.type="long";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tg_name";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="b_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="cnt_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="dis_time";
	            v.type="datetime";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="len";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="fileName";
	            v.type="string";
	            v.length=128;
	            v.scale=128;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="up_type";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="status0";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="tel0";
	            v.type="string";
	            v.length=32;
	            v.scale=32;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="in_out";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        {
	            ColumnInfo v = new ColumnInfo();
	            v.name="edit_type";
	            v.type="int";
	            v.length=0;
	            v.scale=0;
	            v.precision=0;
	            v.order=0;
	            v.notNull=false;
	            vv.add(v);
	        }

	        vTableFrame= new TableSchema();
	        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
	        vTableFrame.version = 0;
	        // SY_CallTelLog carries three datetime columns (b_time, cnt_time, dis_time) and no
	        // column with order 1.
	        vTableFrame.tableName = "SY_CallTelLog";
	
	        syncTable(vTableFrame,db);
    	}
    	

     {
    	 TableSchema vTableFrame;
    	 ArrayList<ColumnInfo> vv;
        vv = new ArrayList<ColumnInfo>();
        
        {//CRM_CusVisit
            ColumnInfo v = new ColumnInfo();
            v.name="ID0";
            v.type="long";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="cus_id";
            v.type="long";
            v.length=0;
            v.scale=0;
            v.precision=0;
            // In CRM_CusVisit, cus_id is the only column with order 1.
            v.order=1;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="order_time";
            v.type="datetime";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="order_type";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="wf_stage1";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="result0";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="visit_type";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="desc0";
            v.type="string";
            v.length=256;
            v.scale=256;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="luyin_id";
            v.type="long";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="create_time";
            v.type="datetime";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="edit_type";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="status0";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }
        
        vTableFrame= new TableSchema();
        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
        vTableFrame.version = 0;
        // CRM_CusVisit's desc0 is 256 wide, while CRM_Customer's column of the same name is 512.
        vTableFrame.tableName = "CRM_CusVisit";

        syncTable(vTableFrame,db);
     }

    
    {
   	 TableSchema vTableFrame;
   	 ArrayList<ColumnInfo> vv;
       vv = new ArrayList<ColumnInfo>();
       
       {//SY_DelMark
           ColumnInfo v = new ColumnInfo();
           v.name="ID0";
           v.type="long";
           v.length=0;
           v.scale=0;
           v.precision=0;
           v.order=0;
           v.notNull=false;
           vv.add(v);
       }

       {
           ColumnInfo v = new ColumnInfo();
           v.name="datType";
           v.type="string";
           v.length=32;
           v.scale=32;
           v.precision=0;
           v.order=0;
           v.notNull=false;
           vv.add(v);
       }

       {
           ColumnInfo v = new ColumnInfo();
           v.name="datid";
           v.type="long";
           v.length=0;
           v.scale=0;
           v.precision=0;
           v.order=0;
           v.notNull=false;
           vv.add(v);
       }

       {
           ColumnInfo v = new ColumnInfo();
           v.name="uid";
           v.type="long";
           v.length=0;
           v.scale=0;
           v.precision=0;
           v.order=0;
           v.notNull=false;
           vv.add(v);
       }

       {
           ColumnInfo v = new ColumnInfo();
           v.name="deptid";
           v.type="long";
           v.length=0;
           v.scale=0;
           v.precision=0;
           v.order=0;
           v.notNull=false;
           vv.add(v);
       }

       {
           ColumnInfo v = new ColumnInfo();
           v.name="tm";
           v.type="datetime";
           v.length=0;
           v.scale=0;
           v.precision=0;
           v.order=0;
           v.notNull=false;
           vv.add(v);
       }

       vTableFrame= new TableSchema();
       vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
       vTableFrame.version = 0;
       // SY_DelMark has no edit_type column and no column with order 1.
       vTableFrame.tableName = "SY_DelMark";

       syncTable(vTableFrame,db);
    }

    {
       	TableSchema vTableFrame;
       	ArrayList<ColumnInfo> vv;
           vv = new ArrayList<ColumnInfo>();
           
           {//SY_CusContact
               ColumnInfo v = new ColumnInfo();
               v.name="ID0";
               v.type="long";
               v.length=0;
               v.scale=0;
               v.precision=0;
               v.order=0;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="type0";
               v.type="int";
               v.length=0;
               v.scale=0;
               v.precision=0;
               v.order=0;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="cus_id";
               v.type="long";
               v.length=0;
               v.scale=0;
               v.precision=0;
               v.order=1;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="cus_name";
               v.type="string";
               v.length=32;
               v.scale=32;
               v.precision=0;
               v.order=0;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="title0";
               v.type="string";
               v.length=32;
               v.scale=32;
               v.precision=0;
               v.order=0;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="msg";
               v.type="string";
               v.length=64;
               v.scale=64;
               v.precision=0;
               v.order=0;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="rs_id";
               v.type="long";
               v.length=0;
               v.scale=0;
               v.precision=0;
               v.order=0;
               v.notNull=false;
               vv.add(v);
           }
    
           {
               ColumnInfo v = new ColumnInfo();
               v.name="date_time";
               v.type="datetime";
               v.length=0;
               v.scale=0;
               v.precision=0;
               // cus_id and date_time are the two order-1 columns of SY_CusContact.
               v.order=1;
               v.notNull=false;
               vv.add(v);
           }
    
           vTableFrame= new TableSchema();
           vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
           vTableFrame.version = 0;
           vTableFrame.tableName = "SY_CusContact";
    
           syncTable(vTableFrame,db);
    }

    
    {
    	{//CRM_Insurance
	    	// CRM_Insurance is the last table whose columns are listed by hand; the blocks after
	    	// it take their schema from model and dao classes.
	    	TableSchema vTableFrame;
	    	ArrayList<ColumnInfo> vv;
        vv = new ArrayList<ColumnInfo>();
        
        {
            ColumnInfo v = new ColumnInfo();
            v.name="ID0";
            v.type="long";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="cus_id";
            v.type="long";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=1;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="name0";
            v.type="string";
            v.length=32;
            v.scale=32;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="name1";
            v.type="string";
            v.length=32;
            v.scale=32;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="InsType";
            v.type="string";
            v.length=32;
            v.scale=32;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="InsDate";
            v.type="datetime";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=1;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="InsCost";
            // InsCost is the only float column in this file.
            v.type="float";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="last_fee_date";
            v.type="datetime";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=1;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="InsCo";
            v.type="string";
            v.length=64;
            v.scale=64;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
            ColumnInfo v = new ColumnInfo();
            v.name="ins_IDNO";
            v.type="string";
            v.length=32;
            v.scale=32;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        {
        	ColumnInfo v = new ColumnInfo();
            v.name="desc";
            v.type="string";
            v.length=255;
            v.scale=255;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }
        
        {
        	ColumnInfo v = new ColumnInfo();
            v.name="edit_type";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }
        
        {
        	ColumnInfo v = new ColumnInfo();
            v.name="born_time";
            v.type="datetime";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }
        
        {
        	ColumnInfo v = new ColumnInfo();
            v.name="InsTimeLimit";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }
        
        {
        	ColumnInfo v = new ColumnInfo();
            v.name="InsTimeLimitTp";
            v.type="int";
            v.length=0;
            v.scale=0;
            v.precision=0;
            v.order=0;
            v.notNull=false;
            vv.add(v);
        }

        vTableFrame= new TableSchema();
        vTableFrame.columns = vv.toArray(new ColumnInfo[]{});
        vTableFrame.version = 0;
        vTableFrame.tableName = "CRM_Insurance";

        // After this call, CRM_Insurance has a SYS_ID0 row whether the table was just created or
        // already existed.
        syncTable(vTableFrame,db);
    	}
    	{
	    	TableSchema vTableFrame;
    	// Schema comes from CustomerAttachment.describeTable rather than a local list, but takes
    	// the same syncTable path, so it also gets a SYS_ID0 row.
    	vTableFrame = CustomerAttachment.describeTable();
        syncTable(vTableFrame,db);
    	}
        {
       	 TableSchema vTableFrame;
       vTableFrame = SmsTempleSRecord.describeTable();
       syncTable(vTableFrame,db);
        }
        {
    	 TableSchema vTableFrame;
           vTableFrame = NoteRecord.describeTable();
       syncTable(vTableFrame,db);
        }
        {
        	TableSchema vTableFrame;
           vTableFrame = RemindRecord.describeTable();
       syncTable(vTableFrame,db);
        }
        
        {
        	TableSchema vTableFrame;
           // ExamResult and ExamResultSel supply their schema through buildSchema instead of
           // describeTable; syncTable treats the result the same way.
           vTableFrame = ExamResult.buildSchema();
       syncTable(vTableFrame,db);
        }
        
        {
        	TableSchema vTableFrame;
           vTableFrame = ExamResultSel.buildSchema();
       syncTable(vTableFrame,db);
        }
        
        {
        	TableSchema vTableFrame;
           vTableFrame = DocDownloadRecord.describeTable();
       syncTable(vTableFrame,db);
        }
        
        {
        	TableSchema vTableFrame;
           vTableFrame = CrmInsuranceUser.describeTable();
       syncTable(vTableFrame,db);
        }
        { 
        	TableSchema vTableFrame;
          	// The InsVideo table sync runs just before importVideos, which queries and fills
          	// CRM_InsVideo.
          	vTableFrame = InsVideo.describeTable();
      			syncTable(vTableFrame,db);
        }
       	// Runs on every createTables call. Its duplicate check skips video IDs already stored, so
       	// a repeat call adds only lines whose IDs are new.
       	importVideos(db);
    }
    }
    /**
     * If tableName exists, the whole column array goes to addMissingColumns; otherwise the whole
     * schema goes to createTable. Either way the counter step runs after. The table name is put
     * into the SQL text inside single quotes, so it must not contain a quote character.
     */
    private static void syncTable(TableSchema vTableFrame,DbHelper db) {
        boolean suc;
        // The create-or-extend choice rests only on whether a table by this name exists; no column
        // types are compared here.
        suc = db.tableExists(vTableFrame.tableName);
        if(suc){
            db.addMissingColumns(vTableFrame.tableName,vTableFrame.columns);
        }
        else db.createTable(vTableFrame);
        // every table gets an ID counter row in SYS_ID0
        long count = db.queryLong(new SqlStatement("select count(*) from SYS_ID0 where tbl_name='" + vTableFrame.tableName + "'",false));
        // Inserts only when no row for this table name exists. A table synced a second time keeps
        // its existing cur_no, and a new table starts at 9000000000000000000. The trailing l makes
        // the literal a long; as an int literal this value would not compile.
        if(count==0) db.execute(new SqlStatement("insert into SYS_ID0(cur_no,tbl_name) values(" + 9000000000000000000l + ",'" + vTableFrame.tableName + "')",false));
    }
    
    /**
     * Reads every line of the video.txt asset, and for each line with exactly seven fields whose
     * ID is not yet in CRM_InsVideo, fills an InsVideo and passes it with the list vv to
     * InsVideoDao.insertInsVideo. vv is then run as one batch after the file is closed. The
     * existence check queries only rows already in the table, not statements waiting in vv, so two
     * lines with the same ID in one file both pass it.
     */
    private static void importVideos(DbHelper dbHelper){
    	InputStreamReader inputStreamReader = null; 
    	String line=null;
    	// Collects the SQL for the whole file, so executeBatch runs once after reading ends
    	// instead of once per line.
    	ArrayList<SqlStatement> vv = new ArrayList<SqlStatement>();
    	try {
    		// The asset is read through the DbHelper's context, so that context must be set before
    		// createTables runs. The reader uses the platform's default charset.
    		inputStreamReader = new InputStreamReader(dbHelper.context.getResources().getAssets().open("video.txt")); 
    		BufferedReader reader=new BufferedReader(inputStreamReader);
    		while((line = reader.readLine()) != null){
    			// A title or description that contains a comma yields more than seven fields, so
    			// that line is skipped. String.split also drops trailing empty strings, so a line
    			// ending in an empty description (for example "5,1,A,10,60,2,") splits into six
    			// fields and is skipped too.
    			String[] fields=line.split(",");
    			// Lines with any count other than seven, including blank lines, are passed over
    			// without error.
    			if (fields!=null&&fields.length==7){
    				// fields[0] is trimmed before parsing, so " 42" reads as 42. A non-numeric ID
    				// throws, which ends the loop through the catch below.
    				long video_id=Long.parseLong(fields[0].trim());
    				// ID is the number just parsed, so building the query by concatenation puts
    				// only digits and a possible minus sign into the SQL.
    				long c=dbHelper.queryLong(new SqlStatement("select count(*) from CRM_InsVideo where ID0="+video_id,false));
    				if (c<=0){
    					InsVideo video=new InsVideo();
    					video.recordId=video_id;
    					// Prefixing "0" lets an empty field parse as 0, and "12" becomes "012",
    					// which parses as 12. The fields are not trimmed, so " 12" becomes "0 12"
    					// and throws. A negative such as "-3" becomes "0-3" and throws as well.
    					video.type=Integer.parseInt("0"+fields[1]);
    					// title and description are stored as written in the file, with no
    					// trimming.
    					video.title=fields[2];
    					video.fileSize=Integer.parseInt("0"+fields[3]);
    					video.timeLength=Integer.parseInt("0"+fields[4]);
    					video.sortOrder=Integer.parseInt("0"+fields[5]);
    					video.description=fields[6];
    					// Gets vv, the list that executeBatch runs after the loop, together with
    					// the filled InsVideo.
    					InsVideoDao.insertInsVideo(video, vv);
    				}
    			}
    		}
		} catch (Exception e) {  
			e.printStackTrace();  
		} finally {
			// Closing the InputStreamReader also closes the asset stream beneath it. The
			// BufferedReader wraps that same reader and holds no other resource. The null check
			// covers a failed open, where no reader was made.
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        // Runs after the try, whether reading finished, failed partway, or found no new IDs. In
        // the last case vv is empty when it is passed.
        dbHelper.executeBatch(vv);
    }
}
