/*
 * Pages through the policies held by a ShowInsuranceInfo activity, building one detail view per
 * policy on first demand. The owner's items list is the view cache: it holds one slot per entry in
 * owner.insurances, null until instantiateItem inflates and fills that page, and the same view is
 * reused afterwards. notifyDataSetChanged empties the cache so every page is rebuilt.
 * getItemPosition reports POSITION_NONE while ShowInsuranceInfo.needRefresh is set, so the
 * ViewPager drops its current pages.
 */
package com.velmeto.Views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

final class InsurancePagerAdapter extends PagerAdapter {
    final ShowInsuranceInfo owner;
    Context context;
    LayoutInflater inflater;
    
    public InsurancePagerAdapter(ShowInsuranceInfo activity) {
    	this.owner = activity;
    	context = activity;
    	
    	// One null slot per policy makes getCount equal insurances.length and marks every page as
    	// not yet built.
    	for (int i = 0; i < activity.insurances.length; i++) {
    		activity.items.add(null);
    	}
        
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return owner.items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return ShowInsuranceInfo.needRefresh ? POSITION_NONE : super.getItemPosition(object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {        
        // Only a null slot is built; later calls reuse the cached view, so its text shows the data
        // as it was at first build.
        if (owner.items.get(position) == null) {
        	InsuranceRecord insurance = owner.insurances[position];
        	View item = inflater.inflate(R.layout.show_insurance_pageritem, null);
			TextView e1 = (TextView) item.findViewById(R.id.e1);
			TextView e2 = (TextView) item.findViewById(R.id.e2);
			TextView e3 = (TextView) item.findViewById(R.id.e3);
			TextView e4 = (TextView) item.findViewById(R.id.e4);
			TextView e5 = (TextView) item.findViewById(R.id.e5);
			TextView e6 = (TextView) item.findViewById(R.id.e6);
			TextView e7 = (TextView) item.findViewById(R.id.e7);
			TextView e8 = (TextView) item.findViewById(R.id.e8);
			TextView e9 = (TextView) item.findViewById(R.id.e9);
			TextView e10 = (TextView) item.findViewById(R.id.e10);
			e1.setText(insurance.name);
			e2.setText(insurance.secondName);
			e3.setText(DateUtil.formatDate(insurance.bornTime, "yyyy-MM-dd"));
			e4.setText(DateUtil.formatDate(insurance.insuranceDate, "yyyy-MM-dd"));
			e5.setText(insurance.insuranceCompany);
			e6.setText(insurance.insuranceType);
			e7.setText(insurance.insuranceCost + "");
			e8.setText(insurance.timeLimit + "");
			e9.setText(insurance.description);
			e10.setText(DateUtil.formatDate(insurance.lastFeeDate));
			
			String sql = "rs_id=" + insurance.recordId + " and rs_tbl='Insure'";
			SqlStatement statement = new SqlStatement(sql, false);
			CustomerAttachDao.queryCustomerAttachs(owner.dbHelper, statement, null);
			
			item.findViewById(R.id.btnMedia).setOnClickListener(
					new InsuranceMediaClickListener(this, insurance));
			item.findViewById(R.id.curdetalsbtn).setOnClickListener(
					new InsuranceCustomerClickListener(this, insurance));
			item.findViewById(R.id.smsbtn1).setOnClickListener(
					new InsuranceSmsClickListener(this, insurance));
			item.findViewById(R.id.callbtn1).setOnClickListener(
					new InsuranceCallClickListener(this, insurance));
			owner.items.set(position, item);
		}

		// The cached view is also the returned page key, which is why isViewFromObject compares by
		// identity.
		container.addView((View) owner.items.get(position));
		return owner.items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
    	return (view == object);
	}
	
	@Override
	public void notifyDataSetChanged() {
    	// The cache is reset before super is called, so when the pager queries again it finds one
    	// fresh null slot per current policy.
    	owner.items.clear();
    	for (int i = 0; i < owner.insurances.length; i++) {
    		owner.items.add(null);
    	}
    	
    	super.notifyDataSetChanged();
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
