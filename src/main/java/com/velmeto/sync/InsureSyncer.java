/*
 * Connects the insurance table to the sync framework. Because hasPending returns true, each
 * downloaded row replaces the local row with the same id through buildInsuranceInsert. loadRecords
 * selects a bounded set of flagged rows. markSynced takes its id array as consecutive pairs and
 * repoints matching CRM_Customer_AT rows; insertRecords adds nothing.
 */
package com.velmeto.sync;

import cn.com.dalveria.dao.InsuranceDao;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

final class InsureSyncer implements SyncTable {
    @Override
    public final long getRecordId(JsonEntity e) {
        return ((InsuranceRecord) e).recordId;
    }

    @Override
    public final void queueUpdate(DbHelper db, JsonEntity e, ArrayList stmts) {
        InsuranceDao.buildInsuranceInsert(db, (InsuranceRecord) e, stmts, true);
    }

    @Override
    public final void markSynced(long[] ids, DbHelper db) {
        // ids is read two at a time as a local id followed by a server id. Only pairs whose local
        // id is at or above 9000000000000000000 rewrite rs_id in CRM_Customer_AT rows tagged
        // Insure. Batches are flushed once they pass 50 statements.
        if (ids != null) {
            ArrayList stmts = new ArrayList();
            for (int i = 0; i < ids.length; i += 2) {
                long local = ids[i];
                if (local >= 9000000000000000000L) {
                    long server = ids[i + 1];
                    stmts.add(new SqlStatement(
                            "update CRM_Customer_AT set rs_id=" + server + " where rs_id=" + local + " and rs_tbl='Insure'",
                            true));
                }
                if (stmts.size() > 50) {
                    db.executeBatch(stmts);
                    stmts.clear();
                }
            }
            db.executeBatch(stmts);
        }
    }

    @Override
    public final void insertRecords(JsonEntity[] recs, DbHelper db) {
        /* intentionally empty */
    }

    @Override
    public final boolean hasPending() {
        return true;
    }

    @Override
    public final JsonEntity[] loadRecords(DbHelper db) {
        // Selects rows with a positive edit_type, the flag column, whose cus_id is below the same
        // threshold used in markSynced, at most 200 per call.
        return InsuranceDao.queryInsurances(db,
                new SqlStatement(" edit_type>0  and cus_id<9000000000000000000" + "  limit 200", false));
    }

    @Override
    public final JsonEntity createRecord() {
        return new InsuranceRecord();
    }

    @Override
    public final String getTableName() {
        return "CRM_Insurance";
    }

    @Override
    public final String getTableCode() {
        return "Insure";
    }

    @Override
    public final String getFlagColumn() {
        return "edit_type";
    }
}
