/*
 * Uploads locally changed data to the server table by table, driven by static pending flags that
 * the enable methods set and runSync clears. runSync fetches a session token, then sends each
 * flagged table through uploadTable, which posts pending rows as JSON and applies the server's id
 * replacements locally. Call-log recordings and customer attachments go one file per request and
 * only on Wi-Fi, and deletion marks go last. A failed table upload ends the run with its flag
 * still set, so a later runSync retries it.
 */
package com.velmeto.sync;

import android.content.Context;
import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.JsonEntity;
import cn.com.dalveria.db.JsonUtil;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CacheRecordReader;
import cn.com.dalveria.model.CallTelLogDao;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.FileRecord;
import cn.com.dalveria.model.UploadRecord;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.net.ServerResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dalveria.bxmmsvr.ConnectivityReceiver;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncUploadTask extends SyncRegistry {
	/**
	 * The flags are static, so every instance shares them.
	 */
	static boolean pendingCustomer = false;
	static boolean pendingCusVisit = false;
	static boolean pendingDelMark = false;
	static boolean pendingCallLog = false;
	static boolean pendingCalendar = false;
	static boolean pendingSmsList = false;
	static boolean pendingCustomerAt = false;
	static boolean pendingInsure = false;
	static boolean pendingSmsTemplate = false;
	/**
	 * Set only by enableAll in this class; runSync and the file uploads read it, so enableAll must
	 * run before runSync.
	 */
	Context context;

	/**
	 * Returns failure with hasMore for anything worth retrying, and success without hasMore when
	 * there is no handler, nothing to send, or a short batch was fully applied.
	 */
	private static SyncResult uploadTable(Context context, DictCodes type, String auth) {
		SyncResult result = new SyncResult();
		SyncTable table = createHandler(type);
		if (table == null) {
			result.success = true;
			result.hasMore = false;
			return result;
		}
		
		DbHelper db = new DbHelper(context); db.open();
		try {
			//step1 check and send
			JsonEntity[] records = table.loadRecords(db);
			if(records==null || records.length<=0){
				result.success = true;
				result.hasMore = false;
				return result;
			}
			String ptm = "tp=uploadtbl&tbl=" + table.getTableCode();
			
			String params = JsonUtil.wrapArray(table.getTableCode(), records).toString();
			JSONObject res = ImiClient.postImiBytes(params.getBytes("UTF-8"), ptm,auth);
			// A null reply leaves local rows untouched and is retried.
			if (res == null) {
				result.success = false;
				result.hasMore = true;
				return result;
			}
			
			// getString throws if err is absent, which the catch turns into a retryable failure;
			// an empty err counts as OK.
			String err = res.getString("err");
			if (err.length() > 0 && !err.equals("OK")) {
				result.success = false;
				result.hasMore = true;
				return result;
			}
			//update ID0
			ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
			// idChgArr is read as flat old/new pairs, e.g. [17, 1234] renames local row 17 to
			// 1234; an odd length makes getLong throw and the whole upload fail.
			JSONArray array = res.getJSONObject("content").getJSONArray("idChgArr"); 
			long[] ids = null;
			if(array!=null){
				ids = new long[array.length()];
				for (int i = 0; i < array.length(); i+=2) {					
					long oldID = array.getLong(i);
					long newID = array.getLong(i+1);
					ids[i]=oldID;
					ids[i+1] = newID;
					// The key is the table code followed by the old id, e.g. code "abc" and id 17
					// give "abc17".
					cache.put(table.getTableCode() + oldID, newID);
					
					SqlStatement sql=new SqlStatement("update " + table.getTableName() + " set " + table.getFlagColumn() + "=0" + ",ID0=" + newID	+ " where ID0=" + oldID,false);
					sqls.add(sql);
					// Flushes at 51 statements to bound each batch; flushed renames stay applied
					// even if a later step throws.
					if(sqls.size()>50){
						db.executeBatch(sqls); 
						sqls.clear();
					}
				}
			}
			// Seeding the list with 0 keeps the commas uniform and the list non-empty, e.g. ids 5
			// and 7 give "in(0,5,7)". Renamed rows already had their flag cleared by their own
			// rename statement.
			SqlStatement sql=new SqlStatement("update " + table.getTableName() + " set " + table.getFlagColumn() + "=0" + " where id0 in(0",true);
			 
			for (int i = 0; i < records.length; i++) {				
				sql.sql+=","+table.getRecordId(records[i]);
			} 
			sql.sql+=")";
			sqls.add(sql);
			db.executeBatch(sqls); 
			table.markSynced(ids,db);
			// A batch of 200 or more records is taken as a sign that more may be waiting, so the
			// flag stays set.
			if (records.length >= 200) {
				result.success = true;
				result.hasMore = true;
				return result;
			}
			
			result.success = true;
			result.hasMore = false;
			return result;			
		} catch (Exception e) {
			result.success = false;
			result.hasMore = true;
			return result;
		} finally {
			db.close();
		}
	
	}

	public static void enableSmsTemplate() {
		pendingSmsTemplate = true;
	}
	
	/**
	 * Sends all deletion marks in one request. Returns false only when an exception is thrown; a
	 * null reply or server error keeps the marks but still returns true, so runSync clears its
	 * flag.
	 */
	private static boolean deleteMarkedData(Context context, String auth) {
		boolean slr=true;
		DbHelper db = new DbHelper(context); db.open();
		DataSyncRecord[] deletes = DelMarkDao.query(db, "");
		if (deletes != null && deletes.length > 0) {
			//latest id
			long lastId = deletes[deletes.length - 1].recordId;
			ImiClient nc=new ImiClient();
			try {
				String params = JsonUtil.wrapArray("del_data", deletes).toString();
				JSONObject result = ImiClient.postImiBytes(params.getBytes("UTF-8"), "tp=updeldata",auth);
				if (result != null) {
				   String err = result.optString("err");
				   if (err.length() == 0 || err.equals("OK")) {
				      // Uses <= on the last entry's id, e.g. lastId 40 removes every mark with id0
				      // up to 40.
				      db.execute(new SqlStatement("delete  from SY_DelMark where id0<=" + lastId,false));
				   }
				}
			} catch (Exception e) {
				slr=false;
			}
			db.close();
		}else db.close();
		return slr;
	}

	/**
	 * Uploads attachment rows one per request. edit_type acts as a retry counter: only values 1 to
	 * 4 are selected and each failed try adds one, so a row starting at 1 that fails four times
	 * reaches 5 and is dropped. Returns false when Wi-Fi drops or the server answers not ok.
	 */
	private boolean uploadAttachments(String tableName, String tableCode, String auth) {
		DbHelper db = new DbHelper(context);db.open();
		Cursor cursor = db.query(new SqlStatement("select [ID0],[pid],[file_name],[file_path],[create_time],[edit_type],rs_id,[rs_tbl] from "
					+ tableName + " where edit_type>0 and  edit_type<5   and pid<9000000000000000000 ",false));
		FileRecord[] files = CacheRecordReader.readCacheRecords(cursor); 
		cursor.close();
		if (files == null || files.length <= 0) {
			 db.close();
			 return true;
		}

		for (int i = 0; i < files.length; i++) {
			boolean succ = false;
			// Rechecked before each file, so a drop mid-loop leaves the remaining rows' counters
			// unchanged.
			if (!ConnectivityReceiver.isWifiConnected()) {
				db.close();
				return false;
			}
			FileRecord one = files[i];
			try {
				 ImiClient client= new ImiClient();
				 List<NameValuePair> params = new LinkedList<NameValuePair>();
				 String  ext = ".";
				 int find = one.filePath.lastIndexOf(".");
				 // ext keeps the dot, e.g. "/a/b.jpg" gives ".jpg"; with no dot it stays ".".
				 if (find!=-1) ext = one.filePath.substring(find);
				 params.add(new BasicNameValuePair("tp", "upload_at"));
				 params.add(new BasicNameValuePair("dat_tp", "byte"));
				 params.add(new BasicNameValuePair("tbl", tableCode));
				 params.add(new BasicNameValuePair("ID0", one.recordId+""));
				 params.add(new BasicNameValuePair("pid", one.parentId+""));
				 params.add(new BasicNameValuePair("fiel_name", one.fileName+""));
				 params.add(new BasicNameValuePair("f_path", one.filePath));
				 params.add(new BasicNameValuePair("ftype", ext + ""));
				 params.add(new BasicNameValuePair("c_time", DateUtil.formatDate(one.createTime)));
				 params.add(new BasicNameValuePair("rid", one.rsId+""));
				 params.add(new BasicNameValuePair("rtbl", one.rsTable));
				 String fullUrl = URLEncodedUtils.format(params, "UTF-8");
				 String filepath=one.filePath;
				 // records with a server-side id only need their status updated, no file is sent
				 if(one.recordId<9000000000000000000L){
					 filepath="";
				 }
				 ServerResponse sr = ImiClient.postImiFile(fullUrl,filepath,auth);
				if (sr != null) {
					// A not-ok reply aborts the loop without raising edit_type, whereas a null
					// reply or an exception counts as a failed try.
					if (!sr.ok) {
						db.close();
						return false;
					}
					if (one.recordId < 9000000000000000000L) {
						 succ = true;
						 db.execute(new SqlStatement("update " + tableName + " set edit_type=0 where ID0=" + one.recordId,false));
					 } else {
						// For a local id the server returns newID0, which replaces ID0 and is
						// cached under table code plus old id.
						JSONObject result = sr.getJSONObject("content");
						long newID0 = result.getLong("newID0");
						ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
						sqls.add(new SqlStatement("update " + tableName + " set edit_type=0,ID0=" + newID0 + " where ID0="
										+ one.recordId,false));
						cache.put(tableCode + one.recordId, newID0);
						succ = true;
						db.executeBatch(sqls);
					}
				}
			} catch (Exception e) { e.getMessage(); }

			//update status
			if (!succ) {
				db.execute(new SqlStatement("update " + tableName + " set edit_type=edit_type+1 where ID0=" + one.recordId,false));
			}
		}
		db.close();
		
		return true;
	}

	public static void enableCustomer() {
		pendingCustomer = true;
	}

	/**
	 * Same per-file pattern as uploadAttachments for call-log rows whose tgID is below the
	 * threshold, sending the file named in fileName.
	 */
	private boolean uploadCallLogs( String auth) {
		DbHelper db = new DbHelper(context);db.open();
		UploadRecord[] files = CallTelLogDao.query(db, new SqlStatement("  edit_type>0 and  edit_type<5   and tgID<9000000000000000000 ",false),"");
		if (files == null || files.length <= 0){
			 db.close();
			 return true;
		}
		for (int i = 0; i < files.length; i++) {
			boolean succ = false;
			if (!ConnectivityReceiver.isWifiConnected()) {
				db.close();
				return false;
			}
			UploadRecord one = files[i];
			try {
				 ImiClient client= new ImiClient();
				 List<NameValuePair> params = new LinkedList<NameValuePair>();
				 String ext = ".";
				 int find = one.fileName.lastIndexOf(".");
				 if (find!=-1) ext = one.fileName.substring(find);
				 params.add(new BasicNameValuePair("tp", "upcalllog"));
				 params.add(new BasicNameValuePair("dat_tp", "byte"));
				 params.add(new BasicNameValuePair("f_path", one.fileName));
				 params.add(new BasicNameValuePair("ID0", one.recordId+""));
				 params.add(new BasicNameValuePair("in_out", one.inOut+""));
				 params.add(new BasicNameValuePair("len", one.length+""));
				 params.add(new BasicNameValuePair("tel0", one.tel+""));
				 params.add(new BasicNameValuePair("tg_name", one.targetName+""));
				 params.add(new BasicNameValuePair("tgID", one.targetId+""));
				 params.add(new BasicNameValuePair("b_time", DateUtil.formatDate(one.beginTime)));
				 params.add(new BasicNameValuePair("cnt_time", DateUtil.formatDate(one.countTime)));
				 params.add(new BasicNameValuePair("dis_time", DateUtil.formatDate(one.displayTime)));
				 params.add(new BasicNameValuePair("fileType", ext + ""));
				 String fullUrl = URLEncodedUtils.format(params, "UTF-8");
				 String filepath=one.fileName;
				 if(one.recordId<9000000000000000000L){
					 filepath="";
				 }
				 ServerResponse sr = ImiClient.postImiFile(fullUrl,filepath,auth);
				if (sr != null) {
					if (!sr.ok) {
						db.close();
						return false;
					}
					if (one.recordId < 9000000000000000000L) {//upload OK;
						succ = true;
						db.execute(new SqlStatement("update SY_CallTelLog set edit_type=0 where ID0=" + one.recordId,false));
					} else {
						JSONObject result = sr.getJSONObject("content");
						long newID0 = result.getLong("newID0");
						ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
						sqls.add(new SqlStatement("update SY_CallTelLog set edit_type=0,ID0=" + newID0 + " where ID0="+ one.recordId,false));
						// Contact rows of the call-log type that point at the old id are repointed
						// in the same batch.
						sqls.add(new SqlStatement("update SY_CusContact set rs_id=" + newID0 + " where rs_id="	+ one.recordId+ " and type0="+DictCodes.CallLog.getCode(),false));
						// The cache key uses the fixed prefix "calllog" rather than a table code.
						cache.put("calllog" + one.recordId, newID0);
						succ = true;
						db.executeBatch(sqls);
					}
				}
			} catch (Exception e) { e.getMessage(); }

			if (!succ) {
				//update status
				db.execute(new SqlStatement("update SY_CallTelLog set edit_type=edit_type+1 where ID0=" + one.recordId,false));
			}
		}
		db.close();
		
		return true;
	}

	public static void enableCusVisit() {
		pendingCusVisit = true;
	}

	public static void enableCallLog() {
		pendingCallLog = true;
	}

	public static void enableCalendar() {
		pendingCalendar = true;
	}

	public static void enableSmsList() {
		pendingSmsList = true;
	}

	public static void enableCustomerAt() {
		pendingCustomerAt = true;
	}
 

	public static void enableInsure() {
		pendingInsure = true;
	}
	
	public static void enableDelMark() {
		pendingDelMark = true;
	}

	public final void enableAll(Context context) {
		this.context=context;
		pendingCustomer = true;
		pendingCusVisit = true;
		pendingDelMark = true;
		
		pendingCallLog = true;
		pendingCalendar = true;
		pendingSmsList = true;	
		pendingCustomerAt = true;
		pendingInsure = true;	
		pendingSmsTemplate = true;	
	}

	/**
	 * Tables go in a fixed order: generic tables, then call logs, attachments and deletion marks.
	 * A failed token fetch returns success without hasMore, leaving all flags as they were.
	 */
	public final SyncResult runSync() {
		SyncResult result = new SyncResult();
		
		TokenResult tokenResult = TokenProvider.fetchToken(context);
		if (!tokenResult.success) {
			result.success = true;
			result.hasMore = false;
			return result;
		}
		String auth = tokenResult.sessionToken;
		if (pendingCustomer) {
			result = uploadTable(context,DictCodes.Customer, auth);
			// Returning here keeps this flag and all later ones set for the next run.
			if (!result.success) return result;
			pendingCustomer = result.hasMore;
		}

		if (pendingCusVisit) {
			result = uploadTable(context,DictCodes.CusVisit, auth);
			if (!result.success) return result;
			pendingCusVisit = result.hasMore;
		}

		if (pendingInsure) {
			result = uploadTable(context,DictCodes.Insure, auth);
			if (!result.success) return result;
			pendingInsure = result.hasMore;
		}
		
		if (pendingCalendar) {
			result = uploadTable(context,DictCodes.WKCalendar, auth);
			if (!result.success) return result;
			pendingCalendar = result.hasMore;
		}
		

		if (pendingSmsList) {
			result = uploadTable(context,DictCodes.SMSList, auth);
			if (!result.success) return result;
			pendingSmsList = result.hasMore;
		}	
		
		if (pendingSmsTemplate) {
			result = uploadTable(context,DictCodes.SMSTemple, auth);
			if (!result.success) return result;
			pendingSmsTemplate = result.hasMore;
		}	

		if (pendingCallLog) {
			// Skipped without Wi-Fi, keeping the flag; a false return from the upload also keeps
			// it.
			if (ConnectivityReceiver.isWifiConnected()) {
				if (uploadCallLogs( auth)) {
					pendingCallLog = false;
				}
			}
		}
		
		if (pendingCustomerAt) {
			if (ConnectivityReceiver.isWifiConnected()) {
				if (uploadAttachments("CRM_Customer_AT", "cus_at", auth)) {
					pendingCustomerAt = false;
				}
			}
		}
		
		if (pendingDelMark) {
			if (deleteMarkedData(context, auth)) {
				pendingDelMark = false;
			}
		}

		// Only these five flags decide hasMore; Insure, SmsTemplate, CallLog and CustomerAt can
		// stay set without requesting another run.
		if (pendingCustomer || pendingCusVisit || pendingDelMark
				|| pendingCalendar || pendingSmsList) {
			result.success = true;
			result.hasMore = true;
			return result;
		}

		result.success = true;
		result.hasMore = false;
		
		return result;
	}
}
