/*
 * Shows the account details passed in as intent extras, the feature permissions read from the
 * syconfigure settings in the database, and whether the phone number is bound. Everything is
 * filled in once, in onCreate.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.BaseConfigStore;
import cn.com.dalveria.model.SettingRecord;

import net.dalveria.bxmm.R;

public class MeDetilsAct extends Activity {

	TextView idNoView, nameView, uidView, phoneStatusView, powerView;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_medetils);
		idNoView = (TextView) findViewById(R.id.textview1);
		nameView = (TextView) findViewById(R.id.textview2);
		uidView = (TextView) findViewById(R.id.textview3);
		phoneStatusView = (TextView) findViewById(R.id.textview4);
		powerView = (TextView) findViewById(R.id.txtMyIDBy);

		// The extras bundle must exist and carry tel0 and verifyType. A missing extra comes back
		// null, and the length or equals call below would then throw.
		Bundle bundle = getIntent().getExtras();
		String uid = bundle.getString("uid");
		String name = bundle.getString("uName");
		String idNo = bundle.getString("IDNO");
		String tel = bundle.getString("tel0");
		String verifyType = bundle.getString("verifyType");

		idNoView.setText(idNo);
		nameView.setText(name);
		uidView.setText(uid);

		DbHelper database = new DbHelper(this);
		database.open();
		SettingRecord[] settings;
		SqlStatement whereClause = new SqlStatement("type0=?", true);
		whereClause.addArg("syconfigure");
		settings = BaseConfigStore.queryBaseConfigs(database, whereClause);
		// The helper is closed as soon as the settings are read; nothing else here uses the
		// database.
		database.close();
		String powerText = "";
		if (settings != null && settings.length != 0) {
			for (int i = 0; i < settings.length; i++) {
				SettingRecord setting = settings[i];
				String varName = setting.varName;
				String line = "";
				// Only the listed Power names produce a line; Power5 and any other names are
				// skipped. Example: Power2 with value 1 adds "营销助理：1" followed by CRLF.
				if (varName.equals("Power1")) {
					line = "CRM：";
				} else if (varName.equals("Power2")) {
					line = "营销助理：";
				} else if (varName.equals("Power3")) {
					line = "团队管理：";
				} else if (varName.equals("Power4")) {
					line = "知识汇：";
				} else if (varName.equals("Power6")) {
					line = "视频讲保险：";
				} else if (varName.equals("Power7")) {
					line = "费率通：";
				} else if (varName.equals("Power8")) {
					line = "理财工作室：";
				} else {
					continue;
				}
				line += setting.value;
				line += "\r\n";
				powerText += line;
			}
		}
		powerView.setText(powerText);
		// A number of four characters or fewer is treated as no binding. A longer number shows as
		// bound only when verifyType is exactly "1".
		if (tel.length() > 4) {
			if (verifyType.equals("1")) {
				phoneStatusView.setText("已绑定手机\n" + tel);
			} else {
				phoneStatusView.setText("未绑定该号码\n" + tel);
			}
		} else {
			phoneStatusView.setText("账号未绑定手机,绑定后可以通过短信找回账号密码\n"
					+ "在我-绑定账号 可以进行绑定");
		}
		Button backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new MeDetailsCloseClick(this));
	}
}
