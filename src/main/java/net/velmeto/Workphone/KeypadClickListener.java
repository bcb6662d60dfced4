/*
 * Click handler shared by the dial pad. Digit keys append to the activity's inputText, and the
 * delete key removes its last character. The message key opens an SMS composer for the displayed
 * number, and the call key passes inputText to MakingACallAct. After every key the input is capped
 * at 15 characters and written back to the display, so inputText and the display stay equal.
 */
package net.velmeto.Workphone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.dalveria.bxmm.R;
import cn.com.dalveria.util.AppUtils;

final class KeypadClickListener implements View.OnClickListener {
	final KeyboardAct activity;

	KeypadClickListener(KeyboardAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String current;
		// Each digit branch appends one character; String.valueOf turns a null inputText into the
		// text null before appending.
		if (v.getId() == R.id.number01) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("1").toString();
		} else if (v.getId() == R.id.number02) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("2").toString();
		} else if (v.getId() == R.id.number03) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("3").toString();
		} else if (v.getId() == R.id.number04) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("4").toString();
		} else if (v.getId() == R.id.number05) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("5").toString();
		} else if (v.getId() == R.id.number06) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("6").toString();
		} else if (v.getId() == R.id.number07) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("7").toString();
		} else if (v.getId() == R.id.number08) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("8").toString();
		} else if (v.getId() == R.id.number09) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("9").toString();
		} else if (v.getId() == R.id.number00) {
			current = activity.inputText;
			activity.inputText = new StringBuilder(String.valueOf(current)).append("0").toString();
		} else if (R.id.mes == v.getId()) {
			// SMS reads the displayed text, not inputText; fewer than 4 characters gives a prompt
			// instead of opening the composer.
			String toNumber = activity.displayView.getText().toString();
			if (toNumber.length() < 4) {
				AppUtils.showToast("输入正确电话号码", activity);
			} else {
				Uri smsUri = Uri.parse("smsto:" + toNumber);
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
				smsIntent.putExtra("sms_body", "");
				activity.startActivity(smsIntent);
			}
		} else if (v.getId() == R.id.callnumber) {
			// A call needs 2 to 15 characters, so a single digit or 16 digits is refused with a
			// toast. On success the number goes out as callTel and this activity finishes.
			if (activity.inputText.length() < 2) {
				AppUtils.showToast("输入号码有问题", activity);
			} else if (activity.inputText.length() > 15) {
				AppUtils.showToast("输入号码长于手机号码", activity);
			} else {
				Intent intent = new Intent();
				intent.putExtra("callTel", activity.inputText);
				intent.setClass(activity, MakingACallAct.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} else if (v.getId() == R.id.delnumber) {
			if (activity.inputText.length() > 0) {
				// Drop the last digit as text so leading zeros are kept
				activity.inputText = activity.inputText.substring(0, activity.inputText.length() - 1);
			}
		}

		// Caps input at 15 characters: a 16th digit is appended and then removed, so that key
		// press has no visible effect.
		if (activity.inputText.length() > 15) {
			activity.inputText = activity.inputText.substring(0, activity.inputText.length() - 1);
		}
		activity.displayView.setText(activity.inputText);
	}
}
