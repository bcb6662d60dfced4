/*
 * Describes one local table for upload: its code, name and flag column, how to load pending
 * records and read their ids, and how to record the server's id changes.
 */
package com.velmeto.sync;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

/**
 * 各个表同步的结构
 */

public interface SyncTable  {
	/**获得表的编码*/
	String getTableCode();
	String getTableName();
	String getFlagColumn();
	long getRecordId(JsonEntity obj);
	JsonEntity createRecord();	
	boolean hasPending();
	JsonEntity[] loadRecords(DbHelper db);
	void insertRecords(JsonEntity[] files,DbHelper db);
	void queueUpdate(DbHelper db,JsonEntity obj,ArrayList<SqlStatement> sqls);
	
	/**
	 * Receives the server's flat old/new id pairs after the local updates are written.
	 */
	void markSynced(long[] idchgs,DbHelper db);
	
}
