/*
 * Builds every review page up front, one per graded question, from the shared lists and selections
 * in GameConfig, and then serves those ready-made views to a ViewPager. The constructor pairs
 * entry j of GameConfig.resultList with entry j of GameConfig.detailList, so the two lists must be
 * index-aligned. It then finds the player's selection whose pid matches the question's recordId.
 * Four-option questions show the option texts and mark the right and chosen answers. Other
 * questions hide the answer list and mark the true/false buttons. The pager callbacks only add and
 * remove these cached views.
 */
package com.velmeto.UIGame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.model.ExamGrade;
import cn.com.dalveria.model.ExamOption;
import cn.com.dalveria.model.ExamResultSel;
import net.dalveria.bxmm.R;

public final class QuizPagerAdapter extends PagerAdapter {
	/**
	 * Inflated pages in question order; its size is the page count and its index is the pager
	 * position.
	 */
	List pageViews;

	public QuizPagerAdapter(Context context) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		// All three sources are read once here, so later changes to GameConfig do not reach an
		// adapter that is already built.
		List<ExamGrade> resultList = GameConfig.resultList;
		List<ExamOption[]> examlist = GameConfig.detailList;
		ExamResultSel[] selections = GameConfig.getSelections();

		pageViews = new ArrayList();

		for (int j = 0; j < resultList.size(); j++) {
			ExamGrade er = resultList.get(j);
			ExamOption[] eos = examlist.get(j);
			ExamResultSel ers = null;
			// Takes the first selection whose pid equals this question's recordId.
			for (int i = 0; i < selections.length; i++) {
				if (selections[i].pid == er.recordId || i > selections.length) {
					ers = selections[i];
					break;
				}
			}
			View page = mInflater.inflate(R.layout.pager_item, null);
			((TextView) page.findViewById(R.id.TVtitle)).setText(er.content);
			((TextView) page.findViewById(R.id.TVdesc)).setText(er.description);
			// Type 0 is the four-option layout; any other type uses the true/false layout.
			if (er.type == 0) {
				((TextView) page.findViewById(R.id.TVanswer1)).setText(eos[0].content);
				((TextView) page.findViewById(R.id.TVanswer2)).setText(eos[1].content);
				((TextView) page.findViewById(R.id.TVanswer3)).setText(eos[2].content);
				((TextView) page.findViewById(R.id.TVanswer4)).setText(eos[3].content);
				// The correct option's text view is found by name, so resultIndex 3 resolves
				// TVanswer3, which is then coloured green.
				TextView rt = (TextView) page.findViewById(context.getResources().getIdentifier(
						"TVanswer" + er.resultIndex, "id", "net.dalveria.bxmm"));
				rt.setTextColor(0xff00ff00);
				// 1 -> 'a', 2 -> 'b', ...
				char ca = (char) (96 + ers.selectId);
				// A correct pick draws the "_t" image on that option's icon; for example selectId
				// 2 sets IV2 to drawable b_t.
				if (ers.selectId == er.resultIndex) {
					ImageView myImage = (ImageView) page.findViewById(context.getResources().getIdentifier(
							"IV" + ers.selectId, "id", "net.dalveria.bxmm"));
					myImage.setImageResource(context.getResources().getIdentifier(ca + "_t", "drawable",
							"net.dalveria.bxmm"));
				} else if (ers.selectId > 0) {
					// A wrong pick with selectId above 0 draws the "_f" image instead, and
					// selectId 0 leaves every icon unmarked.
					ImageView myImage = (ImageView) page.findViewById(context.getResources().getIdentifier(
							"IV" + ers.selectId, "id", "net.dalveria.bxmm"));
					myImage.setImageResource(context.getResources().getIdentifier(ca + "_f", "drawable",
							"net.dalveria.bxmm"));
				}
			} else {
				((LinearLayout) page.findViewById(R.id.LLanswers)).setVisibility(View.GONE);
				((RelativeLayout) page.findViewById(R.id.RLft)).setVisibility(View.VISIBLE);
				// When the answer is right, both buttons are reset to their "_0" images and the
				// chosen one (selectId 0 is false, any other value is true) gets "_btn_sel_1".
				// When it is wrong, the "_1" and "_btn_sel_0" images are used.
				if (ers.selectId == er.resultIndex) {
					((ImageView) page.findViewById(R.id.IVfalse)).setImageResource(R.drawable.false_btn_0);
					((ImageView) page.findViewById(R.id.IVtrue)).setImageResource(R.drawable.true_btn_0);
					ImageView iv = (ImageView) page.findViewById(context.getResources().getIdentifier(
							"IV" + ((ers.selectId == 0) ? "false" : "true"), "id", "net.dalveria.bxmm"));
					iv.setImageResource(context.getResources().getIdentifier(
							((ers.selectId == 0) ? "false" : "true") + "_btn_sel_1", "drawable", "net.dalveria.bxmm"));
				} else {
					((ImageView) page.findViewById(R.id.IVfalse)).setImageResource(R.drawable.false_btn_1);
					((ImageView) page.findViewById(R.id.IVtrue)).setImageResource(R.drawable.true_btn_1);
					ImageView iv = (ImageView) page.findViewById(context.getResources().getIdentifier(
							"IV" + ((ers.selectId == 0) ? "false" : "true"), "id", "net.dalveria.bxmm"));
					iv.setImageResource(context.getResources().getIdentifier(
							((ers.selectId == 0) ? "false" : "true") + "_btn_sel_0", "drawable", "net.dalveria.bxmm"));
				}
			}
			// Every page is stored even if it is never shown, so memory grows with the number of
			// questions.
			this.pageViews.add(page);
		}
	}

	@Override
	public final int getCount() {

		// Fixed after construction, because no code here adds or removes pages later.
		return this.pageViews.size();
	}

	/**
	 * Attaches the cached page for this position and returns the view itself as the key, which
	 * isViewFromObject relies on.
	 */
	@Override
	public final Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) this.pageViews.get(position));
		return this.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem hands back the view itself as the key.
		return view == object;
	}

	/**
	 * Detaches the view but keeps it in pageViews, so the same instance can be added again when
	 * the position comes back.
	 */
	@Override
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) this.pageViews.get(position));
	}
}
