/*
 * Builds one page per record in ActDetailShow.beans. For each page, instantiateItem opens a
 * DbHelper and loads the detail row for the record's type (visit, call or SMS). It then inflates
 * the matching layout, fills it in and attaches the phone, SMS and customer listeners, plus the
 * media or voice listener where the layout has one. Built views are cached in views at the same
 * index as beans, so a delete must remove the entry from both lists.
 */
package com.velmeto.detail;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.CallTelLogDao;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.SmsStore;
import cn.com.dalveria.model.UploadRecord;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;

final class RecordPagerAdapter extends PagerAdapter {
	final ActDetailShow owner;

	/**
	 *         删除记录时缓存被删除页面的view，在销毁页面时移除
	 */
	View pendingView;
	/**
	 * 各页面的view缓存
	 */
	List<View> views = new ArrayList<View>();

	LayoutInflater inflater;

	/**
	 * Fills views with one null slot per record, so that views.set(position, ...) in
	 * instantiateItem has an index to write to.
	 */
	public RecordPagerAdapter(ActDetailShow actDetailShow) {
		owner = actDetailShow;
		inflater = actDetailShow.getLayoutInflater();
		views.clear();
		for (int i = 0; i < actDetailShow.beans.size(); i++) {
			views.add(null);
		}
	}

	// 页数
	@Override
	public int getCount() {
		return owner.beans.size();
	}

	// 数据变化后重建所有页面
	@Override
	public int getItemPosition(Object object) {

		// -2 is PagerAdapter.POSITION_NONE, which reports every page as gone. After
		// notifyDataSetChanged the pager destroys and re-creates all pages, which picks up the
		// shorter beans list and the shifted indexes after a delete.
		return -2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Page objects are the views themselves, as returned by instantiateItem(ViewGroup, int).
		return view == object;
	}

	// 销毁页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// After a delete, views is one entry shorter, so a page index equal to the new size has no
		// cached view, and nothing is removed for it.
		if (position == owner.beans.size()) {
			// 如果为最后一页，有可叠加产生的空view

		} else {
			// pendingView is the deleted page's view, taken out of views by DeleteClickListener.
			// It is removed from the container once and then cleared, and any exception from that
			// removal is ignored.
			if (pendingView != null) {
				try {
					container.removeView(pendingView);
					pendingView = null;
				} catch (Exception e) {
				}
			}
			// Removes the view cached at this index from the container.
			container.removeView(views.get(position));
		}
	}

	// 生成页面
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page gets its own helper. It is closed before this method returns, but it is also
		// passed to the listeners, which reopen it on each click.
		DbHelper helper = new DbHelper(owner);
		helper.open();
		System.out.println(owner.beans.get(position).type);
		View view = null;
		// The type picks the layout and the lookup, each keyed by resultId: 6 is a visit from
		// CusVisitDao, 7 is a call from CallTelLogDao and 2 is an SMS from SmsStore.
		if (owner.beans.get(position).type == 6) {
			// 拜访
			OrderRecord visit = CusVisitDao.queryCusVisitById(helper,
					owner.beans.get(position).resultId);
			view = inflater.inflate(R.layout.act_detail_show_0, null);
			views.set(position, view);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(owner.beans.get(position).customerName);
			TextView tvResult = (TextView) view.findViewById(R.id.tvResult);
			tvResult.setText(Labels.refusalReasonLabel(visit.result));
			TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
			// The "&预约详情:" marker in the description is replaced by a single space before display.
			tvDesc.setText(visit.description.replace("&预约详情:", " "));
			TextView tvOrderTime = (TextView) view
					.findViewById(R.id.tvOrderTime);
			tvOrderTime.setText(DateUtil.formatDate(visit.orderTime));
			TextView tvOrderType = (TextView) view
					.findViewById(R.id.tvOrderType);
			tvOrderType.setText(Labels.contactMethodLabel(visit.orderType));
			Button btnMedia = (Button) view.findViewById(R.id.btnMedia);
			btnMedia.setOnClickListener(new ImageClickListener(this, position));
		} else if (owner.beans.get(position).type == 7) {
			UploadRecord call = CallTelLogDao.findById(helper,
					owner.beans.get(position).resultId);
			// 电话
			view = inflater.inflate(R.layout.act_detail_show_1, null);
			views.set(position, view);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(owner.beans.get(position).customerName);
			TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
			tvNumber.setText(call.tel);
			TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
			tvDate.setText(DateUtil.formatDate(call.beginTime));
			TextView tvLen = (TextView) view.findViewById(R.id.tvLen);
			// The call length is shown as a bare number.
			tvLen.setText(call.length + "");
			TextView tvLin = (TextView) view.findViewById(R.id.tvInOut);
			tvLin.setText(Labels.callDirectionLabel(call.inOut));
			Button btnVoice = (Button) view.findViewById(R.id.btnVoice);
			// Only call pages get the voice listener, which opens the call's recording by file
			// name.
			btnVoice.setOnClickListener(new VoiceClickListener(this, helper,
					position));
		} else if (owner.beans.get(position).type == 2) {
			// 短信
			SendRecord sr = SmsStore.findSms(helper,
					owner.beans.get(position).resultId);
			view = inflater.inflate(R.layout.act_detail_show_2, null);
			views.set(position, view);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(owner.beans.get(position).customerName);
			TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
			tvNumber.setText(sr.tels);
			TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
			tvDate.setText(DateUtil.formatDate(sr.sendTime));
			TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
			tvStatus.setText(Labels.sendStatusLabel(sr.sendFlag));
			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvContent.setText(sr.content);
		}
		// These three buttons are looked up in whichever layout was inflated, so every layout
		// needs ibPhone, ibSms and btnCusInfo.
		ImageButton btnPhone = (ImageButton) view.findViewById(R.id.ibPhone);
		btnPhone.setOnClickListener(new PhoneClickListener(this, helper,
				position));
		ImageButton btnSms = (ImageButton) view.findViewById(R.id.ibSms);
		btnSms.setOnClickListener(new SmsClickListener(this, helper, position));
		Button btnCusInfo = (Button) view.findViewById(R.id.btnCusInfo);
		btnCusInfo.setOnClickListener(new CustomerClickListener(this, position));
		// The listeners above keep this helper after it is closed and open it again when clicked.
		helper.close();
		// The same view is added and returned, matching the identity check in isViewFromObject(View, Object).
		container.addView(view);
		return view;
	}
}
