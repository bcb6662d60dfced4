/*
 * Shows a list of reason codes sorted into seven categories and hands the one the user taps back
 * to the activity that opened this screen. onCreate loads category 1, wires the seven category
 * buttons and highlights the first one. A category click sets selectedType, rebuilds the reasons
 * list through loadReasons and binds a fresh adapter to that list. Tapping a row reads the id at
 * that position from reasons and finishes with RESULT_OK, carrying the type and the id as strings.
 * The click listeners read the reasons and selectedType fields at click time, so they always
 * reflect the category clicked last.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.lorbenor.crmAdd.CusVisitAddAct;
import net.dalveria.bxmm.R;
import net.dalveria.g.PopItem;

public class VisitPoPView extends Activity{
	ListView reasonList;
	List<PopItem> reasons=null;
	ArrayAdapter<PopItem> reasonAdapter;		
	/**
	 * Starts at 21 to match category 1, which is loaded at startup. Button 1 sets 21, while
	 * buttons 2 to 7 set their own number, so the type sent back for the first category is not its
	 * button index.
	 */
	int selectedType=21;  //默认类型为21
	/**
	 * Stays -1 until a row is tapped, and is set just before the result is sent.
	 */
	int selectedReasonId=-1;
	
	//七个分类按钮，点击事件
	Button categoryButton1;
	Button categoryButton2;
	Button categoryButton3;
	Button categoryButton4;
	Button categoryButton5;
	Button categoryButton6;
	Button categoryButton7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.serch_visitpopview);
		
		//绑定列表控件
		reasonList=(ListView)this.findViewById(R.id.listview11);
		// The listener reads the reasons field when a row is clicked, not when it is attached, so
		// it follows later category switches.
		reasonList.setOnItemClickListener(new ReasonItemClickListener());
		
		// loadReasons must run before the adapter is built, because the adapter is handed the list
		// that loadReasons assigns to reasons.
		loadReasons(1); //默认为第一个分类		
		reasonAdapter=new ArrayAdapter<PopItem>(this,R.layout.popview_item,reasons);
		reasonList.setAdapter(reasonAdapter);
		
		//七个切换按钮
		categoryButton1=(Button)this.findViewById(R.id.btn1);
		categoryButton2=(Button)this.findViewById(R.id.btn2);
		categoryButton3=(Button)this.findViewById(R.id.btn3);
		categoryButton4=(Button)this.findViewById(R.id.btn4);
		categoryButton5=(Button)this.findViewById(R.id.btn5);
		categoryButton6=(Button)this.findViewById(R.id.btn6);
		categoryButton7=(Button)this.findViewById(R.id.btn7);
		
		categoryButton1.setOnClickListener(new CategoryClickListener());
		categoryButton2.setOnClickListener(new CategoryClickListener());
		categoryButton3.setOnClickListener(new CategoryClickListener());
		categoryButton4.setOnClickListener(new CategoryClickListener());
		categoryButton5.setOnClickListener(new CategoryClickListener());
		categoryButton6.setOnClickListener(new CategoryClickListener());
		categoryButton7.setOnClickListener(new CategoryClickListener());
		
		// This must come after all seven findViewById calls, because resetButtonColors touches
		// every button field and would throw on one still null.
		resetButtonColors();
		categoryButton1.setBackgroundColor(Color.parseColor("#CCFFCC")); //第1个按钮显示为选中背景色
	}	
	
	/**
	 * Assigns a brand new list to reasons instead of clearing the old one, so an adapter built
	 * earlier keeps showing the old items; every caller therefore creates a new adapter
	 * afterwards. A mode outside 1 to 7 leaves the list empty. For example, mode 6 yields five
	 * items with ids 1201 to 1205.
	 */
	public void loadReasons(int mode){
		reasons=null;
		reasons=new ArrayList<PopItem>();
		
		switch(mode){
			case 1:
				//类型21
				reasons.add(new PopItem(2110, "没人接"));
				reasons.add(new PopItem(2111, "占     线"));
				reasons.add(new PopItem(2112, "被 挂 机"));
				reasons.add(new PopItem(2113, "关      机"));
				reasons.add(new PopItem(2114, "停        机"));
				reasons.add(new PopItem(2115, "最近都在忙"));
				reasons.add(new PopItem(2116, "开车开会等会"));
				break;
			case 2:
				//类型2
				reasons.add(new PopItem(2007, "不相信"));
				reasons.add(new PopItem(2008, "不需要"));
				reasons.add(new PopItem(2009, "没兴趣"));
				reasons.add(new PopItem(2010, "反感推销"));
				reasons.add(new PopItem(2013, "打错了"));
				reasons.add(new PopItem(2014, "突然挂机"));
				reasons.add(new PopItem(2015, "借口没时间"));
				reasons.add(new PopItem(2016, "已经了解过了"));
				break;
			case 3:
				//类型3
				reasons.add(new PopItem(3002, "信任不够"));
				reasons.add(new PopItem(3003, "不适用"));
				reasons.add(new PopItem(3004, "观念淡薄"));
				reasons.add(new PopItem(3005, "买过了"));
				reasons.add(new PopItem(3006, "问问别人"));
				reasons.add(new PopItem(3007, "发资料"));
				reasons.add(new PopItem(3008, "考虑一下"));
				reasons.add(new PopItem(3009, "以后再说"));
				break;
			case 4:				
				//类型4
				reasons.add(new PopItem(4001, "邀约成功"));
				reasons.add(new PopItem(4002, "失约未见面"));
				reasons.add(new PopItem(4003, "见面未签约"));
				reasons.add(new PopItem(4004, "对产品有顾虑"));
				reasons.add(new PopItem(4005, "钱的问题"));
				reasons.add(new PopItem(4020, "和他人商量"));
				reasons.add(new PopItem(4021, "性格犹豫"));
				reasons.add(new PopItem(4022, "有人抢单"));				
				break;
			case 5:
				//类型5
				reasons.add(new PopItem(5001, "口头答应"));
				reasons.add(new PopItem(5002, "已签合同"));
				reasons.add(new PopItem(5003, "已交定金"));
				reasons.add(new PopItem(5004, "没存钱"));
				reasons.add(new PopItem(5005, "资料不全"));
				reasons.add(new PopItem(5007, "核保不通过"));
				reasons.add(new PopItem(5008, "返回动摇"));
				reasons.add(new PopItem(5009, "被抢单"));
				reasons.add(new PopItem(5010, "犹豫期内"));
				break;
			case 6:
				//类型6
				reasons.add(new PopItem(1201, "成交"));
				reasons.add(new PopItem(1202, "转介绍"));
				reasons.add(new PopItem(1203, "二次开发"));			
				reasons.add(new PopItem(1204, "理赔"));
				reasons.add(new PopItem(1205, "情感维系"));				
				break;
			case 7:
				//类型7
				reasons.add(new PopItem(7001, "空错号"));
				reasons.add(new PopItem(7002, "外地号"));
				reasons.add(new PopItem(7003, "长期停机"));
				reasons.add(new PopItem(7004, "多次挂机"));
				reasons.add(new PopItem(7005, "多次没人接"));
				reasons.add(new PopItem(7006, "态度极差"));
				reasons.add(new PopItem(7007, "多次拒绝"));
				reasons.add(new PopItem(7008, "确实没钱"));
				reasons.add(new PopItem(7009, "毫无信用"));
				reasons.add(new PopItem(7010, "搞不定的"));
				break;
		}
	}
	
	/**
	 * Paints all seven buttons white. Each caller then paints one button green, so exactly one
	 * button ends up highlighted only if this runs first.
	 */
	public void resetButtonColors(){
		categoryButton1.setBackgroundColor(Color.parseColor("#ffffff"));
		categoryButton2.setBackgroundColor(Color.parseColor("#ffffff"));
		categoryButton3.setBackgroundColor(Color.parseColor("#ffffff"));
		categoryButton4.setBackgroundColor(Color.parseColor("#ffffff"));
		categoryButton5.setBackgroundColor(Color.parseColor("#ffffff"));
		categoryButton6.setBackgroundColor(Color.parseColor("#ffffff"));
		categoryButton7.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * 原因选择列表点击事件
	 */
	public class ReasonItemClickListener implements android.widget.AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 is the row position, and it indexes reasons directly because the current
			// adapter was built from that same list. For example, tapping the third row of
			// category 1 gives id 2112.
			selectedReasonId=reasons.get(arg2).getId();		
			Intent intent=new Intent();
			// Both values are sent as strings through concatenation. For example, type 21 and id
			// 2112 become "21" and "2112".
			intent.putExtra("navigation", selectedType+"");
			intent.putExtra("nid", selectedReasonId+"");
			intent.setClass(VisitPoPView.this, CusVisitAddAct.class);
			// The result is set before finish so that the caller receives it.
			VisitPoPView.this.setResult(RESULT_OK, intent);
			VisitPoPView.this.finish();
		}		
	}
	
	
	/**
	 * 分类导航点击事件
	 */
	public class CategoryClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {			
			// Clears every highlight before the clicked button is painted at the end of this
			// method.
			resetButtonColors();
			// An id that matches none of the seven buttons leaves selectedType and the list
			// unchanged. The clicked view is still highlighted and the adapter is still rebuilt.
			int id=v.getId();
			if(id==R.id.btn1){
				selectedType=21;
				loadReasons(1);
			}else if(id==R.id.btn2){
				selectedType=2;
				loadReasons(2);
			}
			else if(id==R.id.btn3){
				selectedType=3;
				loadReasons(3);
			}
			else if(id==R.id.btn4){
				selectedType=4;
				loadReasons(4);
			}
			else if(id==R.id.btn5){
				selectedType=5;
				loadReasons(5);
			}
			else if(id==R.id.btn6){
				selectedType=6;
				loadReasons(6);
			}
			else if(id==R.id.btn7){
				selectedType=7;
				loadReasons(7);
			}
			
			//设置当前选中按钮背景色
			v.setBackgroundColor(Color.parseColor("#CCFFCC"));
			
			//重置当前列表
			reasonAdapter=null;
			// A new adapter is required here, because loadReasons replaced the list object that
			// the previous adapter still holds.
			reasonAdapter=new ArrayAdapter<PopItem>(VisitPoPView.this,R.layout.popview_item,reasons);
			reasonList.setAdapter(reasonAdapter);
		}
	}
}
