/*
 * Builds one detail page per entry of ShowDayDetils.dayList for a ViewPager, inflating each page
 * at most once and caching it in the activity's pageViews list. Each page fills label/value
 * DetailItem rows from the database record chosen by the entry's dayType: visit appointment,
 * schedule, birthday, renewal or note. It also wires the SMS, call, customer-detail, media and
 * image buttons. After DeleteEntryClickListener shrinks the lists, getItemPosition and destroyItem
 * let notifyDataSetChanged drop the deleted page. onResult reacts to voice and image results for
 * the page at the activity's currentIndex.
 */
package net.velmeto.Calendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.controls.DownloadCallback;
import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.InsuranceDao;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.model.CalendarDao;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;
import cn.com.dalveria.model.TermRecord;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.LookImageDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;

final class DayPagerAdapter extends PagerAdapter implements DownloadCallback
{
	/**
	 * The same object as activity, kept as a Context for inflation and for the media listeners'
	 * setClass calls.
	 */
	Context context;
    final ShowDayDetils activity;
	/**
	 * One DayDetailAdapter slot per page, indexed like dayList; a slot stays null until its page
	 * is built.
	 */
	List adapters;
    LayoutInflater inflater;
    /**
     * Set by DeleteEntryClickListener to the page it just removed from pageViews, so destroyItem
     * can still detach that view from the pager; null otherwise.
     */
    View currentView;
    ImageView imageView;

    public DayPagerAdapter(ShowDayDetils activity0) {
        super();
        activity = activity0;
        context = activity0;
        currentView = null;
        adapters = new ArrayList();
        inflater = LayoutInflater.from(context);
        // Pads pageViews and adapters with one null per entry so instantiateItem can get and set
        // by position. dayList must already be filled and pageViews must start empty, or the
        // indexes drift apart.
        for (int i = 0; i < activity.dayList.size(); i++)
        {
        	activity.pageViews.add(null);
        	adapters.add(null);
        }
    }

    // page count
    @Override
    public int getCount() {
        return activity.dayList.size();
    }

    // -2: the page is always rebuilt
    @Override
    public int getItemPosition(Object object) {
    	// -2 is PagerAdapter.POSITION_NONE, so every page is re-requested on notifyDataSetChanged.
    	// instantiateItem then returns the cached view, so only slots without one are inflated
    	// again.
    	return -2;
    }
    
    // builds the page view at the given position
    @Override
    public Object instantiateItem(ViewGroup cnt, int i) {
    	// Builds only on the first request for this position; a cached page skips straight to
    	// being re-added to the container.
    	if (activity.pageViews.get(i) == null)
    	{
	    	DayListClass dli = (DayListClass) activity.dayList.get(i);
	    	// Inflated with no parent because the page is added to the container at the end of
	    	// this method.
	    	View pageView = inflater.inflate(R.layout.show_day_detils_pager_item, null);
	    	ListView listView = (ListView)pageView.findViewById(R.id.cornerListView1);
            // Filled by the switch below; an unknown dayType leaves it empty and the page shows no
            // rows.
            List items = new ArrayList();

            DayDetailAdapter adapter = new DayDetailAdapter(this, items);
            adapters.set(i, adapter);

            
            final Button smsbtn = (Button) pageView.findViewById(R.id.smsbtn1);
            final Button callbtn = (Button) pageView.findViewById(R.id.callbtn1);
            // These three listeners read dli.dayTime as the customer id, whereas the record
            // lookups below use dli.dayId.
            smsbtn.setOnClickListener(new SmsClickListener(this,dli));
            callbtn.setOnClickListener(new CallClickListener(this,dli));
            final Button dbtn = (Button) pageView.findViewById(R.id.curdetalsbtn);
            dbtn.setOnClickListener(new CustomerDetailClickListener(this,dli));

            TextView sjtext = (TextView) pageView.findViewById(R.id.sjtext);
            String title;
            switch (dli.dayType) {
            case 1:
            	// Case 1 reads the visit by dayId and its customer by the visit's customerId; a
            	// missing customer shows the placeholder name instead of failing.
            	OrderRecord entry = CusVisitDao.queryCusVisitById(activity.db, dli.dayId);
                CustomerRecord cr = CustomerDao.findCustomer(activity.db, entry.customerId);
                title = "客户已删除";
                if (cr != null)
                {
                	title = cr.name;
                }
                items.clear();
                items.add(new DetailItem(activity, "客户姓名:", title));
                items.add(new DetailItem(activity, "拜访时间:", DateUtil.formatDate(entry.createTime)));
                items.add(new DetailItem(activity, "拜访结果:", Labels.refusalReasonLabel(entry.result)));
                
                View btnMedia = pageView.findViewById(R.id.btnMedia);
    			btnMedia.setOnClickListener(new MediaClickListener(this,entry));
    			btnMedia.setVisibility(View.VISIBLE);
                
                // desc0 keeps the description up to the first '&', excluding it. desc1 keeps
                // everything from that '&' on, because add never resets. With no '&', desc0 is the
                // whole text and desc1 stays empty.
                String desc0 = "";
                String desc1 = "";
                char[] chardesc = entry.description.toCharArray();
                for (int x = 0; x < chardesc.length; x++)
                {
                	if (chardesc[x] == '&'){
                		break;
                	}
                	desc0 = desc0 + chardesc[x];
                }
                
                chardesc = entry.description.toCharArray();
                boolean add = false;
                for (int x = 0; x < chardesc.length; x++)
                {
                	if (chardesc[x] == '&')
                	{
                		add = true;
                	}
                	if (add)
                	{
                		desc1 = desc1 + chardesc[x];
                	}
                }
                // Strips the leading marker from desc1; for example "met&预约详情:call back" gives
                // desc0 "met" and desc1 "call back".
                desc1 = desc1.replace("&预约详情:", "");
            	items.add(new DetailItem(activity, "拜访详情:", desc0));
                items.add(new DetailItem(activity, "预约类型:", Labels.trackedContactMethodLabel(entry.orderType)));
            	items.add(new DetailItem(activity, "预约时间:", DateUtil.formatDate(entry.orderTime) + ""));
            	items.add(new DetailItem(activity, "预约详情:", desc1));
                // Visits have a linked customer, so the contact and detail buttons are shown.
                dbtn.setVisibility(View.VISIBLE);
                smsbtn.setVisibility(View.VISIBLE);
                callbtn.setVisibility(View.VISIBLE);
                break;
            	
            case 2:
            	TermRecord wkc = CalendarDao.getById(activity.db, dli.dayId);
                items.clear();
                items.add(new DetailItem(activity, "标题:", wkc.title));
                items.add(new DetailItem(activity, "日程时间:", DateUtil.formatDate(wkc.beginTime)));
                items.add(new DetailItem(activity, "是否外出:", Labels.outLabel(wkc.isOut)));
                items.add(new DetailItem(activity, "内容:", wkc.content));
                dbtn.setVisibility(View.INVISIBLE);
                smsbtn.setVisibility(View.INVISIBLE);
                callbtn.setVisibility(View.INVISIBLE);
                // dli is the same object held in dayList, so replacing its time with the schedule
                // title is seen by every later reader of that entry.
                dli.time = wkc.title;
                break;
            	
            case 3:
            	// Birthdays use dayId itself as the customer id.
            	CustomerRecord bcr = CustomerDao.findCustomer(activity.db, dli.dayId);
            	String date = DateUtil.formatDate(bcr.birthTime);
            	// Takes the first four characters of the formatted date as the year, so this
            	// relies on formatDate starting with a four-digit year; parseInt throws otherwise.
            	String birthYear = (String) date.subSequence(0, 4);
            	String year_now = DateUtil.formatDate(new Date()).substring(0, 4);

            	// Age is the plain year difference, ignoring month and day, so a customer whose
            	// birthday falls later in the current year is shown one year older.
            	int age = Integer.parseInt(year_now) - Integer.parseInt(birthYear);
            	
                
            	items.clear();
            	items.add(new DetailItem(activity, "客户姓名:", bcr.name));
                items.add(new DetailItem(activity, "客户生日:", date));
                items.add(new DetailItem(activity, "客户年龄:", age + "岁"));
                
            	dbtn.setVisibility(View.VISIBLE);
                smsbtn.setVisibility(View.VISIBLE);
                callbtn.setVisibility(View.VISIBLE);
                break;
            	
            case 4:
            	InsuranceRecord renew = InsuranceDao.queryInsuranceById(activity.db, dli.dayId);
                String customername;
                // Any exception from the lookup falls back to the placeholder name, as a null
                // result does, so the renewal page still builds.
                try {
                    CustomerRecord cst = CustomerDao.findCustomer(activity.db, renew.customerId);
                    if (cst == null) {
                    	customername = "客户已删除";
                    } else customername = cst.name;
                    
                    
                } catch (Exception e) {
                	// 读取客户失败时显示占位名称
                	customername = "客户已删除";
                }
                
    			View btnMedia_1 = pageView.findViewById(R.id.btnMedia);
    			btnMedia_1.setOnClickListener(new InsuranceMediaClickListener(this,renew));
    			btnMedia_1.setVisibility(View.VISIBLE); 
               
                items.clear();
                items.add(new DetailItem(activity, "所属客户:", customername));
                items.add(new DetailItem(activity, "投保日期:", DateUtil.formatDate(renew.insuranceDate)));
                items.add(new DetailItem(activity, "到期日期:", DateUtil.formatDate(renew.lastFeeDate)));
                items.add(new DetailItem(activity, "投保公司:", renew.insuranceCompany));
                items.add(new DetailItem(activity, "保险种类:", renew.insuranceType));
            	// The cost is appended after a yuan sign in whatever string form insuranceCost
            	// has.
            	items.add(new DetailItem(activity, "年缴保费:", "¥" + renew.insuranceCost));
            	items.add(new DetailItem(activity, "投保人:", renew.name));
            	items.add(new DetailItem(activity, "被保人:", renew.secondName));
            	items.add(new DetailItem(activity, "备注:", renew.description));
            	
                
                dbtn.setVisibility(View.VISIBLE);
                smsbtn.setVisibility(View.VISIBLE);
                callbtn.setVisibility(View.VISIBLE);
                break;
                
            case 5:
                NoteRecord info = NoteRecordStore.findNoteRecord(activity.db, dli.dayId);
                items.clear();
        		items.add(new DetailItem(activity, "创建时间:", DateUtil.formatDate(info.createTime)));
                
        		// Note type 0 shows text, 1 an image and 2 a voice recording; any other type shows
        		// only the creation time.
        		switch(info.type){
                
	        		case 0:
	        	        sjtext.setVisibility(View.VISIBLE);
	        	        sjtext.setText(info.content);
	                    break;
	        	        
	        		case 1:
	        			// imageView is a field, so it holds the most recently built image page;
	        			// onResult loads into the current page's own view instead.
	        			imageView = (ImageView)pageView.findViewById(R.id.imageBtn);
	        			imageView.setVisibility(View.VISIBLE);
	        		
	        			sjtext.setVisibility(View.INVISIBLE);

        				
	        			// A missing file falls back to the launcher icon rather than leaving the
	        			// image empty.
	        			File file = new File(info.filePath);
	        			if(file.exists())
	        			{
	        				Bitmap bm = AppUtils.loadBitmap(info.filePath);
	        				imageView.setImageBitmap(bm);
	        			}else
	        			{
	        				imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_launcher));
	        			}

	        			imageView.setOnClickListener(new ImageClickListener(this, info));
	        			break;
	        			
	        		
	        		case 2:
	        			sjtext.setVisibility(View.VISIBLE);
	        		    sjtext.setText("点击我播放");
	        		    // Voice notes show a tap prompt in place of content; this listener gets
	        		    // only the adapter, not the note.
	        		    sjtext.setOnClickListener(new VoiceFileClickListener(this));
	                    break;

        		
                }
                
                dbtn.setVisibility(View.INVISIBLE);
                smsbtn.setVisibility(View.INVISIBLE);
                callbtn.setVisibility(View.INVISIBLE);
                break;
            }
            

            // Attached after the switch so the list view is given the finished rows.
            listView.setAdapter(adapter);
            activity.pageViews.set(i, pageView);
    	}
    	// Cached or new, the page is added to the container on every call; destroyItem removes it
    	// again.
    	cnt.addView((View) activity.pageViews.get(i));
        return activity.pageViews.get(i);
    }
    
    @Override
	public void onResult(int recode, int resultCode) {
    	// recode is unused. Both branches look up the note for the entry at currentIndex, so they
    	// assume the current page is a note, and any failure is swallowed. Code 1 opens
    	// VoiceContols with the note's file path.
    	if (resultCode == 1)
    	{
    		try{
	    		DayListClass dli = (DayListClass) activity.dayList.get(activity.currentIndex);
	            String path = NoteRecordStore.findNoteRecord(
	                    activity.db, dli.dayId).filePath;
	            Intent i = new Intent();
	            i.putExtra("voice",path);
        		i.setClass(activity, VoiceContols.class);
        		activity.startActivity(i);	
    		}catch(Exception e)
        	{
        		
        	}
    	}
    	try{
	    	// Code 2 reloads the current page's image and then opens it in the full-screen viewer.
	    	if (resultCode == 2){
	    			DayListClass dli = (DayListClass) activity.dayList.get(activity.currentIndex);
	                String path = NoteRecordStore.findNoteRecord(
	                        activity.db, dli.dayId).filePath;
	                
	                File file = new File(path);
	                View page = (View) activity.pageViews.get(activity.currentIndex);
	                // Reads the image view from the current page's cached view, not the imageView
	                // field, which may belong to another page. An unbuilt page skips the reload
	                // but still opens the viewer.
	                ImageView iv = page == null ? null : (ImageView) page.findViewById(R.id.imageBtn);
	                if (iv != null)
	                {
	    			if(file.exists())
	    			{
	    				Bitmap bm = AppUtils.loadBitmap(path);
	    				iv.setImageBitmap(bm);
	    			}else
	    			{
	    				iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_launcher));
	    			}
	                }

        			Intent i = new Intent();
        			i.putExtra("index", -1);
        			i.putExtra("url", path);
        			i.setClass(activity, LookImageDetail.class);
        			activity.startActivity(i);
	    	}
        	}catch(Exception e)
        	{
        		
        	}
	}
 

    // whether the view belongs to the page object
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so identity is the test.
        return view == obj;
    }

    // removes the page view at the given position
    @Override
    public void destroyItem(ViewGroup cnt, int i, Object obj) {
    	// After a delete the list can be shorter than the position being destroyed, so
    	// out-of-range positions are skipped.
    	if (i < activity.pageViews.size())
    		cnt.removeView((View) activity.pageViews.get(i));
    	// Detaches the page that a delete took out of pageViews, once, then clears the reference.
    	if (currentView != null)
    	{
    		try{
    			cnt.removeView(currentView);
    			currentView = null;
    			}catch(Exception e){
    				
    			}
    	}
    	
    }
}
