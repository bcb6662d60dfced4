/*
 * Pages through an array of insurance policies, one ViewPager page each, starting at the "i" extra
 * and labelled with positions such as 3/5. The array is taken from DataStore under "beans" in
 * onCreate and removed from it in finish. One DbHelper2 connection is opened in onCreate, used
 * while pages are built, and closed in finish. Each page shows a policy's fields with buttons for
 * its attachments, its customer's details, an SMS chat or a call. When the static needRefresh flag
 * is true, onResume rebuilds every page and passes the refresh on to RenewalMagActivity.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.FileRecordDao;
import net.dalveria.model.Insurance;
import net.dalveria.util.DataStore;
import net.dalveria.util.DateUtil;

public class ShowInsuranceInfo extends Activity {

	ViewPager pager;
	/**
	 * While true, getItemPosition reports every page as changed; onResume clears it right after
	 * the rebuild it triggers.
	 */
	public static  boolean needRefresh=false;
	int currentIndex;
	/**
	 * One slot per policy, null until its page is first inflated, then reused whenever the pager
	 * shows that position again.
	 */
	List<View> pageViews=new ArrayList<View>();
	DbHelper2 dbHelper;
	Insurance[] insurances;
	InsurancePagerAdapter pagerAdapter;
	TextView indexText;
	TextView pageNumText;
	
	@Override
	public void finish() {
		// Closes the connection opened in onCreate and drops the shared array, so "beans" must be
		// stored again before this screen is reopened.
		dbHelper.close();
		
		DataStore.getInstance().remove("beans");
		super.finish();
	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_insurance_avtivity);
		this.indexText=(TextView) this.findViewById(R.id.tvIndex);
		this.pageNumText=(TextView) this.findViewById(R.id.tvIndex2);
		dbHelper=new DbHelper2(this);
		dbHelper.open();

		pager=(ViewPager) this.findViewById(R.id.vp);

		// The caller must have stored a non-empty Insurance array under "beans"; a missing one
		// makes the length reads below throw.
		insurances=(Insurance[]) DataStore.getInstance().get("beans");
		currentIndex = getIntent().getIntExtra("i", 0);
		pagerAdapter = new InsurancePagerAdapter();
		pager.setAdapter(pagerAdapter);// 设置适配器
		pager.setCurrentItem(currentIndex);

		// Index 2 of 5 policies shows "3/5" here and "3" in the page number.
		indexText.setText((currentIndex + 1) + "/" + insurances.length);
		pageNumText.setText("" + (currentIndex + 1));
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int selected) {
				// Labels change only when the page really changes, keeping them in step with the
				// arrow buttons and swipes.
				if (currentIndex != selected) {
					currentIndex = selected;
					indexText.setText((currentIndex + 1) + "/"
							+ insurances.length);
					pageNumText.setText("" + (currentIndex + 1));
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}
	
	public void edit(View v){
		// Stores the array again under "beans" for LookInsuranceDetails, which opens the current
		// policy in edit mode.
		DataStore.getInstance().put("beans", insurances);
		Intent intent=new Intent(this,LookInsuranceDetails.class);
		intent.putExtra("index", currentIndex);
		intent.putExtra("edit_mode", true);
		startActivity(intent);
	}

	class InsurancePagerAdapter extends PagerAdapter {
		Context context =ShowInsuranceInfo.this;

		LayoutInflater inflater;

		public InsurancePagerAdapter(){
			// Fills one empty slot per policy so getCount matches the array before any page is
			// built.
			for (int i = 0; i < insurances.length; i++) {
				pageViews.add(null);
			}
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * POSITION_NONE makes the pager destroy and recreate each page instead of keeping the old
		 * views.
		 */
		public int getItemPosition(Object object) {
			if(needRefresh)
				return POSITION_NONE;
			return super.getItemPosition(object);
		};

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void notifyDataSetChanged() {
			// Emptying the cache forces every recreated page to be inflated again from the current
			// array.
			pageViews.clear();
			for (int i = 0; i < insurances.length; i++) {
				pageViews.add(null);
			}
			super.notifyDataSetChanged();
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {			
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page's own view is detached: notifyDataSetChanged resets the pageViews slots to
			// null before the old pages are destroyed. Until then a cached view is reattached later.
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, final int position) {

			if (pageViews.get(position) == null) {
				final Insurance k_currn = insurances[position];

				View view=inflater.inflate(R.layout.show_insurance_pageritem,null);
				//初始显示数据


				TextView e1=(TextView) view.findViewById(R.id.e1);
				TextView e2=(TextView) view.findViewById(R.id.e2);
				TextView e3=(TextView) view.findViewById(R.id.e3);
				TextView e4=(TextView) view.findViewById(R.id.e4);
				TextView e5=(TextView) view.findViewById(R.id.e5);

				TextView e6=(TextView) view.findViewById(R.id.e6);
				TextView e7=(TextView) view.findViewById(R.id.e7);
				TextView e8=(TextView) view.findViewById(R.id.e8);
				TextView e9=(TextView) view.findViewById(R.id.e9);
				TextView e10=(TextView) view.findViewById(R.id.e10);

				e1.setText(k_currn.policyNo);
				e2.setText(k_currn.productName);
				e3.setText(DateUtil.format(k_currn.startDate, "yyyy-MM-dd"));	
				e4.setText(DateUtil.format(k_currn.endDate, "yyyy-MM-dd"));
				e5.setText(k_currn.holderName);
				e6.setText(k_currn.insuredName);
				e7.setText(k_currn.amount+"");	
				e8.setText(k_currn.premium+"");
				e9.setText(k_currn.tel);
				e10.setText(DateUtil.formatDefault(k_currn.payDate));	

				//查询附件记录

				SqlQuery searchQuery=new SqlQuery("rs_id="+k_currn.id+" and rs_tbl='Insure'", false);
				// The attachment query is limited to this policy's id with table tag Insure.
				FileRecordDao.load(dbHelper, searchQuery,null);

				view.findViewById(R.id.btnMedia).setOnClickListener
				(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ShowInsuranceInfo.this,FileRecord_UploadActivity.class);
						String relatedName=k_currn.policyNo+" "+k_currn.productName;
						String relatedInfo="编号:"+k_currn.id;
						intent.putExtra("rs_id", k_currn.id);
						intent.putExtra("rs_tbl", "Insure");
						intent.putExtra("cus_id",k_currn.customerId);
						intent.putExtra("welfare", relatedName);
						intent.putExtra("welfare2", relatedInfo);
						startActivity(intent);
					}
				});

				//点击查看客户资料
				view.findViewById(R.id.curdetalsbtn).setOnClickListener
				(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DataStore store = DataStore.getInstance();
						store.put("customer", k_currn.customerId);
						ShowInsuranceInfo.this.startActivity(new Intent(
								ShowInsuranceInfo.this, CustomerSearchResultAct.class)
								.putExtra("candetail", false));
					}
				});

				//点击短信发送当前保单客户
				view.findViewById(R.id.smsbtn1).setOnClickListener
				(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Valid numbers are 11 characters starting with 1: "13800138000" passes,
						// while null or "0105551234" shows the error toast.
						if (k_currn.tel==null|| k_currn.tel.length() != 11 || k_currn.tel.indexOf("1") != 0)
							Toast.makeText(getApplicationContext(), "电话号码有误", Toast.LENGTH_LONG).show();
						else
						{
							Intent intent =new Intent(ShowInsuranceInfo.this,SMSChatActivity.class);
							// ID0 is sent as a string because SMSChatActivity parses it with
							// Long.parseLong.
							intent.putExtra("ID0",""+k_currn.customerId);
							intent.putExtra("text", k_currn.tel);
							startActivity(intent);
						}
					}
				});

				//点击拨打当前客户的保单上的手机号
				view.findViewById(R.id.callbtn1).setOnClickListener
				(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Invalid numbers go to phoneNumberCheck; only numbers that pass start a
						// call.
						if (k_currn.tel==null|| k_currn.tel.length() != 11 || k_currn.tel.indexOf("1") != 0)
							TelStringUtil.phoneNumberCheck(ShowInsuranceInfo.this,k_currn.tel);
						else
						{
							TelStringUtil.onCallPhone(ShowInsuranceInfo.this,k_currn.tel);
						}

					}
				});


				// Cached so later visits to this position reuse the page.
				pageViews.set(position, view);
			}
			// The same view is added to the pager and returned as the page key.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Labels are reset first, then notifyDataSetChanged rebuilds the pages while needRefresh
		// is still true, which getItemPosition depends on.
		if(needRefresh){
			System.out.println( "fuck:"+insurances[currentIndex].policyNo);
			indexText.setText((currentIndex + 1) + "/" + insurances.length);
			pageNumText.setText("" + (currentIndex + 1));
			pagerAdapter.notifyDataSetChanged();
			needRefresh=false;		
			// Clearing this screen's flag and setting RenewalMagActivity's passes the refresh on
			// to that screen.
			RenewalMagActivity.needsRefresh=true;
		}
	}

	public void rightpager(View v) {
		// Stays within range; onPageSelected then updates currentIndex and the labels.
		if (currentIndex + 1 < insurances.length) {
			pager.setCurrentItem(currentIndex + 1);
		}

	}

	public void leftpager(View v) {
		if (currentIndex  > 0) {
			pager.setCurrentItem(currentIndex - 1);
		}

	}

	public void back(View v) {
		finish();
	}
}
