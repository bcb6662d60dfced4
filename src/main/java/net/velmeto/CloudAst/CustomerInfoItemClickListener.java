/*
 * Reacts to taps on the customer details list: a tap on a header row toggles that section in the
 * adapter and refreshes the list, while a tap on a field row opens an editor for that field
 * through startActivityForResult. Each editor gets the field index as extra "i" and as the request
 * code, plus the field's label and current value as text. The location row instead opens a map
 * screen with request code 100. Header positions and row order here must match
 * CustomerInfoAdapter.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velmeto.map.GetMapPosActivity;

final class CustomerInfoItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerDetilsAct owner;

	CustomerInfoItemClickListener(CustomerDetilsAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int nr,
			long index) {
		// Position 0 is always the basic header.
		if (nr == 0) {
			owner.infoAdapter.basicExpanded = !owner.infoAdapter.basicExpanded;
			owner.infoAdapter.notifyDataSetChanged();
			return;
		} else if ((nr == 6 && owner.infoAdapter.basicExpanded)
				|| (nr == 1 && !owner.infoAdapter.basicExpanded)) {
			// The detail header sits at 6 when basic is expanded and at 1 when collapsed, the same
			// test the adapter uses to pick its header layout.
			owner.infoAdapter.detailExpanded = !owner.infoAdapter.detailExpanded;
			owner.infoAdapter.notifyDataSetChanged();
			return;
		}
		// map the list position to the property index, skipping the header rows
		int pid = owner.infoAdapter.basicExpanded ? nr - 1 : nr + 3;
		// Basic expanded: position 1 gives pid 0 (name), and position 7 gives 6, lowered to 5
		// (tel2) to skip the detail header. Basic collapsed: nr + 3 already equals the adapter
		// index nr + 5 minus both headers, so position 2 gives 5 (tel2) with no decrement.
		if (pid > 5 && owner.infoAdapter.basicExpanded) {
			pid--;
		}
		Intent intent = null;
		switch (pid) {
		case 0: // customerName
			intent = new Intent(owner, EditCusInfoDialog1.class);
			// The same index is sent as extra "i" and used as the request code.
			intent.putExtra("i", pid);
			intent.putExtra("proName", "客户姓名");
			intent.putExtra("proValue", owner.customer.name);
			owner.startActivityForResult(intent, pid);
			break;
		case 1: // nickname
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "昵称");
			intent.putExtra("proValue", owner.customer.nickname);
			owner.startActivityForResult(intent, pid);
			break;
		case 2: // gender
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "性别");
			intent.putExtra("proValue", new StringBuilder(String.valueOf(owner.customer.gender)).toString());
			owner.startActivityForResult(intent, pid);
			break;
		case 3: // birthday
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "出生日期");
			intent.putExtra("proValue", new StringBuilder(String.valueOf(owner.customer.birthTime.getTime())).toString());
			owner.startActivityForResult(intent, pid);
			break;
		case 4: // tel1
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			// Only the two mobile-number editors also receive the customer's record id, as text
			// under "cusId".
			intent.putExtra("cusId", new StringBuilder(String.valueOf(owner.customer.recordId)).toString());
			intent.putExtra("proName", "手机1");
			intent.putExtra("proValue", owner.customer.telephone);
			owner.startActivityForResult(intent, pid);
			break;
		case 5: // tel2
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("cusId", new StringBuilder(String.valueOf(owner.customer.recordId)).toString());
			intent.putExtra("proName", "手机2");
			intent.putExtra("proValue", owner.customer.secondTelephone);
			owner.startActivityForResult(intent, pid);
			break;
		case 6: // tel3 (office)
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "座机");
			intent.putExtra("proValue", owner.customer.thirdTelephone);
			owner.startActivityForResult(intent, pid);
			break;
		case 7: // address
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "地址区域");
			intent.putExtra("proValue", owner.customer.marketArea);
			owner.startActivityForResult(intent, pid);
			break;
		case 8: // customerBatch
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "客户分类");
			intent.putExtra("proValue", new StringBuilder(String.valueOf(owner.customer.customerBatch)).toString());
			owner.startActivityForResult(intent, pid);
			break;
		case 9: // income
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "收入");
			intent.putExtra("proValue", new StringBuilder(String.valueOf(owner.customer.income)).toString());
			owner.startActivityForResult(intent, pid);
			break;
		case 10: // qq
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "QQ");
			intent.putExtra("proValue", new StringBuilder(String.valueOf(owner.customer.qq)).toString());
			owner.startActivityForResult(intent, pid);
			break;
		case 11: // email
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "Email");
			intent.putExtra("proValue", owner.customer.email);
			owner.startActivityForResult(intent, pid);
			break;
		case 12: // id card number
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "身份证");
			intent.putExtra("proValue", owner.customer.idNumber);
			owner.startActivityForResult(intent, pid);
			break;
		case 13: // company address
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "单位地址");
			intent.putExtra("proValue", owner.customer.addressNote);
			owner.startActivityForResult(intent, pid);
			break;
		case 14: // location
			// Location opens the map screen, passing longitude as "x", latitude as "y", the record
			// id and type "cus". Request code 100 lies outside the field indices 0 to 16, so it
			// cannot collide with them.
			intent = new Intent(owner, GetMapPosActivity.class);
			intent.putExtra("x", owner.customer.longitude);
			intent.putExtra("y", owner.customer.latitude);
			intent.putExtra("cusID", owner.customer.recordId);
			intent.putExtra("type", "cus");
			owner.startActivityForResult(intent, 100);
			break;
		// There is no case 15 or 17, so tapping the appointment-time or last-visit row opens
		// nothing.
		case 16: // grade
			intent = new Intent(owner, EditCusInfoDialog1.class);
			intent.putExtra("i", pid);
			intent.putExtra("proName", "星级");
			intent.putExtra("proValue", new StringBuilder(String.valueOf(owner.customer.grade)).toString());
			owner.startActivityForResult(intent, pid);
			break;
		}
	}
}
