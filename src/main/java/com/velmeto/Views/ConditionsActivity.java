/*
 * Collects customer search filters from range bars, a star bar, a stage bar, radio groups and
 * pickers, and keeps each choice in fields of the activity. onCreate builds a new static
 * customerQuery with a fixed select over CRM_Customer. It then wires each widget to this activity
 * or to listener objects that are given the activity. The bars call back into onSelected,
 * onStarSelected and onRangeSelected, which update the label text and the matching field.
 * appendAgeCondition extends whereClause and adds two date parameters to customerQuery, in the
 * same order as its placeholders.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.CtrlBas.SectionBar;
import net.dalveria.CtrlBas.RangeSelectListener;
import net.dalveria.CtrlBas.StarSelectListener;
import net.dalveria.CtrlBas.StartBar;
import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CusStageBar;
import net.velmeto.CloudAst.IndexCallback;

public class ConditionsActivity extends Activity implements RangeSelectListener, StarSelectListener,
		IndexCallback {

	/**
	 * Static, so all instances share it; each onCreate replaces it with a new statement, so dates
	 * added to the earlier one are not carried over.
	 */
	public static SqlStatement customerQuery; // 客户查询
	String[] selectedIndices = new String[] { "-1", "-1", "-1", "-1", "-1",
			"-1", "-1", "-1" }; // 客户阶段
	/**
	 * Built up by appendAgeCondition with " and " between pieces; an empty string means no
	 * condition has been added yet.
	 */
	String whereClause = ""; // select语句where部分字段

	/**
	 * Holds labels taken from ageOptions rather than numbers; empty means no age range is chosen,
	 * and ageTo becomes "100" when the top band is picked.
	 */
	String ageFrom = ""; // 大于年龄
	String ageTo = ""; // 小于年龄

	TextView phaseText;
	TextView levelText;
	TextView visitText;
	TextView ageText;
	TextView incomeText;

	String[] incomeOptions; // 收入条件
	String[] ageOptions; // 年龄条件
	String[] visitDayOptions; // 拜访天数条件
	String pendingCondition = "";
	String filterText = "";

	/**
	 * Indices into incomeOptions, set by onRangeSelected for tag 1; they start at 0 and become -1
	 * once a zero-width range is reported.
	 */
	int incomeFromIndex = 0; // 收入范围起点，未选择时为-1
	int incomeToIndex = 0; // 收入范围终点，未选择时为-1
	int batchIndex = -1; // 批次选择
	int addressIndex = -1; // 地区选择

	int phaseIndex = -1; // 阶段
	/**
	 * Set by onStarSelected in reverse order: star bar index 1 gives 5 and index 5 gives 1, while
	 * -1 means no star filter.
	 */
	int starLevel = -1; // 客户星级。 1~5
	/**
	 * Parsed from visitDayOptions; both are 0 when the visit range is collapsed.
	 */
	int visitDaysFrom = 0; // 距离今天天数 - 区间-start
	int visitDaysTo = 0; // 距离今天天数 - 区间-end
	int sexCode = -1; // 性别 1男 2女，未选择时为-1
	boolean orJoin = false; // 条件之间用“或”连接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_conditionsact1);

		customerQuery = new SqlStatement(
				"select [ID0],[name0],[tel0],[e_mail],[visit_time] from CRM_Customer",
				true);
		phaseText = (TextView) findViewById(R.id.phaseText);
		phaseText.setText("");
		levelText = (TextView) findViewById(R.id.levelText);
		levelText.setText("星级");
		visitText = (TextView) findViewById(R.id.txtvisit);
		visitText.setText("上次拜访距离今天的天数");
		final TextView batchText = (TextView) findViewById(R.id.batchText);
		batchText.setText("");
		final TextView addressText = (TextView) findViewById(R.id.addressText);
		addressText.setText("");

		ageText = (TextView) findViewById(R.id.txtSearchCusAge); // 年龄选择上面的text
		incomeText = (TextView) findViewById(R.id.txtSearchCusIncome); // 收入选择上面的text
		CusStageBar stagebar = (CusStageBar) findViewById(R.id.cusStageBar1);
		// -1 matches the unselected value that phaseIndex starts with.
		stagebar.setStage(-1, this, true); // 初始化客户阶段
		SectionBar incomeBar = (SectionBar) findViewById(R.id.incomesection); // 收入范围
		StartBar starBar = (StartBar) findViewById(R.id.cusSearchStart); // 星级
		starBar.setup(this);
		incomeOptions = new String[] { "0k", "2k", "3k", "4k", "6k", "8k",
				"12k", "15k", "15k以上" }; // 收入
		ageOptions = new String[] { "0", "25", "30", "35", "40", "45", "50",
				"55", "55岁以上" }; // 年龄
		visitDayOptions = new String[] { "0", "1", "3", "5", "7", "10", "15",
				"30", "60" }; // 拜访相关
		// The last argument is the tag that comes back in onRangeSelected: 1 is income, 2 is age,
		// and any other value is handled as visit days.
		incomeBar.setup(Color.parseColor("#7f8994"),
				Color.parseColor("#35a8de"), incomeOptions, this, 1); // 收入
		SectionBar ageBar = (SectionBar) findViewById(R.id.agesection); // 年龄段
		ageBar.setup(Color.parseColor("#7f8994"),
				Color.parseColor("#35a8de"), ageOptions, this, 2); // 年龄
		SectionBar visitbar = (SectionBar) findViewById(R.id.visitDate); // 拜访时间条件
		visitbar.setup(Color.parseColor("#7f8994"),
				Color.parseColor("#35a8de"), visitDayOptions, this, 3); // 拜访天数

		Button btnSerch = (Button) findViewById(R.id.serchBtn); // 搜索按钮
		btnSerch.setOnClickListener(new SearchClickListener(
				this));// 搜索按钮事件
		LinearLayout batchLin = (LinearLayout) findViewById(R.id.batchLin);
		batchLin.setOnClickListener(new BatchClickListener(this,
				batchText));

		// 地区选择
		LinearLayout addressLin = (LinearLayout) findViewById(R.id.addressLin);
		addressLin.setOnClickListener(new AddressClickListener(this,
				addressText));

		RadioGroup sex = (RadioGroup) findViewById(R.id.sex);
		RadioButton rnan = (RadioButton) findViewById(R.id.nan);
		findViewById(R.id.nv);

		sex.setOnCheckedChangeListener(new SexCheckedListener(this,
				rnan));

		RadioGroup oradradio = (RadioGroup) findViewById(R.id.oradradio);// 与/或选择
		RadioButton and = (RadioButton) findViewById(R.id.radio1);
		RadioButton or = (RadioButton) findViewById(R.id.radio2);
		findViewById(R.id.radio3);

		oradradio.setOnCheckedChangeListener(new AndOrCheckedListener(this,
				and, or));

		Button btnClear = (Button) findViewById(R.id.BtnSearchClear); // 清除按钮事件
		btnClear.setOnClickListener(new ClearClickListener(this,
				stagebar, incomeBar, ageBar, visitbar, starBar, sex,
				oradradio, batchText, addressText));
	}

	/** 该方法在cusstagebar点击的时候触发 */
	@Override
	public final void onSelected(int index) {
		// Index 1 has no case, so the label keeps its previous text while phaseIndex still becomes
		// 1.
		switch (index) {
		case 0:
			phaseText.setText("新名单");
			break;
		case 2:
			phaseText.setText("电话约访");
			break;
		case 3:
			phaseText.setText("跟踪面谈");
			break;
		case 4:
			phaseText.setText("产品促成");
			break;
		case 5:
			phaseText.setText("成交预收");
			break;
		case 6:
			phaseText.setText("老客户");
			break;
		case 7:
			phaseText.setText("已经放弃");
			break;

		default:
			break;
		}
		// Stored for every index, including ones that set no label.
		this.phaseIndex = index; // 保存选择的阶段
	}

	/**
	 * 按年龄范围追加出生时间条件及其参数
	 * 
	 * @param fromAge
	 *            最小年龄
	 * @param toAge
	 *            最大年龄，500表示不限
	 */
	final void appendAgeCondition(int fromAge, int toAge) {
		if (whereClause.length() > 0) {
			whereClause = whereClause + " and ";
		}
		// Two placeholders, lower bound first; the addDate calls at the end must keep this order.
		whereClause = whereClause + " born_time > ? and born_time<?";
		Date now = DateUtil.now();
		Calendar upper = Calendar.getInstance();
		upper.setTime(now);
		// Example: with fromAge 25 the upper date is today minus 25 years plus one day, so someone
		// born exactly 25 years ago still passes the strict born_time < ? test.
		upper.add(Calendar.YEAR, -fromAge);
		upper.add(Calendar.DATE, 1);
		Date upperDate = upper.getTime();
		Date lowerDate;
		// 500 means no upper age: the lower bound is then taken from DateUtil.defaultDate() shifted
		// one day, not from toAge.
		if (toAge == 500) {
			Calendar lower = Calendar.getInstance();
			lower.setTime(DateUtil.defaultDate());
			lower.add(Calendar.DATE, 1);
			lowerDate = lower.getTime();
		} else {
			Calendar lower = Calendar.getInstance();
			lower.setTime(now);
			// Example: with toAge 30 the lower date is exactly today minus 30 years, and the
			// comparison is strict.
			lower.add(Calendar.YEAR, -toAge);
			lowerDate = lower.getTime();
		}
		// Parameter order has to follow the placeholders appended above: lowerDate first, then
		// upperDate.
		customerQuery.addDate(lowerDate);
		customerQuery.addDate(upperDate);
	}

	@Override
	public final void onStarSelected(int index) {
		String levName = "星级";
		// An index outside 0 to 5 leaves starLevel unchanged and resets the label to "星级".
		switch (index) {
		case 0:
			levName = "星级";
			starLevel = 0;
			break;
		case 1:
			levName = "一星E";
			starLevel = 5;

			break;
		case 2:
			levName = "二星D";
			starLevel = 4;
			break;
		case 3:
			levName = "三星C";
			starLevel = 3;
			break;
		case 4:
			levName = "四星B";
			starLevel = 2;
			break;
		case 5:
			levName = "五星A";
			starLevel = 1;
			break;

		default:
			break;

		}
		levelText.setText(levName); // 选择客户星级
		// Case 0 first stores 0, and this line turns it into -1 so that no star filter is applied.
		if (index == 0) {
			starLevel = -1;
		}

	}

	/**
	 * 该方法在sectionbar范围选定的时候触发，传回范围选定参数
	 * 
	 * @param left
	 *            向左边选择的参数
	 * @param right
	 *            向右边选择的参数
	 * @param tag
	 *            选择参数对应的标签
	 */
	@Override
	public final void onRangeSelected(int left, int right, int tag) {
		if (tag == 1)// 收入回调
		{
			// Equal ends mean the user has not chosen a range, so both income indices are marked
			// -1.
			if (left == right) {
				incomeText.setText("请点左右选择");
				incomeFromIndex = -1;
				incomeToIndex = -1;
			} else {
				incomeFromIndex = left;
				incomeToIndex = right;
				String text = "";
				// An out-of-range end leaves its side of the label empty: for example left -1 and
				// right 5 display "-8k".
				if (left >= 0 && left < incomeOptions.length) {
					text = incomeOptions[left];
				}
				text = text + "-";
				if (right >= 0 && right < incomeOptions.length) {
					text = text + incomeOptions[right];
				}
				incomeText.setText(text);
			}

		} else if (tag == 2) // 年龄回调
		{
			if (left == right) {
				ageText.setText("请点左右选择");
				ageFrom = "";
				ageTo = "";
			} else {
				String text = "";
				if (left >= 0 && left < ageOptions.length) {
					text = ageOptions[left];
					// ageFrom changes only when left is in range; otherwise it keeps its earlier
					// value.
					ageFrom = ageOptions[left];
				}
				text = text + "-";
				if (right >= 0 && right < ageOptions.length) {
					text = text + ageOptions[right];
					ageTo = ageOptions[right];
				}
				ageText.setText(text);

				// Index 8 is the non-numeric top label "55岁以上", so ageTo is replaced with "100"
				// while the label still shows the band text.
				if (right >= 8)
					ageTo = "100"; // 选到最高年龄段时上限取100
			}
		} else { // 拜访天数选择
			if (left == right) {
				visitDaysFrom = 0;
				visitDaysTo = 0;
				visitText.setText("上次拜访距离今天的天数");
			} else {
				// All visitDayOptions entries are numeric: for example left 2 and right 5 give 3
				// and 10 and display "3~10天前".
				visitDaysFrom = Integer.parseInt(visitDayOptions[left]);
				visitDaysTo = Integer.parseInt(visitDayOptions[right]);
				visitText.setText(visitDaysFrom + "~" + visitDaysTo + "天前");
			}
		}
	}

}
