/*
 * Handles timer messages for GameActivity. Message 2 moves to the next question, or shows the
 * result dialog after the last one; message 0 records a timeout; message 1 is ignored.
 */
package com.velmeto.UIGame;

import android.os.Handler;
import android.os.Message;

import cn.com.dalveria.model.ExamResultSel;

final class GameHandler extends Handler {
	final GameActivity activity;
	ExamResultSel selection = null;

	GameHandler(GameActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1) {

			if (msg.what == 2) {
				// With 20 questions, index 19 + 1 equals the total, so the result dialog is shown
				// instead of another question.
				if (activity.currentIndex + 1 < GameConfig.getTotalCount()) {
					activity.nextQuestion();
				} else {
					activity.showResultDialog();
				}
			} else if (msg.what == 0) {// 时间到：记录为未作答并显示答案
				// A timeout is stored as selectId -1 and marked wrong, and showAnswer gets -1 as
				// the chosen option.
				GameConfig.getSelections()[activity.currentIndex] = new ExamResultSel();
				selection = GameConfig.getSelections()[activity.currentIndex];
				selection.pid = activity.questions[activity.currentIndex].recordId;
				selection.selectId = -1;
				selection.isTrue = 0;
				selection.exaId = activity.currentRecord.id;
				activity.showAnswer(-1, false);
			}
		}
	}
}
