/*
 * Handles the confirm button of the end-of-game dialog. It updates the best score and the unlocked
 * grade in preferences, saves the result and selections to SQLite, and starts UpResultService to
 * upload when a network and receiver are available. Finally it opens the wrong-answer review or
 * the result screen and finishes GameActivity.
 */
package com.velmeto.UIGame;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;

final class ResultDialogListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	ResultDialogListener(GameActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int best = activity.getSharedPreferences("set", Context.MODE_PRIVATE)
				.getInt("grade" + activity.currentRecord.gradeId + "_max_score", 0);
		SharedPreferences.Editor editor = activity.getSharedPreferences("set", Context.MODE_PRIVATE).edit();

		// The best score is kept per grade under a key such as "grade1_max_score", and it is only
		// ever raised.
		if (activity.currentRecord.score > best) {
			editor.putInt("grade" + activity.currentRecord.gradeId + "_max_score",
					activity.currentRecord.score);
		}
		int pass = GameConfig.getPassScore();
		// Unlocks the next grade only when the user passes their current highest grade, capped at
		// 3. For example, a grade 1 score of 48 or more stores user_grade 2.
		if (activity.currentRecord.score >= pass
				&& activity.currentRecord.gradeId == GameConfig.userGrade
				&& GameConfig.userGrade != 3) {
			editor.putInt("user_grade", GameConfig.userGrade + 1);
		}
		editor.commit();
		// sendId is filled from pid here because getCurrentResult leaves it null.
		GameConfig.getCurrentResult().sendId = GameConfig.pid;
		long resultId = GameConfig.saveResult(activity);
		GameConfig.getCurrentResult().id = resultId;
		
		if(GameConfig.isNetworkReadyForPid(activity)){
			Intent tint = new Intent(activity,UpResultService.class);
			tint.putExtra("resultId", resultId);
			activity.startService(tint);
		}
	
		// An allCorrect value of 0 leads to the review of wrong answers; anything else leads to
		// the result screen.
		if (activity.allCorrect == 0) {
			Intent intent = new Intent(activity, ShowFalseActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, ResultActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
