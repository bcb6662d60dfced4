/*
 * Handles a tap on an answer during a game. It first checks that 1.5 seconds have passed since the
 * last answer or question, then stops the countdown. It records an ExamResultSel for the current
 * question in GameConfig's shared selections array and scores it. Finally it plays a sound and
 * asks GameActivity to reveal the answer and refresh the view.
 */
package com.velmeto.UIGame;

import android.view.View;

import cn.com.dalveria.model.ExamOption;
import cn.com.dalveria.model.ExamResultSel;

final class AnswerClickListener implements View.OnClickListener {
	final GameActivity activity;
	ExamResultSel selection;

	AnswerClickListener(GameActivity instance) {
		super();
		activity = instance;
		selection = null;
	}

	@Override
	public final void onClick(View view) {
		// The check against activity.elapsed drops taps that come too soon; a tap 1200 ms after
		// the last one is ignored, and nothing is recorded.
		if (System.currentTimeMillis() - activity.elapsed >= 1500)// 点击再出题不能1.5s
		{
			activity.elapsed = System.currentTimeMillis();
			// Removing the pending timerTask stops the countdown, so it cannot also post the
			// timeout message for this question.
			activity.timerHandler.removeCallbacks(activity.timerTask);

			int chosen;
			boolean correct;

			// A fresh selection replaces any earlier one at this index in the shared array, which
			// GameConfig.saveResult later writes out.
			GameConfig.getSelections()[activity.currentIndex] = new ExamResultSel();
			selection = GameConfig.getSelections()[activity.currentIndex];
			selection.exaId = activity.currentRecord.id;

			// For type 0 questions the view tag is an ExamOption. Otherwise the tag's text is
			// parsed as an option number and the question's recordId becomes pid; a non-numeric
			// tag throws NumberFormatException here.
			if (GameConfig.session.type == 0) {
				ExamOption selected = (ExamOption) view.getTag();
				selection.selectId = selected.index;
				selection.pid = selected.parentId;
				chosen = selected.index;
			} else {
				selection.pid = activity.questions[activity.currentIndex].recordId;
				selection.selectId = Integer.parseInt("" + view.getTag());
				chosen = selection.selectId;
			}
			
			if (activity.questions[activity.currentIndex].resultIndex == chosen) // 选择正确
			{
				correct = true;
			} else {
				correct = false;
			}

			if (correct) {
				if (GameConfig.effectEnabled == 1) {
					SoundManager.soundPool.play(SoundManager.foregroundId, 1.f, 1.f, 0, 0, 1.0f);
				}
				selection.isTrue = 1;			
				// A correct type 0 answer adds scoreA (4) and any other adds scoreB (2).
				activity.currentRecord.score = activity.currentRecord.score + (GameConfig.session.type == 0 ? GameConfig.scoreA : GameConfig.scoreB);
				
				if (GameConfig.session.type == 0) {
					activity.currentRecord.type0TrueCount++;
				}
				activity.currentRecord.trueCount++;
			} else {
				if (GameConfig.effectEnabled == 1) {
					SoundManager.soundPool.play(SoundManager.backgroundId, 1f, 1f, 0, 0, 1.0f);
				}
				selection.isTrue = 0;
			}

			activity.showAnswer(chosen, correct);
			activity.updateView();
		}
	}
}
