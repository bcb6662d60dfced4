/*
 * Payment screen that lists eight fixed products on radio buttons, shows the chosen one's price
 * and description, and pays for it. Each pay button calls startPayment, which builds query
 * parameters from the selection and the form. QueryPayTask then asks the server and either calls
 * payWithSdk with a signed order or opens the returned URL. PayThread runs the blocking SDK call
 * and posts its outcome to handler. selectedIndex, radioButtons, products, infoText and moneyRow
 * are shared with ProductCheckListener, which keeps them in step.
 */
package cn.com.dalveria.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import net.dalveria.bxmm.R;

public class ActPayByAli extends Activity {

	ArrayList	products;

	EditText	infoText;
	/**
	 * Only the first products.size() buttons get a title, tag and listener. A button's index
	 * equals its product's position in products.
	 */
	RadioButton	radioButtons[]	= new RadioButton[10];
	/**
	 * Position in products of the checked product. It starts at 0 to match the first radio checked
	 * in onCreate.
	 */
	int			selectedIndex	= 0;

	TableRow	moneyRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_pya_by_ali);

		((Button) findViewById(R.id.backbtn)).setOnClickListener(new CloseClickListener(this));

		moneyRow = (TableRow) findViewById(R.id.tableRowMoney);
		// Hidden until the product with id 1050 is chosen, since only that one takes a typed
		// amount.
		moneyRow.setVisibility(View.GONE);

		int[] radioIds = { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7, R.id.radio8, R.id.radio9, R.id.radio10 };
		for (int n = 0; n < radioIds.length; n++)
			radioButtons[n] = (RadioButton) findViewById(radioIds[n]);

		// 其实就是第5行，隐藏第5行
		TableRow fiveRow = (TableRow) findViewById(R.id.tableRow5);
		fiveRow.setVisibility(View.GONE);

		ArrayList list = new ArrayList();
		list.add(new Product(6, new int[] { 120 }, new int[12], "视频讲保险", "4类44个保险讲解视频。可全部下载到手机。可与名片一起在线分享（如微信、QQ分享）"));
		list.add(new Product(7, new int[] { 120 }, new int[12], "费率通", "12家保险公司6百多个保险险种分析，自动计算费率。【计划书制作分享】"));
		list.add(new Product(8, new int[] { 360 }, new int[12], "理财工作室", "两个专业的保险个人网站（手机版和电脑版），可随时随地分享。功能：个人信息展示、视频将保险、照片展示、视角（保险观点）、心情分享（签单分享）、热销保险、留言等等"));
		list.add(new Product(1, new int[] { 120 }, new int[12], "CRM", "客户管理、保单管理、附件管理（客户资料、保单拍照等）、生日提醒、续期提醒、客户地图、知识汇，等等。"));
		list.add(new Product(2, new int[] { 360 }, new int[12], "营销助理", "CRM、短信群发、生日短信群发、续期短信群发、节日短信群发"));
		list.add(new Product(3, new int[] { 360 }, new int[12], "团队管理", "通过手机和电脑帮你完成团队管理"));
		list.add(new Product(10000, new int[] { 800 }, new int[12], "全部购买", "视频讲保险、费率通、理财工作室、CRM、营销助理、团队管理一起购买"));
		list.add(new Product(1050, new int[] { 800 }, new int[12], "充值", "在线充值"));

		products = list;

		infoText = (EditText) findViewById(R.id.editText1);
		infoText.setEnabled(false);

		// Index 0 is shown by default, matching selectedIndex 0 and the first radio checked below.
		Product defaultProduct = (Product) products.get(0);
		CompoundButton.OnCheckedChangeListener productListener = new ProductCheckListener(this);

		((Button) findViewById(R.id.btnPayByClient)).setOnClickListener(new PayByClientListener(this));
		((Button) findViewById(R.id.btnPayByWeb)).setOnClickListener(new PayByWebListener(this));

		infoText.setText("价格：" + defaultProduct.prices[0] + "元每年\r\n功能：" + defaultProduct.description);
		// This is checked before any listener is attached, so ProductCheckListener does not fire
		// for it.
		radioButtons[0].setChecked(true);

		for (int n = 0; n < products.size(); n++) {
			Product p = (Product) products.get(n);
			radioButtons[n].setTag(n);
			radioButtons[n].setText(p.title);
			radioButtons[n].setOnCheckedChangeListener(productListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so PayThread's
	 * messages are handled on the UI thread.
	 */
	Handler	handler	= new PayResultHandler(this);

	/**
	 * Returns null after a toast when the amount for id 1050 is missing, not an integer, or not
	 * above 0. Otherwise it returns a string starting with "&", e.g. product 7 paid by web gives
	 * "&payType=ZHBPay&money=0&month=12&prdID=7&tj=…&tag=…".
	 */
	private String buildPayParams(String method) {
		EditText tjView = (EditText) findViewById(R.id.editTextTJ);
		EditText tagView = (EditText) findViewById(R.id.editTextTag);

		Product product = (Product) products.get(selectedIndex);
		// Stays 0 for every product except id 1050.
		int money = 0;
		if (product.id == 1050) {
			EditText moneyView = (EditText) findViewById(R.id.editTextMoney);
			try {
				money = Integer.parseInt(moneyView.getText().toString());
			} catch (Exception e) {
				Toast.makeText(ActPayByAli.this, "付款金额必须填写！", Toast.LENGTH_LONG).show();
				return null;
			}
			if (money <= 0) {
				Toast.makeText(ActPayByAli.this, "付款金额必须大于0！", Toast.LENGTH_LONG).show();
				return null;
			}
		}

		// tj and tag hold user text, so they are URL-encoded. The one-argument encode uses the
		// platform default charset.
		String paramText = "&payType=" + method +
		"&money=" + money +
		"&month=12" + // 固定为12
		"&prdID=" + product.id +
		"&tj=" + URLEncoder.encode(tjView.getText().toString()) +
		"&tag=" + URLEncoder.encode(tagView.getText().toString());

		return paramText;
	}

	/**
	 * When the parameters are null, nothing is sent, because buildPayParams has already shown its
	 * toast.
	 */
	final void startPayment(String payType) {
		String queryParams = buildPayParams(payType);
		if (queryParams != null) {
			new QueryPayTask(this, queryParams).executeWithDialog(ActPayByAli.this, "正在支付请稍后！", "请稍后！");
		}
	}

	/**
	 * The outcome arrives later through handler as a message with what = 1.
	 */
	final void payWithSdk(String payInfo) {
		// 必须异步调用
		new PayThread(this, payInfo).start();
	}
}
