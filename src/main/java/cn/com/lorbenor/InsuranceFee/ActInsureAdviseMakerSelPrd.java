/*
 * Builds and shows a product-choice dialog for the advise maker. showProductPicker queries
 * safekind for products that match a category and the insured age, lays them out in a one-row
 * horizontal grid and opens the dialog. loadSafeKind reads one safekind row by id and passes its
 * base amount and table prefix to loadProductFields. loadProductFields inspects the columns of
 * that product's rate table to decide which payout, period and extra-option rows to show, and
 * fills their spinners. The fields are shared state for the listener objects created here, so
 * dialogView must be inflated by showProductPicker before either loader runs.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.AlertDialog;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.db.Database;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

/**
 * 选择产品的对话框，并按所选产品的费率表生成可选项
 */
public class ActInsureAdviseMakerSelPrd
{	
	double rateA,rateB,rateC,rateD;
	int productIndex;
	//投保份数，及从所选项得出的保险期限、给付方式、缴费年限
	int count;
	String textA="",textB="",textC="";
	
	//保费结果部分的总布局
	LinearLayout resultLines;
	
	ActInsureAdviseMake activity;
	
	/**
	 * 对话框
	 */
	View dialogView;
	
	String prdCode;		//产品代码
	Double insureAmount;
	String feeTable;	//费用表
	String beeTable;	//保额表
	Double baseAmount;
	
	LinearLayout lin3;
	LinearLayout lin4;
	LinearLayout lin5;
	Spinner spinpayout;
	Spinner spinnerPeriod;
	Spinner spinOptional;
	
	TextView baofei;	//投保份数
	TextView txtHint,txtAllfee;
	
	List<InsuranceProduct> products = new ArrayList<InsuranceProduct>();
	
	GridView productGrid=null;
	
	String feetabletext="";
	String insureValue="";
	
	//表中是否有指定的字段，如果指定字段在表中存在，则置1
	int hasSex=0;
	int hasAge=0;
	int hasPayout=0;
	int hasPeriod=0;
	int hasOption=0;
	/**
	 * Names of rate-table columns other than ID, Sex, Age, Payout and Period, in column order;
	 * they become the choices of the extra-option spinner.
	 */
	Vector<String> optionColumnNames = new Vector<String>();	//额外项的字段名
	int isSpecial=0;//是否为特殊产品
	String safakind="";
	String safaCompany="";
	String fsafaCompany="";
	InsuranceProduct safeKind_=null;
	
	/**
	 * 读取费用表的字段，生成缴费方式、缴费年期及额外项的选择列表
	 */
	private void loadProductFields(Double baoe,String tbPrefix)
	{
		//每次显示此窗口时将hasXXXX全部置0，并重新建立optionColumnNames
		hasSex=0;
		hasAge=0;
		hasPayout=0;
		hasPeriod=0;
		hasOption=0;
		optionColumnNames = new Vector<String>();
		
		// A zero amount makes the code below choose the fee table by comparing row counts instead
		// of always using the _fee table.
		baseAmount=baoe;
		Database db = new  Database();
		// If the database cannot be opened, nothing below runs: the flags stay at zero and no view
		// is touched.
		if(db.open())
		{
			txtHint = (TextView)dialogView.findViewById(R.id.feeTextView);
			
			txtAllfee = (TextView)dialogView.findViewById(R.id.baoeTextView);
			//保额为0时，以记录较多的表作为费用表
			if(baoe==0)
			{
				String tbFee = tbPrefix + "_fee";
				String tbBee = tbPrefix + "_bee";
				SqlStatement sqlfee = new SqlStatement("select [ID]  from "+tbFee,true);
				SqlStatement sqlbee= new SqlStatement("select [ID] from "+tbBee, true);
				Cursor cfee = db.query(sqlfee);
				Cursor cbee = db.query(sqlbee);
				// Only the ID column is read because only the row counts matter. Example: with 120
				// rows in _fee and 80 in _bee, _fee becomes the fee table; on a tie, _bee is used
				// as the fee table.
				if(cfee.getCount()>cbee.getCount())
				{
					feeTable=tbFee;
					beeTable=tbBee;
				}
				else
				{
					feeTable=tbBee;
					beeTable=tbFee;
				}
				cfee.close();
				cbee.close();
			}
			else
			{
				// With a fixed amount the fee table is always the _fee one, and beeTable keeps its
				// previous value.
				txtAllfee.setText(baoe+"");
				feeTable = tbPrefix + "_fee";
				insureValue = baoe+"";
			}
			
			lin3 = (LinearLayout)dialogView.findViewById(R.id.lin3);
			lin4 =(LinearLayout) dialogView.findViewById(R.id.lin4);
			lin5 =(LinearLayout) dialogView.findViewById(R.id.lin5);
			spinpayout = (Spinner)dialogView.findViewById(R.id.tp_spinner3);
			spinnerPeriod = (Spinner)dialogView.findViewById(R.id.tp_spinner4);
			spinOptional = (Spinner)dialogView.findViewById(R.id.tp_spinner5);
			spinpayout.setOnItemSelectedListener(new MakerPrdSelectListener(this, (byte) 0));
			spinnerPeriod.setOnItemSelectedListener(new MakerPrdSelectListener(this, (byte) 0));
			spinOptional.setOnItemSelectedListener(new MakerPrdSelectListener(this, (byte) 0));
			baofei = (TextView)dialogView.findViewById(R.id.copiesNum);
			
			// Only the column names of this query are used; its rows are never read.
			String strSelect = "select * from " + feeTable;
			SqlStatement sql = new SqlStatement(strSelect,true);
			Cursor c = db.query(sql);			
			
			int columnCount = c.getColumnCount();
			// ID is skipped, the four known names set their flags, and every other column counts
			// as an extra option. Names are compared case-sensitively, so a column named sex would
			// be treated as an option.
			for(int i=0;i<columnCount;i++)
			{
				String columnName=	c.getColumnName(i);
				if(columnName.equals("ID"))
				{}
				else if(columnName.equals("Sex"))
				{
					hasSex=1;
				}
				else if(columnName.equals("Age"))
				{
					hasAge=1;
				}
				else if(columnName.equals("Payout"))
				{
					hasPayout=1;
				}
				else if(columnName.equals("Period"))
				{
					hasPeriod=1;
				}
				else
				{
					optionColumnNames.add(columnName);
					hasOption=1;
				}
			}

			c.close();
			if(hasPayout==1)
			{
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.serch_pinner_item, R.id.addusertextview);
				// GROUP BY yields each distinct Payout value once, e.g. rows holding 1, 1 and 5
				// give the entries 1 and 5.
				strSelect = "select  [Payout] from " + feeTable + " group by Payout";
				sql = new SqlStatement(strSelect,true);
				 c = db.query(sql);

				while (c.moveToNext())
				{
				 adapter.add(c.getString(0));
				}
				c.close();
				spinpayout.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
				lin3.setVisibility(View.VISIBLE);
			}
			else
			{
				lin3.setVisibility(View.GONE); 
			}
			
			if(hasPeriod==1)
			{
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.serch_pinner_item, R.id.addusertextview);
				strSelect = "select  [Period] from " + feeTable + " group by Period";
				sql = new SqlStatement(strSelect,true);
				 c = db.query(sql);

				while (c.moveToNext())
				{
				 adapter.add(c.getString(0));
				}
				c.close();
				spinnerPeriod.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
				lin4.setVisibility(View.VISIBLE);
			}
			else
			{
				lin4.setVisibility(View.GONE);
			}
			
			// The connection can be closed here because the option spinner is built from the
			// column names already collected and needs no further query.
			db.connection.close();
			if(hasOption==1)
			{
				// Unlike the payout and period spinners, this one lists column names rather than
				// values from the table.
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity, R.layout.serch_pinner_item, R.id.addusertextview);
				for (int i = 0; i < optionColumnNames.size(); i++)
				{
					adapter.add(optionColumnNames.get(i).toString());
				}
				spinOptional.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
				lin5.setVisibility(View.VISIBLE);
				return;
			}
			lin5.setVisibility(View.GONE);
			return;
		}
	}

	/**
	 * 读取产品信息，并加载其费率表的选项
	 */
	final void loadSafeKind(long recordId)
	{
		// A fresh product object is made on each call; if no row matches the id, its fields stay
		// as constructed and are still passed on below.
		safeKind_ = new InsuranceProduct();
		Database db = new Database();
		if(db.open())
		{
			SqlStatement sql= new SqlStatement(
					"select [IPFN],[SaleStartDate],[IPTM],[IPP],[ICC],[IPR],[ISC],[Bee],[IPCSN],[IPFN],[IPC] from safekind where ID =?",true);
			sql.addArg(recordId);
			Cursor c = db.query(sql);
			
			// The id is expected to match one row; if several did, the values of the last row
			// would win.
			while (c.moveToNext())
			{
				safeKind_.ipFeeFrequency = c.getString(0);
				safeKind_.saleStartDate = DateUtil.parseDate(c.getString(1)+" 00:00:00");
				safeKind_.ipTermMode = c.getString(2);
				safeKind_.ipPlan1 = c.getString(3);
				safeKind_.icc = c.getString(4);
				safeKind_.ipRemark = c.getString(5);
				safeKind_.saleChannel = c.getString(6);
				safeKind_.bee = c.getFloat(7);
				safeKind_.ipcSn = c.getString(8);
				safeKind_.ipFullName = c.getString(9);
				safeKind_.ipc = c.getString(10);
			}
			c.close();
			// Closed before loadProductFields is called, which opens its own connection.
			db.connection.close();
			
			// The base amount decides how the rate tables are chosen, and ipc is the prefix of
			// their names, e.g. prefix P gives the tables P_fee and P_bee.
			loadProductFields(Double.valueOf(safeKind_.bee),safeKind_.ipc);
			return;
		}
	}
	
	/**
	 * 生成SQL字符串常量，内部的单引号成对转义
	 */
	private static String quoteLiteral(String value)
	{
		// Example: a'b becomes 'a''b'. A null argument becomes the quoted text 'null', since
		// String.valueOf renders null that way.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * 显示产品网格供选择
	 */
	public final void showProductPicker(ActInsureAdviseMake father,String safeKind, Double baoe,int isMain,String fullName,String isrefor)
	{
		// The caller's values are stored in fields so the loaders and the listener objects created
		// from this instance can read them.
		prdCode=safeKind;
		insureAmount=baoe;
		productIndex=isMain;
		activity=father;
		dialogView = LayoutInflater.from(activity).inflate(R.layout.rate_advise_prd_sel, null);
	
		productGrid=(GridView)dialogView.findViewById(R.id.gv_prd);
		dialogView.findViewById(R.id.tp_spinner3);
		
		resultLines= (LinearLayout) dialogView.findViewById(R.id.LinearResult);
		// The result area starts hidden each time the dialog is built.
		resultLines.setVisibility(View.INVISIBLE);
		
		productGrid.setOnItemClickListener(new ProductItemClickListener(this));
		
		String precondition="";
		
		// Five category names expand to a set of product types for an IN clause; any other value
		// must equal a product type exactly.
		if(isrefor.equals("理财保险")){
			precondition=" in('定期两全','终身两全','万能保险')";
		}else if(isrefor.equals("养老年金")){
			precondition = " in('定期年金','终身年金')";
		}else if(isrefor.equals("大病保险")){
			precondition = " in('定期大病','终身大病','大病两全')";
		}else if(isrefor.equals("意外伤害")){
			precondition = " in('意外伤害','综合意外')";
		}else if(isrefor.equals("住院医疗")){
			precondition = " in('综合医疗','住院医疗')";
		}else{
			precondition="=" + quoteLiteral(isrefor);				
		}
		
		String firstPlose ="";//第一部分约束
		String endPlose ="";//尾部约束
		// Uses the M age columns when ActInsureAdviseMain.enabled is set and the F columns
		// otherwise. A product passes when its two bounds differ and enclose maxInsureAge, e.g.
		// age 30 passes a row with bounds 0 and 60.
		if(ActInsureAdviseMain.enabled){
			firstPlose = "WHERE ICC=" + quoteLiteral(fullName) + " AND Mage1!=Mage2 AND Mage1<=" + ActInsureAdviseMain.maxInsureAge + " AND Mage2>=" + ActInsureAdviseMain.maxInsureAge;
		}else{
			firstPlose = "WHERE ICC=" + quoteLiteral(fullName) + " AND Fage1!=Fage2 AND Fage1<=" + ActInsureAdviseMain.maxInsureAge + " AND Fage2>=" + ActInsureAdviseMain.maxInsureAge;
		}
		
		// A product matches when any one of its five type columns, IPP to IPP5, meets the category
		// condition.
		endPlose=" AND ( IPP " + precondition + " OR IPP2 " + precondition + " OR IPP3 " + precondition + " OR IPP4 " + precondition + " OR IPP5" + precondition + ")";	
		
		String statement =  "select ICC,IPCSN, IPP,ID from safekind  " + firstPlose + endPlose;
		
		SqlStatement sql= new SqlStatement(statement,false);
		Database db = new Database();
		if(db.open())
		{
			Cursor c = db.query(sql);
			// With no matching rows the grid gets no adapter, but the dialog below is still shown.
			if (c.moveToFirst())
			{
				do
				{
					InsuranceProduct pinsure = new InsuranceProduct();
					pinsure.icc = c.getString(0);
					pinsure.ipcSn = c.getString(1);
					pinsure.ipPlan1 = c.getString(2);
					pinsure.recordId = c.getLong(3);
					// Rows are appended to the products field, which this method does not clear.
					products.add(pinsure);
					
				}while(c.moveToNext());
				c.close();
				db.connection.close();
				
				ProductGridAdapter adapter=new ProductGridAdapter(this,activity, products);
				productGrid.setAdapter(adapter);
				int listcount = products.size();
				
				DisplayMetrics dm = new DisplayMetrics();    
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);    
				float density = dm.density;   
				// Sizes the grid to hold all products in one row. Example: 4 products at density
				// 2.0 give an 800-pixel-wide grid with 180-pixel columns and 5-pixel spacing.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(listcount*100*density),LinearLayout.LayoutParams.FILL_PARENT);  				
				productGrid.setLayoutParams(params);
				
				productGrid.setColumnWidth((int)(90*density));// 设置列表项宽   				
				productGrid.setHorizontalSpacing(5);						
				productGrid.setStretchMode(GridView.NO_STRETCH );//设置列表项伸张模式
				productGrid.setNumColumns(listcount);// 列数与产品数相同
			}
			else
			{
				c.close();
				db.connection.close();
			}
		}
			
		// Shown even when the database could not be opened or nothing matched; both button
		// listeners receive this instance.
		new  AlertDialog.Builder(activity)
		.setTitle("选择产品")
		.setView(dialogView)
		.setPositiveButton("确定", new ParsePolicyDialogListener(this))
		.setNegativeButton("取消", new CancelDialogListener(this))
		.show();
	}
}
