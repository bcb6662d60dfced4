/*
 * Collects customer search criteria and turns the age range into SQL conditions. The controls are
 * follow-up stage, star level, income, age and visit-day ranges, batch, address, sex and business
 * source. The stage bar, star bar and three section bars call back into onStageSelected,
 * onStarChanged and onSectionChanged, which store the choices in the activity's fields. onCreate
 * builds a fresh static searchQuery over CRM_Customer before any listener is wired.
 * appendAgeCondition then extends whereStr and adds two date parameters to that query in the order
 * its placeholders appear.
 */
package net.lorbenor.crmAdd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import net.lorbenor.crm.CusStageBar;
import net.lorbenor.crm.StageListener;
import net.dalveria.basCtrl.OnSectionListener;
import net.dalveria.basCtrl.OnStarListener;
import net.dalveria.basCtrl.SectionBar;
import net.dalveria.basCtrl.StartBar;
import net.dalveria.bxmm.R;
import net.dalveria.c.SqlQuery;
import net.dalveria.g.PopItem;
import net.dalveria.j.DateUtil;

public class CrmCusSearchInputAct extends Activity implements StageListener, OnSectionListener, OnStarListener{
	/**
	 * Public and static, so it is reachable without an instance; each onCreate replaces it, so
	 * parameters added to an earlier query don't carry into a new one.
	 */
	public static   SqlQuery searchQuery ;  //查询语句
	//--------时期---------
	Spinner spinner1,spinner2,spinner3,spinner4,spinner5,spinner6,spinner7,spinner8;
	/**
	 * One entry per spinner, all starting at -1.
	 */
	String[]  defaultSelections={"-1","-1","-1","-1","-1","-1","-1","-1"};
	ArrayAdapter<PopItem> spinnerAdapter1,spinnerAdapter2,spinnerAdapter3,spinnerAdapter4,spinnerAdapter5,spinnerAdapter6,spinnerAdapter7,spinnerAdapter8; 
	//---------------------
	String whereStr ="";  //存放条件语句
	TextView phaseText;  //阶段
	TextView levelText;  //级别
	TextView ageText;  //年龄
	TextView incomeText;  //收入
	TextView visitText;  //拜访
	String[] incomeOptions,ageOptions,visitOptions;  //收入、年龄、拜访范围
	/**
	 * ageF and ageT hold option strings, not indices; both empty means no age range.
	 */
	String ageF="";   //开始年龄
	String ageT="";   //结束年龄
	String batchStr="";  //批次
	String addressStr="";  //地址
	/**
	 * incomeF and incomeT hold section indices rather than amounts, and are set to -1 when the
	 * range is cleared.
	 */
	int incomeF=0;   //收入
	int incomeT=0;
	int sexi=-1;  //性别
	int consi=-1;   //生意来源
	int phasei=-1;  //阶段选择框
	/**
	 * -1 means no level filter; onStarChanged maps star counts onto codes in reverse order.
	 */
	int levelCode=-1;  //级别选择框
	/**
	 * 0 to 0 means no visit-day range.
	 */
	int visitF=0;  //拜访最小
	int visitT=0;  //拜访最大
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cus_serch_input_act);
		//--------------------搜索sql语句------------------
		searchQuery=new SqlQuery("select [ID0],[name0],[tel0],[e_mail],[visit_time] from CRM_Customer", true);
		//-------------------查询阶段文本-----------------------------
		phaseText=(TextView) this.findViewById(R.id.phaseText);
		phaseText.setText("");
//---------------------------客户级别--------------------
		levelText=(TextView) this.findViewById(R.id.levelText);
		levelText.setText("");
//---------------------------客户拜访--------------------
		visitText=(TextView) this.findViewById(R.id.txtvisit);
		visitText.setText("上次拜访距离今天的天数");
//---------------------------批次--------------------------
		TextView batchText=(TextView) this.findViewById(R.id.batchText);
		batchText.setText("");
		TextView addressText=(TextView) this.findViewById(R.id.addressText);
		addressText.setText("");
//---------------------------年龄与收入------------------------
		ageText=(TextView) this.findViewById(R.id.txtSearchCusAge);
		incomeText=(TextView) this.findViewById(R.id.txtSearchCusIncome);
		
		//-------------------------跟进阶段
		CusStageBar cusStageBar1=(CusStageBar) this.findViewById(R.id.cusStageBar1);
		cusStageBar1.configure(-1, this,true);
		//---------------------------年收入
		SectionBar incomesectionTop=(SectionBar) this.findViewById(R.id.incomesection) ;
		//----------------------------开始拜访星
		final StartBar startBar=(StartBar) this.findViewById(R.id.cusSearchStart);
		// onStarChanged handles star values 0 to 5.
		startBar.setup(5, this, 1);
		
		
		// The options arrays each have nine entries and are indexed by the section bars' start and
		// end positions.
		incomeOptions=new String[]{"", "","","","","","","",""};
		// Index 8 is the open top bucket; onSectionChanged stores ageT as "100" for it.
		ageOptions=new String[]{"0", "25","30","35","40","45","50","55",""};
		// Every entry must parse as an int, because onSectionChanged passes them to
		// Integer.parseInt.
		visitOptions=new String[]{"0", "1","3","5","7","10","15","30","60"};
		// The last argument (1, 2, 3 on the three bars) matches the type values that
		// onSectionChanged branches on.
		incomesectionTop.setup(0, 0, Color.parseColor(""),Color.parseColor(""), incomeOptions,this,1);
		SectionBar sectionBarCenter=(SectionBar) this.findViewById(R.id.agesection) ;
		sectionBarCenter.setup(0, 0, Color.parseColor(""),Color.parseColor(""), ageOptions,this,2);
		//----------------------拜访
		SectionBar visitSectionBar=(SectionBar) this.findViewById(R.id.visitDate) ;
		visitSectionBar.setup(0, 0, Color.parseColor(""),Color.parseColor(""), visitOptions,this,3);
		
		Button serchBtn=(Button)findViewById(R.id.serchBtn);
		// Each listener receives this activity, giving it access to the fields the callbacks fill
		// in.
		serchBtn.setOnClickListener(new SearchClickListener(this));
		
		//-------------------------弹出批次选择框
		LinearLayout batchLin=(LinearLayout)findViewById(R.id.batchLin);
		batchLin.setOnClickListener(new BatchClickListener(this, batchText));
		//------------------------地址---------
		LinearLayout addressLin=(LinearLayout)findViewById(R.id.addressLin);
		addressLin.setOnClickListener(new AddressClickListener(this, addressText));
		//选择性别
		RadioGroup sexg=(RadioGroup) this.findViewById(R.id.sex);
		final RadioButton nanbtn=(RadioButton) this.findViewById(R.id.nan);
		final RadioButton nvbtn=(RadioButton) this.findViewById(R.id.nv);
		sexg.setOnCheckedChangeListener(new SexCheckedListener(this, nanbtn));
		//生意来源
		final RadioGroup oradradio=(RadioGroup) findViewById(R.id.oradradio);
		final RadioButton radio1=(RadioButton) findViewById(R.id.radio1);
		final RadioButton radio2=(RadioButton) findViewById(R.id.radio2);
		final RadioButton radio3=(RadioButton) findViewById(R.id.radio3);
		oradradio.setOnCheckedChangeListener(new SourceCheckedListener(this, radio1,radio2));
		
		//----------------清空选择
		Button BtnSearchClear=(Button) findViewById(R.id.BtnSearchClear);
		// The clear listener gets every control it must reset, including both radio groups and
		// both text views.
		BtnSearchClear.setOnClickListener(new ClearClickListener(this, cusStageBar1,
				incomesectionTop,sectionBarCenter,visitSectionBar,startBar,sexg,oradradio,batchText,addressText));

	}
	/**
	 * 设置阶段选择框值
	 */
	@Override
	public void onStageSelected(int istale) {
		// Values with no case, such as 1, leave the label unchanged, but phasei is still updated
		// below.
		switch(istale) {
		case 0:
			phaseText.setText("");
			break;
		case 2:
			phaseText.setText("");
			break;
		case 3:
			phaseText.setText("");
			break;
		case 4:
			phaseText.setText("");
			break;
		case 5:
			phaseText.setText("");
			break;
		case 6:
			phaseText.setText("");
			break;
		case 7:
			phaseText.setText("");
			break;
		}
		phasei=istale;  //选择框
	}
	/**
	 * 设置级别选择框值
	 */
	@Override
	public void onStarChanged(int arg0, int arg1) {
		
		String s="";
		// The mapping is reversed: 1 star gives levelCode 5 and 5 stars give 1; values outside 0
		// to 5 keep the previous levelCode and clear the label.
		switch(arg0) {
			case 0:
				s="";
				levelCode=0;
				break;
			case 1:
				s="";
				levelCode=5;
				break;
			case 2:
				s="";
				levelCode=4;
				break;
			case 3:
				s="";
				levelCode=3;
				break;
			case 4:
				s="";
				levelCode=2;
				break;
			case 5:
				s="";
				levelCode=1;
				break;
		}
		levelText.setText(s);
		// Zero stars means no filter, overriding the 0 that case 0 set.
		if(arg0==0) levelCode=-1;
	}
	
    /**
     * 设置收入、年龄和拜访天数范围
     *  type 1收入，2年龄，其他为拜访天数
     */
	@Override
	public void onSectionChanged(int startIndex, int endIndex, int type) {
		if(type==1){
			// Equal start and end means the user collapsed the range, which clears the filter.
			if (startIndex == endIndex) {
				incomeText.setText("");
				incomeF=-1;
				incomeT=-1;
			} else {
				incomeF=startIndex;
				incomeT=endIndex;
				String v="";
				if (startIndex >=0&& startIndex < incomeOptions.length)
					v += incomeOptions[startIndex];
				v += "-";
				// The bounds checks only guard the label; the stored indices are kept even when
				// out of range.
				if (endIndex >=0&& endIndex < incomeOptions.length)
					v += incomeOptions[endIndex];
				incomeText.setText(v);
			}
		}else if(type==2){
			if (startIndex == endIndex) {
				ageText.setText("");
				ageF="";
				ageT="";
			} else {
				String v="";
				// An out-of-range index leaves the previous ageF or ageT in place.
				if (startIndex >=0&& startIndex < ageOptions.length){
					v += ageOptions[startIndex];
					ageF=ageOptions[startIndex];
				}
				v += "-";
				if (endIndex >=0&& endIndex < ageOptions.length){
					v += ageOptions[endIndex];
					ageT=ageOptions[endIndex];
				}
				ageText.setText(v);
				// Example: start 2 and end 8 give ageF "30", then ageT "" is replaced with "100";
				// the label reads "30-".
				if(endIndex>=8) ageT=100+"";  //最大档按100岁计
			}
		}else{
			if (startIndex == endIndex) {
				visitF=0;
				visitT=0;
				visitText.setText("上次拜访距离今天的天数");
			} else {
				// No bounds check here; example: start 2 and end 5 give visitF 3, visitT 10 and
				// the label "3~10".
				visitF=Integer.parseInt(visitOptions[startIndex]);
				visitT=Integer.parseInt(visitOptions[endIndex]);
				String v="";
				v += visitF;v += "~";v += visitT;v+="";
				visitText.setText(v);
			}
		}
		
	}
    /**
     * 按年龄范围添加出生日期条件
     * @param ageF2 开始年龄
     * @param ageT2 终止年龄
     */
	void appendAgeCondition(int ageF2, int ageT2) {
		if(whereStr.length()>0) whereStr += (" and ");
		// The two placeholders are filled by the addParam calls at the end, in the same order.
		whereStr +=(" born_time > ? and born_time<?");
		//获取开始时间(比较时间大)
		Date today=DateUtil.getToday();
		Calendar tolc=Calendar.getInstance();
		tolc.setTime(today);
		// Lower age bound as a birth date: today minus ageF2 years plus one day, so someone who
		// turns ageF2 exactly today still passes the "<" test.
		tolc.add(Calendar.YEAR, -ageF2);
		tolc.add(Calendar.DAY_OF_MONTH, +1);
		Date todayD=tolc.getTime();
		//-----------------------------
		Date todayE=null;
		// 500 selects the earliest date DateUtil supplies, plus one day, as the lower birth-date
		// bound instead of a year offset.
		if(ageT2==500){
			  Calendar c = Calendar.getInstance();
			  c.setTime(DateUtil.getEarliestDate());
			  c.add(Calendar.DAY_OF_MONTH, +1);
			  todayE = c.getTime();
		}else{
			Calendar tolc1=Calendar.getInstance();
			tolc1.setTime(today);
			// Example: with ageF2 30 and ageT2 40, the condition becomes born_time > today−40y and
			// born_time < today−30y+1d.
			tolc1.add(Calendar.YEAR, -ageT2);
			todayE=tolc1.getTime();
		}
		
		// Order matters: the first "?" (born_time >) takes the older date todayE, and the second
		// takes todayD.
		searchQuery.addParam(todayE);
		searchQuery.addParam(todayD);

	}
}
