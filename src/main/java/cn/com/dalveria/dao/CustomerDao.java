/*
 * Maps customer records to and from the CRM_Customer table through static helpers that build
 * parameterised SqlStatement objects and run them on a DataAccess. Inserts go through
 * appendInsert, which queues one statement on a list that insert then executes. Reads go through
 * findCustomer or query, which select the same 33 columns in a fixed order and hand the cursor to
 * readCustomers to fill CustomerRecord objects. Updates come in two forms: buildUpdate writes only
 * the non-null fields of a NullableCustomerRecord, while updateAll rewrites every column from a
 * CustomerRecord. In every statement the order of the argument calls must match the order of the ?
 * placeholders.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DataAccess;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class CustomerDao {

    public static int counter = 0;

    /**
     * Inserts one customer under a freshly allocated id and returns that id. appendInsert is
     * called with simpleInsert false, so the record's own recordId is ignored, and it adds exactly
     * one statement to the new list. The single-statement branch therefore runs it with execute,
     * and executeBatch covers any other list size.
     */
    public static long insert(DataAccess da, CustomerRecord po) {
        ArrayList<SqlStatement> ssList = new ArrayList<SqlStatement>();
        long ret = appendInsert(da, po, ssList, false);
        if (ssList.size() == 1) {
            da.execute(ssList.get(0));
        } else {
            da.executeBatch(ssList);
        }
        return ret;//rowId
    }

    // simpleInsert: use the record's own id instead of allocating a new one
    public static long appendInsert(DataAccess da, CustomerRecord po, ArrayList<SqlStatement> ssList, boolean simpleInsert) {
        // Picks the row id, builds one insert statement and appends it to ssList without executing
        // it. It returns the id so callers can queue several statements and still know the new
        // key; when simpleInsert is false the id comes from da.nextId for the CRM_Customer table.
        long rowId;
        if (simpleInsert) {
            rowId = po.recordId;
            // A record-supplied id below 1 is refused, so an id of 0 or -3 throws before anything
            // is queued.
            if (rowId < 1)
                throw new RuntimeException ("addDatErr,ID<1");
        } else
            rowId =da. nextId("CRM_Customer", 1);

        // Lists 33 columns and 33 placeholders. The argument calls below fill them strictly in
        // this order, so a column added here needs its argument at the same position.
        String sql ="insert into CRM_Customer([ID0],[name0],[tel0],[add_desc],[visit_time],[order_time],[order_type1],[tel1],[purpose0],[desc0],[add_home],[visit_msg],[result0],[sex0],[market_area],[visti_count],[grade0],[born_time],[income],[cus_batch],[e_mail],[nick],[edit_type],[name_szm],[IDNO],[QQ0],[weixin],[TID],[Tver],[tel2],[x0],[y0],[record]) values("+"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        SqlStatement ss =new SqlStatement(true);
        ss.sql =sql;
        // Each value is turned into text with +"", which renders a null field as the text null.
        // The second argument of addTruncatedArg is a per-column length cap, such as 32 for names
        // and phone numbers and 512 for the description.
        ss.addArg(rowId +"");
        ss.addTruncatedArg(po.name +"",32);
        ss.addTruncatedArg(po.telephone +"",32);
        ss.addTruncatedArg(po.addressNote +"",128);
        // Date fields go through DateUtil.toSql and addDate rather than plain text arguments.
        ss.addDate(DateUtil.toSql(po.visitTime));
        ss.addDate(DateUtil.toSql(po.orderTime));
        ss.addArg(po.orderType +"");
        ss.addTruncatedArg(po.secondTelephone +"",32);
        ss.addArg(po.purpose +"");
        ss.addTruncatedArg(po.description +"",512);
        ss.addTruncatedArg(po.homeAddress +"",128);
        ss.addTruncatedArg(po.visitMessage +"",515);
        ss.addArg(po.result +"");
        ss.addArg(po.gender +"");
        ss.addTruncatedArg(po.marketArea +"",32);
        ss.addArg(po.visitCount +"");
        ss.addArg(po.grade +"");
        ss.addDate(DateUtil.toSql(po.birthTime));
        ss.addArg(po.income +"");
        ss.addTruncatedArg(po.customerBatch +"",32);
        ss.addTruncatedArg(po.email +"",62);
        ss.addTruncatedArg(po.nickname +"",32);
        ss.addArg(po.editType +"");
        ss.addTruncatedArg(po.nameInitials +"",32);
        ss.addTruncatedArg(po.idNumber +"",32);
        ss.addTruncatedArg(po.qq +"",32);
        // Field names do not follow column names here: remark fills [weixin], and the next two
        // fields, primaryKey and linkedId, fill [TID] and [Tver].
        ss.addTruncatedArg(po.remark +"",32);
        ss.addArg(po.primaryKey +"");
        ss.addArg(po.linkedId +"");
        ss.addTruncatedArg(po.thirdTelephone +"",32);
        ss.addArg(po.longitude +"");
        ss.addArg(po.latitude +"");
        ss.addArg(po.recordStatus +"");
        // The statement is only queued; nothing is written until the caller executes ssList.
        ssList.add(ss);
        return rowId;
    }

    /**
     * Loads the customer whose ID0 equals recordId, or returns null when no row matches.
     */
    public static CustomerRecord findCustomer(DataAccess da, long recordId) {
        CustomerRecord po = null;
        String sql ="select "+"[ID0],[name0],[tel0],[add_desc],[visit_time],[order_time],[order_type1],[tel1],[purpose0],[desc0],[add_home],[visit_msg],[result0],[sex0],[market_area],[visti_count],[grade0],[born_time],[income],[cus_batch],[e_mail],[nick],[edit_type],[name_szm],[IDNO],[QQ0],[weixin],[TID],[Tver],[tel2],[x0],[y0],[record]"+" from CRM_Customer where ID0=?";
        SqlStatement ss =new SqlStatement(sql, true);
        ss.addArg(recordId +"");
        Cursor c =da. query(ss);

        CustomerRecord[] ps;
        // An empty cursor is closed at once without reading. Otherwise readCustomers reads only
        // the first row, and the cursor is closed on both paths.
        if (c.getCount() == 0) {
            ps = null;
            c.close();
        } else {
            ps = readCustomers(c, true);
            c.close();
        }

        // readCustomers returns an array of length 1 here, so ps[0] is the match.
        if (ps != null && ps.length > 0)
            po = ps[0];
        return po;
    }

    // builds an update statement for the non-null fields only
    public static SqlStatement buildUpdate(NullableCustomerRecord no) {
        // The SQL is built as a local string and stored in ss.sql only at the end, while arguments
        // are added to ss as each column is chosen, so the text and the arguments stay in step.
        SqlStatement ss =new SqlStatement(true);
        String sql ="";
        sql +="update CRM_Customer set ";
        // first stays true until one column has been written and decides whether a comma goes
        // before the next one. For example, with only name and grade set the result is update
        // CRM_Customer set [name0]=?,[grade0]=? where ID0=? with the arguments name, grade and
        // recordId.
        boolean first =true;
        // Each non-null field uses the same column and truncation limit as appendInsert.
        if (no.name != null) {
            if (!first)
                sql +=",";
            sql +="[name0]=?";
            ss.addTruncatedArg(no.name +"",32);
            first =false;
        }
        if (no.telephone != null) {
            if (!first)
                sql +=",";
            sql +="[tel0]=?";
            ss.addTruncatedArg(no.telephone +"",32);
            first =false;
        }
        if (no.addressNote != null) {
            if (!first)
                sql +=",";
            sql +="[add_desc]=?";
            ss.addTruncatedArg(no.addressNote +"",128);
            first =false;
        }
        if (no.visitTime != null) {
            if (!first)
                sql +=",";
            sql +="[visit_time]=?";
            ss.addDate(DateUtil.toSql(no.visitTime));
            first =false;
        }
        if (no.orderTime != null) {
            if (!first)
                sql +=",";
            sql +="[order_time]=?";
            ss.addDate(DateUtil.toSql(no.orderTime));
            first =false;
        }
        if (no.orderType != null) {
            if (!first)
                sql +=",";
            sql +="[order_type1]=?";
            ss.addArg(no.orderType +"");
            first =false;
        }
        if (no.secondTelephone != null) {
            if (!first)
                sql +=",";
            sql +="[tel1]=?";
            ss.addTruncatedArg(no.secondTelephone +"",32);
            first =false;
        }
        if (no.purpose != null) {
            if (!first)
                sql +=",";
            sql +="[purpose0]=?";
            ss.addArg(no.purpose +"");
            first =false;
        }
        if (no.description != null) {
            if (!first)
                sql +=",";
            sql +="[desc0]=?";
            ss.addTruncatedArg(no.description +"",512);
            first =false;
        }
        if (no.homeAddress != null) {
            if (!first)
                sql +=",";
            sql +="[add_home]=?";
            ss.addTruncatedArg(no.homeAddress +"",128);
            first =false;
        }
        if (no.visitMessage != null) {
            if (!first)
                sql +=",";
            sql +="[visit_msg]=?";
            ss.addTruncatedArg(no.visitMessage +"",515);
            first =false;
        }
        if (no.result != null) {
            if (!first)
                sql +=",";
            sql +="[result0]=?";
            ss.addArg(no.result +"");
            first =false;
        }
        if (no.gender != null) {
            if (!first)
                sql +=",";
            sql +="[sex0]=?";
            ss.addArg(no.gender +"");
            first =false;
        }
        if (no.marketArea != null) {
            if (!first)
                sql +=",";
            sql +="[market_area]=?";
            ss.addTruncatedArg(no.marketArea +"",32);
            first =false;
        }
        if (no.visitCount != null) {
            if (!first)
                sql +=",";
            sql +="[visti_count]=?";
            ss.addArg(no.visitCount +"");
            first =false;
        }
        if (no.grade != null) {
            if (!first)
                sql +=",";
            sql +="[grade0]=?";
            ss.addArg(no.grade +"");
            first =false;
        }
        if (no.birthTime != null) {
            if (!first)
                sql +=",";
            sql +="[born_time]=?";
            ss.addDate(DateUtil.toSql(no.birthTime));
            first =false;
        }
        if (no.income != null) {
            if (!first)
                sql +=",";
            sql +="[income]=?";
            ss.addArg(no.income +"");
            first =false;
        }
        if (no.customerBatch != null) {
            if (!first)
                sql +=",";
            sql +="[cus_batch]=?";
            ss.addTruncatedArg(no.customerBatch +"",32);
            first =false;
        }
        if (no.email != null) {
            if (!first)
                sql +=",";
            sql +="[e_mail]=?";
            ss.addTruncatedArg(no.email +"",62);
            first =false;
        }
        if (no.nickname != null) {
            if (!first)
                sql +=",";
            sql +="[nick]=?";
            ss.addTruncatedArg(no.nickname +"",32);
            first =false;
        }
        if (no.editType != null) {
            if (!first)
                sql +=",";
            sql +="[edit_type]=?";
            ss.addArg(no.editType +"");
            first =false;
        }
        if (no.nameInitials != null) {
            if (!first)
                sql +=",";
            sql +="[name_szm]=?";
            ss.addTruncatedArg(no.nameInitials +"",32);
            first =false;
        }
        if (no.idNumber != null) {
            if (!first)
                sql +=",";
            sql +="[IDNO]=?";
            ss.addTruncatedArg(no.idNumber +"",32);
            first =false;
        }
        if (no.qq != null) {
            if (!first)
                sql +=",";
            sql +="[QQ0]=?";
            ss.addTruncatedArg(no.qq +"",32);
            first =false;
        }
        if (no.remark != null) {
            if (!first)
                sql +=",";
            sql +="[weixin]=?";
            ss.addTruncatedArg(no.remark +"",32);
            first =false;
        }
        if (no.primaryKey != null) {
            if (!first)
                sql +=",";
            sql +="[TID]=?";
            ss.addArg(no.primaryKey +"");
            first =false;
        }
        if (no.linkedId != null) {
            if (!first)
                sql +=",";
            sql +="[Tver]=?";
            ss.addArg(no.linkedId +"");
            first =false;
        }
        if (no.thirdTelephone != null) {
            if (!first)
                sql +=",";
            sql +="[tel2]=?";
            ss.addTruncatedArg(no.thirdTelephone +"",32);
            first =false;
        }
        if (no.longitude != null) {
            if (!first)
                sql +=",";
            sql +="[x0]=?";
            ss.addArg(no.longitude +"");
            first =false;
        }
        if (no.latitude != null) {
            if (!first)
                sql +=",";
            sql +="[y0]=?";
            ss.addArg(no.latitude +"");
            first =false;
        }
        // The last column does not reset first, since no later column reads it.
        if (no.recordStatus != null) {
            if (!first)
                sql +=",";
            sql +="[record]=?";
            ss.addArg(no.recordStatus +"");
        }
        // The id argument is added after all set arguments so it binds to the trailing where
        // placeholder. recordId only picks the row and is never in the set list.
        sql +=" where ID0=?";
        ss.addArg(no.recordId +"");
        ss.sql =sql;
        return ss;
    }

    /**
     * Runs the partial update from buildUpdate on da at once.
     */
    public static void update(DataAccess da, NullableCustomerRecord no) {
        SqlStatement ss = buildUpdate(no);
        da.execute(ss);
    }

    /**
     * Turns cursor rows into CustomerRecord objects by reading columns by position, so indexes 0
     * to 32 must match the select list used in findCustomer and query. Returns null for a null or
     * empty cursor, and with onlyFirst only the first row is read. The cursor is left open for the
     * caller to close.
     */
    private static CustomerRecord[] readCustomers(Cursor c, boolean onlyFirst) {
        CustomerRecord[] ret = null;
        if (c != null && c.getCount() > 0) {
            int length = c.getCount();
            if (onlyFirst)
                length = 1;
            ret = new CustomerRecord[length];
            // Positions on the first row before reading. Each pass then reads the current row and
            // moves to the next, so row i lands in ret[i].
            c.moveToFirst();
            for (int i = 0;i < length; i++) {
                ret[i] = new CustomerRecord();
                ret[i].recordId =c.getLong(0);
                ret[i].name =c.getString(1);
                ret[i].telephone =c.getString(2);
                ret[i].addressNote =c.getString(3);
                // Concatenation never yields null, so a null date column reaches DateUtil.parseDate
                // as the text "null".
                ret[i].visitTime =DateUtil.parseDate("" + c.getString(4));
                ret[i].orderTime =DateUtil.parseDate("" + c.getString(5));
                ret[i].orderType =c.getInt(6);
                ret[i].secondTelephone =c.getString(7);
                ret[i].purpose =c.getInt(8);
                ret[i].description =c.getString(9);
                ret[i].homeAddress =c.getString(10);
                ret[i].visitMessage =c.getString(11);
                ret[i].result =c.getInt(12);
                ret[i].gender =c.getInt(13);
                ret[i].marketArea =c.getString(14);
                ret[i].visitCount =c.getInt(15);
                ret[i].grade =c.getInt(16);
                ret[i].birthTime =DateUtil.parseDate("" + c.getString(17));
                ret[i].income =c.getInt(18);
                ret[i].customerBatch =c.getString(19);
                ret[i].email =c.getString(20);
                ret[i].nickname =c.getString(21);
                ret[i].editType =c.getInt(22);
                ret[i].nameInitials =c.getString(23);
                ret[i].idNumber =c.getString(24);
                ret[i].qq =c.getString(25);
                ret[i].remark =c.getString(26);
                ret[i].primaryKey =c.getLong(27);
                ret[i].linkedId =c.getLong(28);
                ret[i].thirdTelephone =c.getString(29);
                ret[i].longitude =c.getDouble(30);
                ret[i].latitude =c.getDouble(31);
                ret[i].recordStatus =c.getInt(32);
                c.moveToNext();
            }
        }
        return ret;
    }

    /**
     * Returns every customer matching the optional condition in where2, or all customers when
     * where2 is null. where2.sql holds only the condition text that follows where, and its
     * arguments are reused. Its sql field is then overwritten with the full select, so the
     * caller's object is changed.
     */
    public static CustomerRecord[] query(DataAccess da, SqlStatement where2) {
        String sql ="select "+"[ID0],[name0],[tel0],[add_desc],[visit_time],[order_time],[order_type1],[tel1],[purpose0],[desc0],[add_home],[visit_msg],[result0],[sex0],[market_area],[visti_count],[grade0],[born_time],[income],[cus_batch],[e_mail],[nick],[edit_type],[name_szm],[IDNO],[QQ0],[weixin],[TID],[Tver],[tel2],[x0],[y0],[record]"+" from CRM_Customer ";

        SqlStatement ss;
        if (where2 == null) {
            ss =new SqlStatement(false);
        } else {
            sql += " where " + where2.sql;
            ss =where2;
        }
        ss.sql =sql;
        Cursor c =da. query(ss);
        // A null cursor yields null. An empty one also yields null, since readCustomers returns
        // null for zero rows. The cursor is closed after reading.
        CustomerRecord[] pos =c ==null?null:readCustomers(c, false);
        if (c != null)
            c.close();
        return pos;
    }

    /**
     * Rewrites every column of the row whose ID0 equals po.recordId, including fields the caller
     * did not change, and runs the statement at once. ID0 itself is not in the set list.
     */
    public static void updateAll(DataAccess da, CustomerRecord po) {
        String sql ="";
        sql +="update CRM_Customer set [name0]=?,[tel0]=?,[add_desc]=?,[visit_time]=?,[order_time]=?,[order_type1]=?,[tel1]=?,[purpose0]=?,[desc0]=?,[add_home]=?,[visit_msg]=?,[result0]=?,[sex0]=?,[market_area]=?,[visti_count]=?,[grade0]=?,[born_time]=?,[income]=?,[cus_batch]=?,[e_mail]=?,[nick]=?,[edit_type]=?,[name_szm]=?,[IDNO]=?,[QQ0]=?,[weixin]=?,[TID]=?,[Tver]=?,[tel2]=?,[x0]=?,[y0]=?,[record]=? where ID0=?";
        SqlStatement ss =new SqlStatement(true);
        ss.sql =sql;
        ss.addTruncatedArg(po.name +"",32);
        ss.addTruncatedArg(po.telephone +"",32);
        ss.addTruncatedArg(po.addressNote +"",128);
        ss.addDate(DateUtil.toSql(po.visitTime));
        ss.addDate(DateUtil.toSql(po.orderTime));
        ss.addArg(po.orderType +"");
        ss.addTruncatedArg(po.secondTelephone +"",32);
        ss.addArg(po.purpose +"");
        ss.addTruncatedArg(po.description +"",512);
        ss.addTruncatedArg(po.homeAddress +"",128);
        ss.addTruncatedArg(po.visitMessage +"",515);
        ss.addArg(po.result +"");
        ss.addArg(po.gender +"");
        ss.addTruncatedArg(po.marketArea +"",32);
        ss.addArg(po.visitCount +"");
        ss.addArg(po.grade +"");
        ss.addDate(DateUtil.toSql(po.birthTime));
        ss.addArg(po.income +"");
        ss.addTruncatedArg(po.customerBatch +"",32);
        ss.addTruncatedArg(po.email +"",62);
        ss.addTruncatedArg(po.nickname +"",32);
        ss.addArg(po.editType +"");
        ss.addTruncatedArg(po.nameInitials +"",32);
        ss.addTruncatedArg(po.idNumber +"",32);
        ss.addTruncatedArg(po.qq +"",32);
        ss.addTruncatedArg(po.remark +"",32);
        ss.addArg(po.primaryKey +"");
        ss.addArg(po.linkedId +"");
        ss.addTruncatedArg(po.thirdTelephone +"",32);
        ss.addArg(po.longitude +"");
        ss.addArg(po.latitude +"");
        ss.addArg(po.recordStatus +"");
        // The id comes last so it binds to the where placeholder after the 32 set placeholders.
        ss.addArg(po.recordId +"");
        da.execute(ss);
    }
}
