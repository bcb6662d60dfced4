/*
 * Pulls server-side changes into the local database, one table at a time. getOrdinalMap obtains a
 * session token and asks the server which tables changed since the per-table timestamps kept in
 * the updateTbl key-value table. It then calls downloadTable repeatedly for each changed table.
 * downloadTable serializes work across threads through the shared static SyncLock, and either
 * applies server deletions or hands rows to a SyncTable handler from createHandler. After each
 * successful page the server-supplied end time becomes that table's new timestamp, so the next
 * request resumes from there; attachContext must run before getOrdinalMap, which uses the stored
 * context.
 */
package com.velmeto.sync;

import android.content.Context;
import android.util.Log;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.browser.EmptyHolder;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.net.ServerResponse;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataSyncTask extends SyncRegistry {
    static boolean initialized = false;
    /**
     * Shared by all instances and created lazily in tryAcquireLock; its busy flag is the
     * cross-thread guard that downloadTable sets and clears.
     */
    public static SyncLock lock = null;

    Context context;
    /**
     * Loaded from, or first written to, the sycTblIds store by attachContext.
     */
    public Date lastSyncTime;

    /**
     * Maps each spec's name to its last stored sync time and posts the object with
     * tp=getNeedDownDats; the reply is later read, per name, as a count of pending rows. A missing
     * value, or one shorter than 10 characters, falls back to 1900-01-01 00:00:00, which requests
     * everything.
     */
    private static ServerResponse queryServerTimestamps(TableSpec[] specs, Context ctx, String token)
    {
        DbHelper dbh = new DbHelper(ctx);
        dbh.open();
        KeyValueStore store = new KeyValueStore(dbh);
        store.useTable("updateTbl");
        JSONObject joOut = new JSONObject();
        for (int t = 0; t < specs.length; t++)
        {
            String tm = store.getValue(specs[t].tableName);
            if (tm == null || tm.length() < 10) tm = "1900-01-01 00:00:00";
            // If put throws, the exception is ignored and that name is left out of the request.
            try
            {
                joOut.put(specs[t].tableName, tm);
            }
            catch (JSONException e)
            {
            }
        }
        dbh.close();
        return ImiClient.postImiJson(joOut, "tp=getNeedDownDats", token);
    }

    /**
     * The class monitor guards creation of the single lock, and the lock's own monitor makes the
     * busy test-and-set atomic. As a result only one caller gets true until busy is cleared.
     */
    private static boolean tryAcquireLock()
    {
        boolean acquired = false;
        synchronized (DataSyncTask.class)
        {
            if ( lock == null) lock = new SyncLock(new DataSyncTask());
        }
        synchronized (lock)
        {
            if ( lock.busy == false)
            {
                lock.busy = true; acquired = true;
            }
        }
        return acquired;
    }

    private static SyncResult applyRemoteDeletions(Context ctx, String token)
    {
        SyncResult result = new SyncResult();
        result.success = true;
        result.hasMore = false;
        DbHelper dbh = new DbHelper(ctx);
        dbh.open();
        KeyValueStore store = new KeyValueStore(dbh);
        store.useTable("updateTbl");
        String lastTime = store.getValue("@up_del_dat_tm");
        if (lastTime == null || lastTime.length() < 10)
            lastTime = DateUtil.formatDate(DateUtil.addDays(new Date(), -1));
        String param = "tp=DownDelDat&tm=" + URLEncoder.encode(lastTime);
        try
        {
            ServerResponse out = ImiClient.postImiBytes(new byte[0], param, token);
            if (out != null && out.ok)
            {
                DataSyncRecord[] dels = (DataSyncRecord[]) out.getContentArray("del_dat", new DataSyncRecord());
                Date toTime = out.getContentDate("ToTime");
                ArrayList stmts = new ArrayList();
                if (dels.length > 199)
                    result.hasMore = true;
                if (dels != null && dels.length > 0)
                {
                    for (int i = 0; i < dels.length; i++)
                    {
                        DataSyncRecord del = dels[i];
                        String code = del.dataType;
                        String tableName = "";
                        // Deleting a customer also removes its contact history, insurance, call
                        // logs, SMS and visits, keyed by cus_id or tgID.
                        if (code.equals("Cus"))
                        {
                            tableName = "CRM_Customer";
                            stmts.add(new SqlStatement("delete from SY_CusContact where cus_id=" + del.dataId, true));
                            stmts.add(new SqlStatement("delete from  CRM_Insurance where cus_id=" + del.dataId, true));
                            stmts.add(new SqlStatement("delete from  SY_CallTelLog  where tgID=" + del.dataId, true));
                            stmts.add(new SqlStatement("delete from  SY_SySMS  where cus_id=" + del.dataId, true));
                            stmts.add(new SqlStatement("delete from  CRM_CusVisit  where cus_id=" + del.dataId, true));
                        }
                        else if (code.equals("SMS"))
                        {
                            stmts.add(new SqlStatement("delete from SY_CusContact where rs_id=" + del.dataId
                                    + " and  type0=" + DictCodes.SMSList.getCode(), true));
                            tableName = "SY_SySMS";
                        }
                        else if (code.equals("WKC"))
                        {
                            tableName = "SY_WKCalendar";
                        }
                        else if (code.equals("SMSTMP"))
                        {
                            tableName = "SY_SYSMSTmplet";
                        }
                        else if (code.equals("SMSTMP_S"))
                        {
                            tableName = "SY_SYSMSTmplet_S";
                        }
                        else if (code.equals("MAILTMP"))
                        {
                            tableName = "SY_SYMailTmplet";
                        }
                        else if (code.equals("CusVisit"))
                        {
                            stmts.add(new SqlStatement("delete from SY_CusContact where rs_id=" + del.dataId
                                    + " and  type0=" + DictCodes.CusVisit.getCode(), true));
                            tableName = "CRM_CusVisit";
                        }
                        else if (code.equals("Insure"))
                        {
                            tableName = "CRM_Insurance";
                        }
                        // An unrecognized data type leaves tableName empty and adds no row delete,
                        // so that entry is skipped without error.
                        if (tableName.length() > 0)
                        {
                            stmts.add(new SqlStatement("delete from " + tableName + " where ID0=" + del.dataId, false));
                        }
                        if (stmts.size() > 50)
                        {
                            dbh.executeBatch(stmts);
                            stmts.clear();
                        }
                    }
                }
                dbh.executeBatch(stmts);
                // The timestamp moves to the server's ToTime only after the batches have run, so
                // an exception before this point leaves the same window to be fetched again.
                store.put("updateTbl", "@up_del_dat_tm", DateUtil.formatDate(toTime));
                return result;
            }
            // This is reached when the reply is missing or not ok; the finally block still closes
            // the database.
            result.success = false;
        }
        catch (Exception e)
        {
            Log.v("Err", e.getMessage());
            result.success = false;
            return result;
        }
        finally
        {
            dbh.close();
        }
        return result;
    }

    /**
     * Download + upsert a single table from the server.
     */
    private static SyncResult downloadTable(Context ctx, DictCodes tblId, String token)
    {
        // The flags collected here are copied into the result only when a handler exists.
        boolean haveMoreData = false;
        int count = 0;
        boolean succ = false;
        SyncResult result = null;
        boolean isLock = false;
        DbHelper dbh = null;
        try
        {
            // Polls once a second for up to 20 tries; if the lock is still held, the method
            // returns a default result with success false.
            for (int i = 0; i < 20; i++)
            {
                isLock = tryAcquireLock();
                if (isLock) break;
                Thread.sleep(1000);
            }
            if (isLock == false)
                return new SyncResult();//被其他线程占用
            // DeleteDataNotTbl is handled by applyRemoteDeletions instead of by a SyncTable.
            if (tblId == DictCodes.DeleteDataNotTbl)
            {
                result = applyRemoteDeletions(ctx, token);
            }
            else
            {
                /** Map DictCodes to a generic SyncTable handler. */
                SyncTable handler = createHandler(tblId);
                // A code without a handler leaves result null, and the end of the method turns
                // that into a failed result.
                if (handler != null)
                {
                    dbh = new DbHelper(ctx);
                    dbh.open();
                    KeyValueStore lastTm = new KeyValueStore(dbh);
                    lastTm.useTable("updateTbl");
                    String lastTime = lastTm.getValue(handler.getTableCode());
                    if (lastTime == null || lastTime.length() < 10) {
                        lastTime = "1900-01-01 00:00:00";
                    }
                    //应该是服务器的时间
                    lastTime = URLEncoder.encode(lastTime);
                    EmptyHolder syh = new EmptyHolder();
                    String param = "tp=DownTblDat&tbl=" + handler.getTableCode() + "&tm=" + lastTime;
                    byte[] buf = new byte[] {};
                    ServerResponse out = ImiClient.postImiBytes(buf, param, token);
                    // succ records whether the server answered ok; only then are rows applied and
                    // the timestamp advanced.
                    if (out != null && (succ = out.ok))
                    {
                        Date tmFors = DateUtil.parseDate(out.getContentString("toTime"));
                        ArrayList syds = new ArrayList();
                        boolean canDelAndIns = false;
                        // When hasPending is true, each incoming row is deleted and re-queued so
                        // that server data overwrites the local copy. Otherwise a row is queued
                        // only when a count query finds no local row with the same id0, which
                        // leaves existing rows untouched.
                        canDelAndIns = handler.hasPending();
                        JsonEntity[] recArray = (JsonEntity[]) out.getContentArray("dat", handler.createRecord());
                        for (int j = 0; j < recArray.length; j++)
                        {
                            if (canDelAndIns)
                            {
                                SqlStatement sdel = new SqlStatement(false);
                                sdel.sql = "delete from " + handler.getTableName() + " where id0=" + handler.getRecordId(recArray[j]);
                                syds.add(sdel);
                                handler.queueUpdate(dbh, recArray[j], syds);
                            } else
                            {
                                SqlStatement squ = new SqlStatement("select count(*) from " + handler.getTableName() + " where id0=" + handler.getRecordId(recArray[j]), false);
                                long pdid = dbh.queryLong(squ);
                                if (pdid == 0) handler.queueUpdate(dbh, recArray[j], syds);
                            }
                            if (syds.size() > 50)
                            {
                                dbh.executeBatch(syds);
                                syds.clear();
                            }
                        }
                        dbh.executeBatch(syds);
                        // insertRecords runs after the main rows are written, so a handler can
                        // derive extra rows from the page, as the call-log handler does for
                        // contact history.
                        handler.insertRecords(recArray, dbh);
                        succ = true;
                        // A haveNext of 1 means further pages exist; it sets both hasMore and
                        // hasUpdates in the result.
                        if (out.getContentInt("haveNext") == 1) haveMoreData = true;
                        count = recArray.length;
                        lastTime = DateUtil.formatDate(tmFors);
                        // The server's toTime, not the device clock, is stored as the next
                        // request's starting point.
                        lastTm.put("updateTbl", handler.getTableCode(), lastTime);
                    } else
                    {
                        succ = false;
                        Log.v("Err", "更新表:" + handler.getTableName() + ":连接网络错误！");
                    }
                    dbh.close();
                    dbh = null;
                    result = new SyncResult();
                    result.success = succ;
                    result.hasMore = haveMoreData;
                    result.hasUpdates = haveMoreData;
                    result.count = count;
                }
            }
        }
        catch (Exception ex)
        {
            Log.v("Err", "DownData" + ex.getMessage());
            if (dbh != null) dbh.close();
        }
        // The lock is released whether the download succeeded, failed or threw, but only by the
        // caller that acquired it.
        if (isLock)
        {
            synchronized (lock)
            {
                lock.busy = false;
            }
        }
        // Covers exceptions and missing handlers, so callers never receive null.
        if (result == null)
        {
            result = new SyncResult(); result.success = false; result.hasMore = false;
        }
        return result;
    }

    /**
     * A table is fetched only when the server reports a positive count for its name, and it gets
     * at most five pages. Any failed page ends the whole pass with that failure. A table that
     * still has more after five pages sets hasUpdates, and also sets hasMore when it is marked
     * primary.
     */
    final SyncResult getOrdinalMap() {
        SyncResult result = new SyncResult();
        result.success = false;
        result.hasMore = false;
        TokenResult tk = TokenProvider.fetchToken(context);
        if (!tk.success) {
            return result;
        }
        boolean hasMore = false, hasUpdates = false;
        // These names are the keys used both in the timestamp request and in the server's counts;
        // only the customer table is primary.
        TableSpec[] tbls = { new TableSpec(this, DictCodes.Customer, "Cus", true), // 客户表
                new TableSpec(this, DictCodes.SMSList, "SMS", false), // 发送短信
                new TableSpec(this, DictCodes.WKCalendar, "WKC", false), new TableSpec(this, DictCodes.SMSTemple, "SMSTMP", false),
                new TableSpec(this, DictCodes.MailTemple, "MAILTMP", false), new TableSpec(this, DictCodes.CusVisit, "CusVisit", false),
                new TableSpec(this, DictCodes.DeleteDataNotTbl, "@up_del_dat_tm", false), //应该删除数据
                new TableSpec(this, DictCodes.Insure, "Insure", false), new TableSpec(this, DictCodes.CustomerAT, "cus_at", false),
                new TableSpec(this, DictCodes.CallLog, "calllog", false), // 呼叫日志
                new TableSpec(this, DictCodes.SMSTemple_S, "SMSTMP_S", false), };
        ServerResponse out = queryServerTimestamps(tbls, context, tk.sessionToken);
        String err = "";
        try {
            err = out.getString("err");
            // A reply whose err field is not OK, or that cannot be read, ends the pass with
            // success false.
            if ((out == null) || (!err.equals("OK"))) {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        for (int i = 0; i < tbls.length; i++) {
            try {
                // A missing or unreadable count is treated like zero, and the table is skipped.
                if (out.getContentInt(tbls[i].tableName) <= 0)
                    continue;
            } catch (Exception e) {
                continue;
            }
            SyncResult ot = new SyncResult();
            for (int f = 0; f < 5; f++) {
                ot = downloadTable(context, tbls[i].table, tk.sessionToken);
                if (!ot.success) {
                    ot.hasMore = false;
                    return ot;
                } else {
                    if (!ot.hasMore)
                        break;
                }
            }
            if (ot.hasMore) {
                if (tbls[i].isPrimary) {
                    hasUpdates = true;
                    hasMore = true;
                } else {
                    hasUpdates = true;
                }
            }
        }
        result.success = true;
        result.hasMore = hasMore;
        result.hasUpdates = hasUpdates;
        return result;
    }

    /**
     * Stores the context and loads lastSyncTime. When no value is stored, or the value is shorter
     * than 10 characters, the current time is saved and used instead.
     */
    public final void attachContext(Context ctx) {
        context = ctx;
        DbHelper dbh = new DbHelper(ctx);
        dbh.open();
        KeyValueStore lastUTm = new KeyValueStore(dbh);
        lastUTm.useTable("sycTblIds");
        String lastTm = lastUTm.getValue("sycTblIdsTm");
        if (lastTm == null || lastTm.length() < 10) {
            lastSyncTime = new Date();
            lastUTm.put("sycTblIds", "sycTblIdsTm", DateUtil.formatDate(lastSyncTime));
        } else {
            lastSyncTime = DateUtil.parseDate(lastTm);
        }
        dbh.close();
    }
}
