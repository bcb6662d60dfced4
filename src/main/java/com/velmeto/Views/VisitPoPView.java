/*
 * Picks a visit result reason. Seven buttons each carry a VisitTypeClickListener, the list shows
 * the IdLabel reasons of one category, and VisitItemClickListener handles a chosen reason.
 * onCreate loads category 1, shows it, and marks button1 as active after resetButtonColors whitens
 * all seven.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.model.IdLabel;
import net.dalveria.bxmm.R;

public class VisitPoPView extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.serch_visitpopview);
		this.listView = (ListView) this.findViewById(R.id.listview11);

		this.listView.setOnItemClickListener(new VisitItemClickListener(this));

		// Must run before the adapter is built, because the adapter takes this.items as its list.
		this.loadReasons(1);
		// ArrayAdapter keeps the list it was given. Because loadReasons replaces items with a new
		// list, a later category change shows only if the adapter is rebuilt or its contents are
		// replaced.
		this.adapter = new ArrayAdapter(this, R.layout.popview_item, this.items);
		this.listView.setAdapter(this.adapter);
		this.button1 = (Button) this.findViewById(R.id.btn1);
		this.button2 = (Button) this.findViewById(R.id.btn2);
		this.button3 = (Button) this.findViewById(R.id.btn3);
		this.button4 = (Button) this.findViewById(R.id.btn4);
		this.button5 = (Button) this.findViewById(R.id.btn5);
		this.button6 = (Button) this.findViewById(R.id.btn6);
		this.button7 = (Button) this.findViewById(R.id.btn7);

		this.button1.setOnClickListener(new VisitTypeClickListener(this));
		this.button2.setOnClickListener(new VisitTypeClickListener(this));
		this.button3.setOnClickListener(new VisitTypeClickListener(this));
		this.button4.setOnClickListener(new VisitTypeClickListener(this));
		this.button5.setOnClickListener(new VisitTypeClickListener(this));
		this.button6.setOnClickListener(new VisitTypeClickListener(this));
		this.button7.setOnClickListener(new VisitTypeClickListener(this));
		this.resetButtonColors();
		// Category 1 is loaded above, so button1 is the one marked.
		this.button1.setBackgroundColor(Color.parseColor("#CCFFCC"));
	}

	/**
	 * Whitens all seven buttons; callers then color the active one, as onCreate does for button1.
	 */
	public final void resetButtonColors() {
		this.button1.setBackgroundColor(Color.parseColor("#ffffff"));
		this.button2.setBackgroundColor(Color.parseColor("#ffffff"));
		this.button3.setBackgroundColor(Color.parseColor("#ffffff"));
		this.button4.setBackgroundColor(Color.parseColor("#ffffff"));
		this.button5.setBackgroundColor(Color.parseColor("#ffffff"));
		this.button6.setBackgroundColor(Color.parseColor("#ffffff"));
		this.button7.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	List<IdLabel> items = null;

	ListView listView;
	ArrayAdapter adapter;
	Button button1, button2, button3, button4, button5, button6, button7;
	int defaultReason = 21;
	int selectedIndex = -1;

	/**
	 * Replaces items with a fresh list for categories 1 to 7; any other value leaves the list
	 * empty. Each entry pairs a numeric id with the label the list shows.
	 */
	public final void loadReasons(final int type) {
		this.items = null;
		this.items = new ArrayList<IdLabel>();
		switch (type) {
		case 1:// 未接
			// Seven reasons, ids 2110 to 2116.
			this.items.add(new IdLabel(2110, "没人接"));
			this.items.add(new IdLabel(2111, "占     线"));
			this.items.add(new IdLabel(2112, "被 挂 机"));
			this.items.add(new IdLabel(2113, "关      机"));
			this.items.add(new IdLabel(2114, "停        机"));
			this.items.add(new IdLabel(2115, "最近都在忙"));
			this.items.add(new IdLabel(2116, "开车开会等会"));
			break;
		case 2:// 未成意向
			// Eight reasons; the ids skip from 2010 to 2013.
			this.items.add(new IdLabel(2007, "不相信"));
			this.items.add(new IdLabel(2008, "不需要"));
			this.items.add(new IdLabel(2009, "没兴趣"));
			this.items.add(new IdLabel(2010, "反感推销"));
			this.items.add(new IdLabel(2013, "打错了"));
			this.items.add(new IdLabel(2014, "突然挂机"));
			this.items.add(new IdLabel(2015, "借口没时间"));
			this.items.add(new IdLabel(2016, "已经了解过了"));
			break;
		case 3:// 意向
			// Eight reasons, ids 3002 to 3009.
			this.items.add(new IdLabel(3002, "信任不够"));
			this.items.add(new IdLabel(3003, "不适用"));
			this.items.add(new IdLabel(3004, "观念淡薄"));
			this.items.add(new IdLabel(3005, "买过了"));
			this.items.add(new IdLabel(3006, "问问别人"));
			this.items.add(new IdLabel(3007, "发资料"));
			this.items.add(new IdLabel(3008, "考虑一下"));
			this.items.add(new IdLabel(3009, "以后再说"));

			break;

		case 4:// 邀约
			// Eight reasons; the ids jump from 4005 to 4020.
			this.items.add(new IdLabel(4001, "邀约成功"));
			this.items.add(new IdLabel(4002, "失约未见面"));
			this.items.add(new IdLabel(4003, "见面未签约"));
			this.items.add(new IdLabel(4004, "对产品有顾虑"));
			this.items.add(new IdLabel(4005, "钱的问题"));
			this.items.add(new IdLabel(4020, "和他人商量"));
			this.items.add(new IdLabel(4021, "性格犹豫"));
			this.items.add(new IdLabel(4022, "有人抢单"));
			break;

		case 5:// 签约
			// Nine reasons; 5006 is not used.
			this.items.add(new IdLabel(5001, "口头答应"));
			this.items.add(new IdLabel(5002, "已签合同"));
			this.items.add(new IdLabel(5003, "已交定金"));
			this.items.add(new IdLabel(5004, "没存钱"));
			this.items.add(new IdLabel(5005, "资料不全"));
			this.items.add(new IdLabel(5007, "核保不通过"));
			this.items.add(new IdLabel(5008, "返回动摇"));
			this.items.add(new IdLabel(5009, "被抢单"));
			this.items.add(new IdLabel(5010, "犹豫期内"));
			break;

		case 6:// 墙
			// Five reasons, ids 1201 to 1205.
			this.items.add(new IdLabel(1201, "成交"));
			this.items.add(new IdLabel(1202, "转介绍"));
			this.items.add(new IdLabel(1203, "二次开发"));
			this.items.add(new IdLabel(1204, "理赔"));
			this.items.add(new IdLabel(1205, "情感维系"));
			break;

		case 7://无效
			// Ten reasons, ids 7001 to 7010.
			this.items.add(new IdLabel(7001, "空错号"));
			this.items.add(new IdLabel(7002, "外地号"));
			this.items.add(new IdLabel(7003, "长期停机"));
			this.items.add(new IdLabel(7004, "多次挂机"));
			this.items.add(new IdLabel(7005, "多次没人接"));
			this.items.add(new IdLabel(7006, "态度极差"));
			this.items.add(new IdLabel(7007, "多次拒绝"));
			this.items.add(new IdLabel(7008, "确实没钱"));
			this.items.add(new IdLabel(7009, "毫无信用"));
			this.items.add(new IdLabel(7010, "搞不定的"));
			break;
		}
	}

}
