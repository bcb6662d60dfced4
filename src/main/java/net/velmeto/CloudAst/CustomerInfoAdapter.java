/*
 * Supplies the rows of a customer details list: a basic-info header followed by five basic fields,
 * then a detail header followed by thirteen detail fields. Each field row shows a label and a
 * value read from the owning activity's customer. Two flags collapse either section, by shrinking
 * the row count and, for the basic section, by shifting later positions past the hidden rows. The
 * item click listener flips those flags and calls notifyDataSetChanged, so both classes must agree
 * on which positions are headers.
 */
package net.velmeto.CloudAst;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.dao.CustomerRecord;
import net.dalveria.bxmm.R;

/**
 * Two collapsible sections, basic and detail, each with a header row. The row layout must match
 * CustomerInfoItemClickListener.
 */
final class CustomerInfoAdapter extends BaseAdapter {

	final CustomerDetilsAct owner;
	/**
	 * When false, the five basic rows are hidden and the detail header moves from position 6 to
	 * position 1.
	 */
	public boolean basicExpanded = true;
	/**
	 * When false, the thirteen detail rows are dropped from the end of the list.
	 */
	public boolean detailExpanded = true;
	/**
	 * Reassigned on every getView call, so they only ever refer to the most recently built row.
	 */
	TextView keyView;
	TextView valueView;
	ImageView arrowView;
	LayoutInflater inflater;
	CustomerRecord customer;

	public CustomerInfoAdapter(CustomerDetilsAct activity,Context context,
			CustomerRecord customer) {
		this.owner = activity;
		this.customer = customer;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Twenty rows: two headers, five basic and thirteen detail fields. Both sections collapsed
		// gives 20 - 5 - 13 = 2, just the two headers; detail rows come last, so collapsing them
		// only trims the tail.
		int n = 20;
		if(!basicExpanded)
			n -= 5;
		if(!detailExpanded)
			n -= 13;
		return n;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {

		View itemView;
		System.out.println(pos);
		// Header rows get their own layout: position 0 always, and the detail header at 6 when the
		// basic section is open or at 1 when it is closed.
		if (pos == 0 || pos == 6 && basicExpanded || pos == 1
				&& !basicExpanded) {
			itemView = inflater.inflate(R.layout.cus_info_listitem_2, null);
		} else {
			itemView = inflater.inflate(R.layout.cus_info_listitem, null);
		}
		keyView = (TextView) itemView.findViewById(R.id.tvKey);
		valueView = (TextView) itemView.findViewById(R.id.tvValue);
		arrowView = (ImageView) itemView.findViewById(R.id.imageView1);
		int i = pos;
		// with the basic section collapsed, its five rows are skipped
		if(!basicExpanded && pos>0)
			i=pos+5;
		// With basic collapsed, position 1 maps to case 6 (detail header) and position 2 to case
		// 7; a collapsed detail section needs no mapping because getCount never asks for those
		// positions.
		switch (i) {
		case 0:
			keyView.setText("基本信息");
			// The arrow image follows the section's current state, so it switches after each
			// header tap and refresh.
			if (basicExpanded) {
				arrowView.setImageResource(R.drawable.cus_info_edit_botton);
			} else {
				arrowView.setImageResource(R.drawable.cus_info_edit_top);
			}
			break;
		case 1:
			keyView.setText("客户姓名");
			valueView.setText(owner.customer.name);
			break;
		case 2:
			keyView.setText("昵称");
			valueView.setText(owner.customer.nickname);
			break;
		case 3:
			keyView.setText("性别");
			valueView.setText(Labels.genderLabel(owner.customer.gender));
			break;
		case 4:
			keyView.setText("出生日期");
			// Only the first ten characters of the formatted date are shown; a formatted string
			// shorter than ten characters would throw.
			valueView.setText(DateUtil.formatDate(
					owner.customer.birthTime).substring(0, 10));
			break;
		case 5:
			keyView.setText("手机1");
			valueView.setText(owner.customer.telephone);
			break;
		case 6:
			keyView.setText("详细信息");
			if (detailExpanded) {
				arrowView.setImageResource(R.drawable.cus_info_edit_botton);
			} else {
				arrowView.setImageResource(R.drawable.cus_info_edit_top);
			}
			break;
		case 7:
			keyView.setText("手机2");
			valueView.setText(owner.customer.secondTelephone);
			break;
		case 8:
			keyView.setText("座机");
			valueView.setText(owner.customer.thirdTelephone);
			break;
		case 9:
			keyView.setText("地址区域");
			valueView.setText(owner.customer.marketArea);
			break;
		case 10:
			keyView.setText("客户分类");
			valueView.setText(owner.customer.customerBatch);
			break;
		case 11:
			keyView.setText("收入");
			valueView.setText(Labels.incomeRangeLabel(owner.customer.income)+"/月");
			break;
		case 12:
			keyView.setText("QQ");
			valueView.setText(owner.customer.qq);
			break;
		case 13:
			keyView.setText("Email");
			valueView.setText(owner.customer.email);
			break;
		case 14:
			keyView.setText("身份证");
			valueView.setText(owner.customer.idNumber);
			break;
		case 15:
			keyView.setText("单位地址");
			valueView.setText(owner.customer.addressNote);
			break;
		case 16:
			keyView.setText("地理位置");
			// Shown as longitude, a space, then latitude.
			valueView.setText(new StringBuilder(String.valueOf(owner.customer.longitude))
					.append(" ").append(owner.customer.latitude).toString());
			break;
		case 17:
			keyView.setText("预约时间");
			valueView.setText(DateUtil.formatDate(
					owner.customer.orderTime).substring(0, 10));
			break;
		case 18:
			keyView.setText("星级");
			valueView.setText(Labels.gradeLabel(owner.customer.grade));
			break;
		case 19:
			keyView.setText("最后拜访");
			valueView.setText(Labels.refusalReasonLabel(owner.customer.result));
			break;
		}
		return itemView;
	}
}
