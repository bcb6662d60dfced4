/*
 * Runs a card recharge in three steps. PayClickListener checks the input, queryBindingAndPay looks
 * up the login on a worker thread behind a loading dialog, and once the user confirms the bound
 * phone, submitPayment sends the encrypted card and password. The server's JSON reply reaches
 * onResponse, which on success stores the account and the expiry the call screens read. hidd1 and
 * hidd2 show or hide two sections.
 */
package net.velmeto.Workphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.dalveria.browser.CryptoUtil;
import cn.com.dalveria.http.AsyncRequest;
import cn.com.dalveria.http.ResponseCallback;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 * 
 * 
 */
public class VoucherAct extends Activity implements ResponseCallback {
	/*
	 * 消息跳转中转中
	 */
	Handler uiHandler = new Handler();
	String pendingCardNo = "";
	ProgressDialog progressDialog = null;
	ProgressDialog loadingDialog;

	/**
	 * 支付数据通讯
	 * 
	 * @param cardNo
	 *            卡号
	 * @param password
	 *            密码
	 * @param button
	 *            按钮
	 */
	final void queryBindingAndPay(String cardNo, String password, Button button) {
		Thread thread = new Thread(new BindingQueryTask(this, cardNo, password,
				button));
		// The dialog is assigned before the thread starts, so BindingResultTask, which dismisses
		// it on the UI thread, finds it set.
		loadingDialog = ProgressDialog.show(this, null, "加载中...");
		thread.start();
	}

	/**
	 * 后台数据通讯
	 * 
	 * @param token
	 *            令牌
	 * @param cardNo
	 *            卡号
	 * @param password
	 *            密码
	 * @param payType
	 */
	public final void submitPayment(String token, String cardNo,
			String password, int payType) {
		// keys and values are matched by index, so the five entries must keep the same order in
		// both arrays.
		String[] keys = { "cmd", "type", "token", "card", "pass" };
		String[] values = { "payNew", String.valueOf(payType),
				token,
				CryptoUtil.encryptToHex(cardNo, "ENCRYPT_KEY_PLACEHOLDER"),
				CryptoUtil.encryptToHex(password, "ENCRYPT_KEY_PLACEHOLDER") };
		// This activity is the callback, so the server's reply comes back through onResponse.
		new AsyncRequest(keys, values, "svrUeb/NetVoice.ashx?", 1, "", this);
	}

	/** rt 响应后状态 1成功 0不成功 **/
	/** account 手机号 **/
	/** expire_date 到期时间 **/
	@Override
	public final void onResponse(JSONObject result, int requestId) {
		try {
			// 判断后台是否充值成功
			if (result.getInt("rt") == 1) {
				// 保存
				AppUtils.saveStoredValue("workPhone", "account",
						result.getString("account"),
						VoucherAct.this);
				// Stored under the same store and key that MakingACallAct and NetCallStarter read
				// for the expiry.
				AppUtils.saveStoredValue("workphone", "date",
						result.getString("expire_date"), this);
				// 显示
				AppUtils.showToast(result.getString("strMsg"), this);

				AppUtils.saveStoredValue("syconfigure", "power", "1111", this);

			} else {
				AppUtils.showToast(result.getString("strMsg"), this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	RelativeLayout body1Layout;

	public void hidd1(View view) {
		// The layout is looked up once and cached in the field for later calls.
		if (body1Layout == null) {
			body1Layout = (RelativeLayout) findViewById(R.id.rlBody1);
		}

		// Only GONE counts as hidden; a VISIBLE or INVISIBLE section becomes GONE and its arrow
		// image is swapped.
		if (body1Layout.getVisibility() == View.GONE) {
			body1Layout.setVisibility(View.VISIBLE);
			ImageView arror = (ImageView) findViewById(R.id.ivHidd1);
			arror.setImageResource(R.drawable.add_ins_top_hidd_0);
		} else {
			body1Layout.setVisibility(View.GONE);
			ImageView arror = (ImageView) findViewById(R.id.ivHidd1);
			arror.setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}

	RelativeLayout body2Layout;

	public void hidd2(View view) {
		// Same cached lookup and toggle as hidd1, applied to the second section and its arrow.
		if (body2Layout == null) {
			body2Layout = (RelativeLayout) findViewById(R.id.rlBody2);
		}
		if (body2Layout.getVisibility() == View.GONE) {
			body2Layout.setVisibility(View.VISIBLE);
			ImageView arror = (ImageView) findViewById(R.id.ivHidd2);
			arror.setImageResource(R.drawable.add_ins_top_hidd_0);
		} else {
			body2Layout.setVisibility(View.GONE);
			ImageView arror = (ImageView) findViewById(R.id.ivHidd2);
			arror.setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_act);
		// set vertical
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 确定
		Button pay = (Button) findViewById(R.id.subBtn);
		// init
		EditText accountEditText = (EditText) findViewById(R.id.accountBox);
		EditText passwordEditText = (EditText) findViewById(R.id.pasdBox);

		pay.setOnClickListener(new PayClickListener(this, accountEditText,
				passwordEditText, pay));
		// 返回
		Button goback = (Button) findViewById(R.id.backbtn);
		goback.setOnClickListener(new BackClickListener(this));

	}
}
