/*
 * Maps DictCodes values to SyncTable handlers and keeps a shared static cache keyed by table code
 * plus id. createHandler builds a new handler on every call, and quoteText derives initials for
 * CustomerHandler.
 */
package com.velmeto.sync;

import java.util.HashMap;

import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.browser.HashUtil;

public class SyncRegistry {
	public static HashMap cache=new HashMap();

	public static long getCachedLong(String tableCode, long key) {
		String fullKey=tableCode+key;
		// The key is tableCode followed by the id, e.g. "Cus" and 42 give "Cus42"; a missing key
		// yields 0, and a stored value must be a Long or the cast fails.
		return cache.containsKey(fullKey)?((Long)cache.get(fullKey)).longValue():0;
	}

	public static SyncTable createHandler(DictCodes key) {
		SyncTable ds = null;
		switch (key) {
		case WKCalendar:
			ds = new WkCalendarHandler();
			break;
		case Customer:
			ds = new CustomerHandler();
			break;
		case SMSList:
			ds = new SmsHandler();
			break;
		case CusVisit:
			ds = new CusVisitHandler();
			break;
		case CallLog:
			ds = new CallLogSyncer();
			break;
		case Insure:
			ds= new InsureSyncer();
			break;
		case SMSTemple:
			ds= new SmsTempleHandler();
			break;
		case MailTemple:
			ds= new MailTempleHandler();
			break;
		case CustomerAT:
			ds = new CustomerATHandler();
			break;
		case insPrd:
			ds = new InsSpeciesHandler();
			break;
		case insFee:
			ds = new InsFeeHandler();
			break;
		case insFeeTp:
			ds = new InsFeeTypeHandler();
			break;
		case SMSTemple_S:
			ds = new SmsTempleSHandler();
			break;
		// Any code not listed leaves ds null, so callers receive null.
		default:
			break;
		}
		return ds;
	}

	public static String quoteText(String text){
		return HashUtil.getInitials(text);
	}
}
