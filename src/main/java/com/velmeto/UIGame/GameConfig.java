/*
 * Holds process-wide static state for the quiz game: per-level question counts, scores and pass
 * marks, the current session's selections and result record, and the cached user id. Its helpers
 * load questions and options from SQLite, save or delete results and build upload JSON. Most
 * accessors index per-level arrays with level - 1, so level must be 1, 2 or 3 before they run; the
 * default -1 would give index -2. Selections and the current result are created lazily and shared
 * by GameActivity's listeners and the save path until resetSession drops them.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.dalveria.browser.CryptoUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.db.SqliteDataAccess;
import cn.com.dalveria.model.ExamGrade;
import cn.com.dalveria.model.ExamOption;
import cn.com.dalveria.model.ExamResult;
import cn.com.dalveria.model.ExamResultSel;
import cn.com.dalveria.model.ExamResultSelDao;
import cn.com.dalveria.model.ExamResultDao;
import cn.com.dalveria.model.ExaminationDao;
import cn.com.dalveria.model.ExaminationRetDao;
import cn.com.dalveria.util.AppUtils;

public final class GameConfig {
	/**
	 * Holds the decrypted user id, which getUserId fills on its first call.
	 */
	private static String userId = null;
	public static int level = -1;// grade in DB

	public static int musicEnabled = 1;
	public static int effectEnabled = 1;
	public static int userGrade = 0;
	public static int grade;

	public static int score;
	public static int maxScore;
	public static Context context;
	public static int status;
	private static ExamResultSel[] selections;
	private static ExamResult currentResult;

	/**
	 * Per-level question counts, where index 0 is level 1. Level 1 has 10 fixed (type 0) plus 10
	 * random (type 1) questions, a total of 20; levels 2 and 3 have only fixed questions, 30 and
	 * 50.
	 */
	public static int[] fixedCounts = new int[] { 10, 30, 50 };
	public static int[] randomCounts = new int[] { 10, 0, 0 };
	public static int[] totalCounts = new int[] { fixedCounts[0] + randomCounts[0],
			fixedCounts[1] + randomCounts[1], fixedCounts[2] + randomCounts[2] };

	public static int scoreA = 4;

	public static int scoreB = 2;
	/**
	 * Full marks per level: level 1 is 10*4 + 10*2 = 60, level 2 is 120 and level 3 is 200.
	 */
	public static int[] passScores = new int[] {
			fixedCounts[0] * scoreA + randomCounts[0] * scoreB, fixedCounts[1] * scoreA
					+ randomCounts[1] * scoreB, fixedCounts[2] * scoreA + randomCounts[2] * scoreB };

	/**
	 * Pass thresholds are 80% of full marks, truncated to 48, 96 and 160.
	 */
	public static int[] lowPassScores = new int[] { (int) (passScores[0] * 0.80),
			(int) (passScores[1] * 0.80), (int) (passScores[2] * 0.80) };

	public static int timeLimit = 30;
	public static String pid = "";

	public static ExamGrade session = null;
	public static List resultList = new ArrayList();
	public static List detailList = new ArrayList();

	/**
	 * Counts stored results whose sendID equals the user id, which is placed directly in the SQL
	 * text.
	 */
	public static long countSentResults(Context context) {
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.open();
		long count = dbHelper.queryLong(new SqlStatement(
				"select count(*) from [InsExamResult] where sendID='" + getUserId() + "'", false));
		dbHelper.close();
		return count;
	}

	/**
	 * Same count as above, but matched on myID.
	 */
	public static long countUserResults(Context context) {
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.open();
		long count = dbHelper.queryLong(new SqlStatement(
				"select count(*) from [InsExamResult] where myID='" + getUserId() + "'", false));
		dbHelper.close();
		return count;
	}

	/**
	 * Drops the session, selections and current result, so the next getSelections or
	 * getCurrentResult builds new ones. resultList and detailList are replaced with new empty
	 * lists.
	 */
	public static void resetSession() {
		session = null;
		resultList = new ArrayList();
		detailList = new ArrayList();
		selections = null;
		currentResult = null;
	}

	public static void setSelections(ExamResultSel[] sels) {
		selections = sels;
	}

	/**
	 * Fills the level's question array: the first fixedCounts slots come from type0=0 rows and the
	 * rest from type0=1 rows (slots 0–9 and 10–19 for level 1). The copy loops need each query to
	 * return at least that many rows.
	 */
	public static ExamGrade[] loadQuestions(SqliteDataAccess dbHelper) {
		ExamGrade foregroundQuestions[] = new ExamGrade[totalCounts[level - 1]];
		ExamGrade itemsLoaded[] = ExaminationDao.query(dbHelper, new SqlStatement("grade0="
				+ level + " AND type0=0 LIMIT " + getFixedCount(), false));
		for (int count = 0; count < fixedCounts[level - 1]; count++) {
			foregroundQuestions[count] = itemsLoaded[count];
		}
		itemsLoaded = ExaminationDao.query(dbHelper, new SqlStatement("grade0=" + level
				+ " AND type0=1 LIMIT " + getRandomCount(), false));
		for (int count = 0; count < randomCounts[level - 1]; count++) {
			foregroundQuestions[fixedCounts[level - 1] + count] = itemsLoaded[count];
		}
		return foregroundQuestions;
	}

	/**
	 * Reads the static context, which must be set before this is called.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable();
	}

	/**
	 * True only when a network is active and available and a non-empty receiver pid is set.
	 */
	public static boolean isNetworkReadyForPid(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable() && pid != null
				&& pid.length() > 0;
	}

	public static int getTotalCount() {
		return totalCounts[level - 1];
	}

	public static int getFixedCount() {
		return fixedCounts[level - 1];
	}

	public static int getRandomCount() {
		return randomCounts[level - 1];
	}

	/**
	 * Returns the 80% threshold from lowPassScores, not the full-marks value.
	 */
	public static int getPassScore() {
		return lowPassScores[level - 1];
	}

	/**
	 * Allocates one slot per question for the current level on first use; a slot stays null until
	 * an answer or timeout fills it.
	 */
	public static ExamResultSel[] getSelections() {
		if (selections == null) {

			selections = new ExamResultSel[totalCounts[level - 1]];

		}
		return selections;
	}

	/**
	 * Creates on first use an unsaved result for the current level with zero counts and score.
	 * sendId is left null here, and ResultDialogListener sets it from pid before saving.
	 */
	public static ExamResult getCurrentResult() {
		if (currentResult == null) {
			currentResult = new ExamResult();
			currentResult.isNew = 1;
			currentResult.myId = getUserId();
			currentResult.sendId = pid;
			currentResult.isSuccess = 0;
			currentResult.testTime = new Date();
			currentResult.trueCount = 0;
			currentResult.examCount = totalCounts[level - 1];
			currentResult.gradeId = level;
			currentResult.score = 0;
			currentResult.sendId = null;
			currentResult.trueCount = 0;
			currentResult.type0TrueCount = 0;
		}
		return currentResult;
	}

	/**
	 * Produces {"result": ..., "sels": [...]} with one entry per selection. Any exception,
	 * including a null selection slot, returns null rather than partial JSON.
	 */
	public static JSONObject buildResultJson(ExamResult examResult, ExamResultSel esels[]) {
		JSONObject js = new JSONObject();
		try {
			JSONObject result = new JSONObject();
			examResult.toJson(result);
			js.put("result", result);
			JSONArray sels = new JSONArray();
			for (int count = 0; count < esels.length; count++) {
				JSONObject sel = new JSONObject();
				esels[count].toJson(sel);
				sels.put(sel);
			}
			js.put("sels", sels);

		} catch (Exception e) {
			e.printStackTrace();
			js = null;
		}
		return js;
	}

	public static ExamOption[] loadOptions(SqliteDataAccess dbHelper, long questionId) {
		return ExaminationRetDao.query(dbHelper, new SqlStatement("pid=" + questionId, false));
	}

	/**
	 * For each selection in order, appends its question to resultList and its options to
	 * detailList (null for type 1), so both lists stay index-aligned with the selections. Every
	 * selection slot must be filled, and both lists only grow until resetSession replaces them.
	 */
	public static void loadDetailLists(SqliteDataAccess dbHelper) {
		for (ExamResultSel sels : getSelections()) {
			ExamGrade grade = ExaminationDao.findById(dbHelper, sels.pid);
			resultList.add(grade);

			if (grade.type == 1) {
				detailList.add(null);
			}

			else {
				ExamOption[] options = loadOptions(dbHelper, grade.recordId);
				detailList.add(options);
			}
		}
	}

	/**
	 * Inserts the current result, then every selection with exaId set to the new row id so each
	 * row links back to the result; returns that id.
	 */
	public static long saveResult(Context context) {
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.open();
		long result = ExamResultDao.insert(dbHelper, getCurrentResult());
		for (ExamResultSel sel : getSelections()) {
			sel.exaId = result;
			ExamResultSelDao.insert(dbHelper, sel);
		}
		dbHelper.close();
		return result;
	}

	public static void setCurrentResult(ExamResult result) {
		currentResult = result;
	}

	public static ExamResultSel[] loadSelections(DbHelper dbHelper, long resultId) {
		return ExamResultSelDao.query(dbHelper,
				new SqlStatement("exaID=" + resultId, false));

	}

	/**
	 * Restores default settings, with userGrade set to 1, and drops the session. It then deletes
	 * all stored results and selections inside one transaction, clears the "set" preferences and
	 * restarts music through SoundManager.mainActivity.
	 */
	public static void clearData(Context context) {
		musicEnabled = 1;
		effectEnabled = 1;
		grade = 0;
		score = 0;
		maxScore = 0;
		status = 0;
		userGrade = 1;

		resetSession();
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.open();
		dbHelper.beginTransaction();
		dbHelper.executeRaw("delete from [InsExamResult]");
		dbHelper.executeRaw("delete from [InsExamResultSel]");
		dbHelper.endTransaction();
		dbHelper.close();
		SharedPreferences.Editor editor = context.getSharedPreferences("set", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();

		SoundManager.mainActivity.startMusic();
	}

	/**
	 * Decrypts the stored "User0" value from "Login" once; later calls return the cached id even
	 * if storage changes.
	 */
	public static String getUserId() {
		if (userId == null) {
			String temp = AppUtils.getStoredValue("Login", "User0", context);
			userId = CryptoUtil.decryptFromHex(temp, "YOUR_CRYPTO_KEY");
		}

		return userId;
	}
}
