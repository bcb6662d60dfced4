/*
 * Shows the videos of one type as a list whose rows carry a cover, size, length and a download or
 * play button. The type comes from the launching intent, and the adapter queries the database once
 * in its constructor, sorted by sort01 descending; when nothing matches it falls back to a single
 * placeholder row. A timer runs RefreshTask one second after creation and every second after that
 * until onDestroy cancels it. Each row reads its download state from the static
 * DownloadVideoService.downloadTasks map when it is bound, so a row's progress text is as current
 * as its last bind.
 */
package cn.com.lorbenor.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;

import cn.com.dalveria.dao.InsVideo;
import cn.com.dalveria.dao.InsVideoDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

public class ActVideoList extends Activity
{
	ListView listView;
	
	int type;
	VideoListAdapter adapter;
	/**
	 * Cancelled in onDestroy; a cancelled Timer accepts no new tasks, so this instance never
	 * schedules again.
	 */
	Timer timer = new Timer();
		
	@Override
	protected void onResume()
	{

		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_video_list);
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new FinishClickListener(this));

		ListView listView = (ListView)findViewById(R.id.listVideo);
		// getExtras() is null for an intent without extras, so the launcher must supply one;
		// getInt gives 0 when the "type" key is absent.
		type = getIntent().getExtras().getInt("type");
		// The adapter runs its database query synchronously here, before the list has an adapter.
		adapter = new VideoListAdapter(type);
		listView.setAdapter(adapter);
		
		RefreshTask task = new RefreshTask(this);
		// First run after 1000 ms, then every 1000 ms, on the timer's own thread rather than the
		// UI thread.
		timer.schedule(task, 1000, 1000);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Without the cancel, the timer thread would keep firing after the activity is gone.
		timer.cancel();
	}

	Handler handler = new RefreshHandler(this);
	
	/**
	 * Holds the query result in a fixed array that is never null or empty after construction, so
	 * getCount is at least 1.
	 */
	public class VideoListAdapter extends BaseAdapter
	{
		ActVideoList list = ActVideoList.this;
		InsVideo[] items;
		
		public VideoListAdapter(int type)
		{
			// The int type is concatenated into the condition, e.g. type 3 gives type0=3.
			SqlStatement query = new SqlStatement("type0=" + type, false);
			DbHelper helper = new DbHelper(list);
			helper.open();
			items = InsVideoDao.queryInsVideos(helper, query, "sort01 desc");
			helper.close();
			// A null or empty result becomes one row titled with the no-video message; its other
			// fields keep whatever a new InsVideo holds, and getItemId and the cover lookup see
			// those values.
			if (items == null || items.length == 0)
			{
				items = new InsVideo[1];
				items[0] = new InsVideo();
				items[0].title = "没有视频！";
			}
		}
		
		@Override
		public int getCount()
		{
			return items.length;
		}
		
		@Override
		public Object getItem(int position)
		{
			return items[position];
		}
		
		@Override
		public long getItemId(int position)
		{
			return items[position].recordId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused; every widget below is set again on each bind, so nothing
			// from the row's previous item carries over.
			View view = convertView;
			if (view == null)
			{
				LayoutInflater inflater = LayoutInflater.from(ActVideoList.this);
				// Inflated with a null parent, so the row's root layout params from the XML are
				// not applied.
				view = inflater.inflate(R.layout.act_video_item, null);
			}
			
			InsVideo item = items[position];
			
			TextView txtName = (TextView) view.findViewById(R.id.textTitle);
			TextView txtDesc = (TextView) view.findViewById(R.id.textDesc);
			TextView txtProcess = (TextView) view.findViewById(R.id.txtProcess);
			ImageView imgCover = (ImageView) view.findViewById(R.id.imgVideo);
			Button btnDown = (Button) view.findViewById(R.id.btnVideo);
			Button btnShare = (Button) view.findViewById(R.id.btnShareVideo);
			
			// recordId is narrowed to int for the switch in getCoverResource.
			imgCover.setImageResource(getCoverResource((int)item.recordId));
			// isDown 0 means not downloaded. While DownloadVideoService tracks the id,
			// progress is shown. Once it reports a non-empty path, the item is switched to
			// state 1 in place, so the next bind shows the play label.
			if (item.isDown == 0)
			{
				if (DownloadVideoService.downloadTasks.containsKey(item.recordId))
				{
					btnDown.setText("下载中");

					DownloadTask info = DownloadVideoService.downloadTasks.get(item.recordId);
					if (info.path != null && info.path.length() > 0)
					{
						item.path = info.path;
						item.isDown = 1;
					}
					txtProcess.setVisibility(View.VISIBLE);
					txtProcess.setText(info.status + "%");
				}
				else
				{
					txtProcess.setVisibility(View.GONE);
					btnDown.setText("下载");
				}
			}
			else
			{
				txtProcess.setVisibility(View.GONE);
				btnDown.setText("播放");
			}
			// Tagging the button with its item lets one listener type serve every row; the tag is
			// replaced on each bind, so a recycled button points at its new item.
			btnDown.setTag(item);
			btnDown.setOnClickListener(new DownloadClickListener(this));

			txtName.setText(item.title);
			// timeLength is in seconds. second holds whole minutes and minite the remainder, so 125
			// shows 2分5秒.
			int second = item.timeLength / 60;
			int minite = item.timeLength % 60;
			txtDesc.setText("大小：" + item.fileSize + "M  时长：" + second + "分" + minite + "秒");
			
			btnShare.setTag(item);
			btnShare.setOnClickListener(new ShareClickListener(this));

			return view;
		}
		
		/**
		 * 获取封面图片
		 * @param videoId 视频ID
		 */
		public int getCoverResource(int videoId)
		{
			// Ids with a case map to a drawable named after the id, e.g. 10079 gives
			// R.drawable.v10079; any other id, including gaps such as 10083, keeps the launcher
			// icon.
			int resid = R.drawable.ic_launcher;
			switch (videoId)
			{
			case 10079:
				resid = R.drawable.v10079;
				break;
			case 10080:
				resid = R.drawable.v10080;
				break;
			case 10081:
				resid = R.drawable.v10081;
				break;
			case 10082:
				resid = R.drawable.v10082;
				break;
			case 10084:
				resid = R.drawable.v10084;
				break;
			case 10085:
				resid = R.drawable.v10085;
				break;
			case 10087:
				resid = R.drawable.v10087;
				break;
			case 10088:
				resid = R.drawable.v10088;
				break;
			case 10089:
				resid = R.drawable.v10089;
				break;
			case 10090:
				resid = R.drawable.v10090;
				break;
			case 10092:
				resid = R.drawable.v10092;
				break;
			case 10093:
				resid = R.drawable.v10093;
				break;
			case 10094:
				resid = R.drawable.v10094;
				break;
			case 10095:
				resid = R.drawable.v10095;
				break;
			case 10096:
				resid = R.drawable.v10096;
				break;
			case 10098:
				resid = R.drawable.v10098;
				break;
			case 10099:
				resid = R.drawable.v10099;
				break;
			case 10100:
				resid = R.drawable.v10100;
				break;
			case 10101:
				resid = R.drawable.v10101;
				break;
			case 10102:
				resid = R.drawable.v10102;
				break;
			case 10103:
				resid = R.drawable.v10103;
				break;
			case 10104:
				resid = R.drawable.v10104;
				break;
			case 10105:
				resid = R.drawable.v10105;
				break;
			case 10106:
				resid = R.drawable.v10106;
				break;
			case 10107:
				resid = R.drawable.v10107;
				break;
			case 10108:
				resid = R.drawable.v10108;
				break;
			case 10109:
				resid = R.drawable.v10109;
				break;
			case 10111:
				resid = R.drawable.v10111;
				break;
			case 10112:
				resid = R.drawable.v10112;
				break;
			case 10114:
				resid = R.drawable.v10114;
				break;
			case 10115:
				resid = R.drawable.v10115;
				break;
			case 10117:
				resid = R.drawable.v10117;
				break;
			case 10118:
				resid = R.drawable.v10118;
				break;
			case 10119:
				resid = R.drawable.v10119;
				break;
			case 10120:
				resid = R.drawable.v10120;
				break;
			case 10121:
				resid = R.drawable.v10121;
				break;
			case 10123:
				resid = R.drawable.v10123;
				break;
			case 10124:
				resid = R.drawable.v10124;
				break;
			case 10126:
				resid = R.drawable.v10126;
				break;
			case 10127:
				resid = R.drawable.v10127;
				break;
			case 10128:
				resid = R.drawable.v10128;
				break;
			case 10129:
				resid = R.drawable.v10129;
				break;
			case 10130:
				resid = R.drawable.v10130;
				break;
			case 10131:
				resid = R.drawable.v10131;
				break;
			}
			return resid;
		}
	}

}
