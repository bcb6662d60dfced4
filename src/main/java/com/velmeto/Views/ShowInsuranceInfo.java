/*
 * Pages through an array of InsuranceRecord that the caller puts into ObjectCache under "beans",
 * starting at the intent's "i" index. The left and right buttons move the ViewPager one page,
 * staying within bounds. edit hands the array and the current index to LookInsuranceDetails, and
 * onResume redraws when the static needRefresh flag has been set elsewhere. finish closes the
 * database and removes "beans" from the cache.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

/**
 * 保险查询
 * 
 */
public class ShowInsuranceInfo extends Activity {

	DbHelper dbHelper;
	ViewPager pager;
	List items = new ArrayList();
	InsurancePagerAdapter pagerAdapter;
	InsuranceRecord[] insurances;
	TextView indexText;
	TextView indexText2;
	int currentIndex = 0;

	public static boolean needRefresh = false;

	@Override
	protected void onCreate(final Bundle v) {
		super.onCreate(v);

		this.setContentView(R.layout.show_insurance_avtivity);

		this.indexText = (TextView) this.findViewById(R.id.tvIndex);
		this.indexText2 = (TextView) this.findViewById(R.id.tvIndex2);

		this.dbHelper = new DbHelper(this);
		this.dbHelper.open();

		this.pager = (ViewPager) this.findViewById(R.id.vp);
		// Must be in the cache before this activity starts; a missing entry leaves insurances
		// null, and the length read below then throws.
		this.insurances = (InsuranceRecord[]) ObjectCache.getInstance().get(
				"beans");
		this.currentIndex = getIntent().getIntExtra("i", 0);
		this.pagerAdapter = new InsurancePagerAdapter(ShowInsuranceInfo.this);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setCurrentItem(this.currentIndex);
		// Labels are one-based: index 2 of 5 records shows "3/5" and "3".
		this.indexText.setText((this.currentIndex + 1) + "/"
				+ this.insurances.length);
		this.indexText2.setText("" + (this.currentIndex + 1));
		this.pager.setOnPageChangeListener(new InsurancePageListener(this));
		
	}

	public void leftpager(final View v) {
		if (this.currentIndex > 0) {
			this.pager.setCurrentItem(this.currentIndex - 1);
		}

	}

	public void rightpager(final View v) {
		// Stops at the last page: with 5 records, index 4 cannot advance.
		if (this.currentIndex + 1 < this.insurances.length) {
			this.pager.setCurrentItem(this.currentIndex + 1);
		}
	}

	public void back(final View v) {
		this.finish();
	}

	public void edit(final View v) {
		// Put back under "beans" so the details screen can read the same array.
		ObjectCache.getInstance().put("beans", this.insurances);
		final Intent intent = new Intent(ShowInsuranceInfo.this,
				LookInsuranceDetails.class);
		intent.putExtra("index", this.currentIndex);
		intent.putExtra("edit_mode", true);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ShowInsuranceInfo.needRefresh) {
			
			System.out.println("fuck:"+this.insurances[this.currentIndex].name);
			this.indexText.setText((this.currentIndex + 1) + "/"
					+ this.insurances.length);
			this.indexText2.setText("" + (this.currentIndex + 1));
			this.pagerAdapter.notifyDataSetChanged();
			// Cleared so the next resume does not redraw again, and RenewalMagActivity is told its
			// data changed.
			ShowInsuranceInfo.needRefresh = false;
			RenewalMagActivity.dataChanged = true;
		}
	}

	@Override
	public void finish() {
		this.dbHelper.close();
		ObjectCache.getInstance().remove("beans");
		super.finish();
	}

}
