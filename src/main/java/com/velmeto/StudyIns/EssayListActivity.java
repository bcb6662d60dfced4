package com.velmeto.StudyIns;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

/**
 * Offline essays: the downloaded documents of SY_UebDocDown. A row opens its local file; a row
 * whose file is gone can be downloaded again.
 */
public class EssayListActivity extends Activity {

	EssayListAdapter adapter;
	Handler handler = new EssayListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essay_list);

		findViewById(R.id.backbtn).setOnClickListener(new DownEssayBackClickListener(this));
		ListView listView = (ListView) findViewById(R.id.listEssay);
		adapter = new EssayListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new EssayListItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Downloads finished while the screen was away show up on return.
		adapter.load();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Drops the damaged copy before it is downloaded again, so the new download leaves one row.
	 */
	void startDownload(long downId, int fileType) {
		DbHelper helper = new DbHelper(this);
		helper.open();
		SqlStatement sql = new SqlStatement("delete from SY_UebDocDown where downID=? and fileType=?", true);
		sql.addArg(downId);
		sql.addArg(fileType);
		helper.execute(sql);
		helper.close();
		adapter.load();
	}
}
