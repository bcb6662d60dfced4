/*
 * Shows a list of calendar entries, handed over through DataStore under "beans", one entry per
 * ViewPager page, starting at the page index passed in the intent extra "index". DayPagerAdapter
 * builds each page only when it is first shown: the entry's type (1 to 5) selects which record is
 * read through the shared DbHelper2, and that record becomes label/value rows in the page's
 * ListView, along with button visibility. Built pages are cached by position in pageViews, which
 * onResume clears for the current page so that it is rebuilt from the database. The list must be
 * loaded before the adapter is constructed, and finish releases both the list and the database.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lorbenor.crmAct1.LookImageDetail;
import net.dalveria.a.BooleanFormatter;
import net.dalveria.basAct.actVoicePlay;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.g.NoteDao;
import net.dalveria.g.NoteRecord;
import net.dalveria.g.ScheduleDao;
import net.dalveria.g.ScheduleItem;
import net.dalveria.h.CallRecord;
import net.dalveria.h.CallRecordLoader;
import net.dalveria.h.Customer;
import net.dalveria.h.CustomerDao;
import net.dalveria.h.Insurance;
import net.dalveria.h.InsuranceDao;
import net.dalveria.j.DataStore;
import net.dalveria.j.DateUtil;
import net.dalveria.j.ToastUtil;
import net.dalveria.uiUtil.MediaCallback;

public class ShowDayDetils  extends Activity {
	/**
	 * One label/value pair shown as a single row of a page's list; the value text also decides the
	 * row's color in getView.
	 */
	public class DetailRow {
		public String label;
		public String value;
		public DetailRow(String label,String value) {
			this.label = label;
			this.value = value;
		}
	}
	/**
	 * Owns page creation and teardown for the pager and receives media-ready callbacks; it reads
	 * the activity's dayList, pageViews, position and dbHelper directly.
	 */
	class DayPagerAdapter extends PagerAdapter implements
			MediaCallback {
		/**
		 * Holds the image view of the most recently built image note page; onMediaReady with type
		 * 2 writes into this view.
		 */
		ImageView imageView;
		Context context = ShowDayDetils.this;

		private class DetailAdapter extends BaseAdapter {
			List<DetailRow> items;

			public DetailAdapter(List<DetailRow> items) {

				this.items = items;
			}

			@Override
			public int getCount() {

				return items.size();
			}

			/**
			 * Returns the position itself rather than the DetailRow, so callers must index items
			 * themselves to get the row.
			 */
			@Override
			public Object getItem(int position) {

				return position;
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = LayoutInflater.from(ShowDayDetils.this)
							.inflate(
									R.layout.show_day_detils_item,
									null);
				}
				TextView mytext1 = (TextView) convertView
						.findViewById(R.id.mytext1);
				TextView mytext2 = (TextView) convertView
						.findViewById(R.id.mytext2);
				// The view's original text colors are saved in the tag only once, before any red
				// is applied, so a recycled row can be returned to its normal color.
				if (mytext2.getTag() == null) {
					mytext2.setTag(mytext2.getTextColors());
				}
				DetailRow itm = items.get(position);
				mytext1.setText(itm.label);
				mytext2.setText(itm.value);
				// Only a value exactly equal to this text is drawn red; other values get the
				// row's own color back.
				if (itm.value.equals("要外出")) {
					mytext2.setTextColor(Color.RED);
				} else {
					mytext2.setTextColor((ColorStateList) mytext2.getTag());
				}

				return convertView;
			}
		}
		/**
		 * Holds a stale page that onResume took out of the cache; destroyItem removes it from the
		 * container and clears it.
		 */
		View currentView = null;
		/**
		 * Fills pageViews and adapters with one null per entry so that get and set by position
		 * work; dayList must already be assigned when this runs.
		 */
		public DayPagerAdapter() {
			inflater = LayoutInflater.from(context);
			for (int i = 0; i < dayList.size(); i++) {
				pageViews.add(null);
				adapters.add(null);
			}
		}

		List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
		LayoutInflater inflater;


		/**
		 * Reporting every page as changed makes notifyDataSetChanged destroy and re-instantiate
		 * all pages, which is how onResume forces a rebuild.
		 */
		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

		@Override
		public int getCount() {

			return dayList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {

			return view == arg1;
		}

		/**
		 * Removes the cached view for the position only if the position is still inside the cache,
		 * and also drops any stale view left by onResume; failures while removing the stale view
		 * are ignored.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			if (position < pageViews.size())
				container.removeView(pageViews.get(position));
			if (currentView != null) {
				try {
					container.removeView(currentView);
					currentView = null;
				} catch (Exception ex) {

				}
			}

		}

		/**
		 * A page is built only when its cache slot is null; otherwise the cached view is added
		 * back as it is. The returned view is the key object that isViewFromObject compares.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view;
			DayListClass d;
			if (pageViews.get(position) == null) {
				d = dayList.get(position);
				view = inflater
						.inflate(
								R.layout.show_day_detils_pager_item,
								null);
				ListView lv = (ListView) view
						.findViewById(R.id.cornerListView1);

				List<DetailRow> lst = new ArrayList<>();
				DetailAdapter adpt = new DetailAdapter(lst);
				adapters.set(position, adpt);

				Button smsBtn = (Button) view.findViewById(R.id.smsbtn1);
				final Button callbtn = (Button) view.findViewById(R.id.callbtn1);
				smsBtn.setOnClickListener(new SmsClickListener(this, d));
				callbtn.setOnClickListener(new CallClickListener(this, d));


				Button curDetailsBtn = (Button) view.findViewById(R.id.curdetalsbtn);
				curDetailsBtn.setOnClickListener(new DetailsClickListener(this, d));
				TextView tvSj = (TextView) view
						.findViewById(R.id.sjtext);
				// Types 1, 3 and 4 show the details, SMS and call buttons, while types 2 and 5
				// hide them; only types 1 and 4 show the media button. Any other type leaves the
				// list empty.
				switch (d.type) {
				case 1:// 预约
					CallRecord rc = CallRecordLoader
							.getById(dbHelper, d.id);
					Customer c = CustomerDao.getById(dbHelper,
							rc.customerId);
					String cusname = "";
					if (c == null) {
						cusname = "客户已删除";
					} else {
						cusname = c.name;
					}
					lst.clear();
					lst.add(new DetailRow("客户姓名:", cusname));
					lst.add(new DetailRow(
							"拜访时间:",
							DateUtil.format(rc.visitTime)));
					lst.add(new DetailRow("拜访结果:",

							BooleanFormatter.visitResultText(rc.visitResult)));
					view.findViewById(R.id.btnMedia).setOnClickListener(new CallRecordMediaClickListener(this, rc));
					view.findViewById(R.id.btnMedia).setVisibility(View.VISIBLE);
					String bfxq = "";
					String yyxq = "";
					// visit details are the text before the first '&'
					char[] yf = rc.detail.toCharArray();
					for (int i = 0; i < yf.length; i++) {
						if (yf[i] != '&') {
							bfxq = bfxq + yf[i];
						} else {
							break;
						}
					}
					// appointment details start at the first '&'
					char[] fy = rc.detail.toCharArray();
					// Once the first '&' is seen this stays true, so every later character,
					// including that '&', is copied.
					boolean isyy = false;
					for (int j = 0; j < fy.length; j++) {
						if (fy[j] == '&') {
							isyy = true;
						}
						if (isyy) {
							yyxq = yyxq + fy[j];
						}
					}
					// For a detail string of the form abc&预约详情:xyz, the visit part is abc, the
					// appointment part is &预约详情:xyz, and the replacement here leaves xyz. A detail
					// string with no '&' gives an empty appointment part.
					yyxq = yyxq.replace("&预约详情:", "");
					lst.add(new DetailRow("拜访详情:", bfxq));

					lst.add(new DetailRow(
							"预约类型:",
							BooleanFormatter
									.orderTypeText(rc.orderType)));

					lst.add(new DetailRow(
							"预约时间:",
							"" + DateUtil.format(rc.orderTime)));

					lst.add(new DetailRow("预约详情:", yyxq));
					curDetailsBtn
							.setVisibility(View.VISIBLE);
					smsBtn.setVisibility(View.VISIBLE);
					callbtn.setVisibility(View.VISIBLE);
					break;
				case 2:// 日程
					ScheduleItem ritem = ScheduleDao
							.getById(dbHelper, d.id);
					lst.clear();
					lst.add(new DetailRow("标题:", ritem.title));
					lst.add(new DetailRow(
							"日程时间:",
							DateUtil.format(ritem.time)));
					lst.add(new DetailRow("是否外出:",
							BooleanFormatter.goOutText(ritem.goOut)));
					lst.add(new DetailRow("内容:", ritem.content));
					curDetailsBtn
							.setVisibility(View.INVISIBLE);
					smsBtn.setVisibility(View.INVISIBLE);
					callbtn.setVisibility(View.INVISIBLE);
					// Writes the schedule title back into the shared entry object, so other code
					// holding the same entry sees it.
					d.content = ritem.title;
					break;
				case 3:// 生日
					net.dalveria.h.Customer c2 = CustomerDao
							.getById(dbHelper, d.id);
					String shenghi = DateUtil.format(c2.birthday);
					// Takes the first four characters of the formatted date as the year and
					// subtracts it from the current year's first four characters. The age
					// therefore counts calendar years only: a birth year 30 below the current year
					// shows 30岁 even before this year's birthday.
					String syear = (String) shenghi.subSequence(0, 4);
					int shengri = Integer.parseInt(DateUtil
							.format(new Date()).substring(0, 4))
							- Integer.parseInt(syear);
					lst.clear();
					lst.add(new DetailRow("客户姓名:", c2.name));
					lst.add(new DetailRow("客户生日:", shenghi));
					lst.add(new DetailRow("客户年龄:", shengri + "岁"));
					curDetailsBtn
							.setVisibility(View.VISIBLE);
					smsBtn.setVisibility(View.VISIBLE);
					callbtn.setVisibility(View.VISIBLE);
					break;
				case 4:// 续收
					Insurance item = InsuranceDao
							.getById(dbHelper, d.id);
					String cusname2 = "";
					try {

						Customer c3 = CustomerDao.getById(
								dbHelper, item.customerId);
						if (c3 == null) {
							cusname2 = "客户已删除";
						} else {
							cusname2 = c3.name;
						}

					} catch (Exception ex) {
						// If reading the owning customer throws, the insurance row with this id is
						// deleted from CRM_Insurance, and the page shows the customer as deleted.
						dbHelper.db.delete(
								"CRM_Insurance",
								"ID0=" + item.id, null);

						cusname2 = "客户已删除";
					}


					view.findViewById(R.id.btnMedia).setOnClickListener(new InsuranceMediaClickListener(this, item));
					view.findViewById(R.id.btnMedia).setVisibility(View.VISIBLE);
					lst.clear();
					lst.add(new DetailRow("所属客户:", cusname2));
					lst.add(new DetailRow(
							"投保日期:",
							DateUtil.format(item.insureDate)));
					lst.add(new DetailRow(
							"到期日期:",
							DateUtil.format(item.expireDate)));
					lst.add(new DetailRow("投保公司:",
							item.company));
					lst.add(new DetailRow("保险种类:",
							item.kind));
					lst.add(new DetailRow("年缴保费:",
							"\u00a5" + item.premium));
					lst.add(new DetailRow("投保人:", item.holder));
					lst.add(new DetailRow("被保人:", item.insured));
					lst.add(new DetailRow("备注:", item.remark));

					curDetailsBtn
							.setVisibility(View.VISIBLE);
					smsBtn.setVisibility(View.VISIBLE);
					callbtn.setVisibility(View.VISIBLE);
					break;
				case 5:// 速记
					NoteRecord mnote = NoteDao.getById(
							dbHelper, d.id);
					lst.clear();
					lst.add(new DetailRow("创建时间:",
							DateUtil.format(mnote.createTime)));
					// Note kinds are handled as 0 for text shown in tvSj, 1 for an image and 2 for
					// a voice note; any other kind shows only the creation time.
					switch (mnote.kind) {

					case 0:
						tvSj.setVisibility(View.VISIBLE);
						tvSj.setText(mnote.text);

						break;
					case 1:
						imageView = (ImageView) view
								.findViewById(R.id.imageBtn);
						imageView.setVisibility(View.VISIBLE);
						tvSj.setVisibility(View.INVISIBLE);

						// A missing image file falls back to the launcher icon, so the page never
						// shows an empty image view.
						if (new File(mnote.path).exists()) {
							Bitmap bm = ToastUtil.loadBitmap(mnote.path);
							imageView.setImageBitmap(bm);

						}
						else{
							imageView.setImageDrawable(getResources()
									.getDrawable(R.drawable.ic_launcher));
						}
						imageView.setOnClickListener(new NoteImageClickListener(this, mnote));
						break;
					case 2:
						tvSj.setVisibility(View.VISIBLE);
						tvSj.setText("点击我播放");
						// Only a play prompt is shown here; playback starts through the listener,
						// not while the page is built.
						tvSj.setOnClickListener(new VoicePlayClickListener(this));
						break;

					default:
						break;
					}

					curDetailsBtn
							.setVisibility(View.INVISIBLE);
					smsBtn.setVisibility(View.INVISIBLE);
					callbtn.setVisibility(View.INVISIBLE);

					break;
				default:
					break;
				}
				lv.setAdapter(adpt);
				pageViews.set(position, view);
			}

			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		/**
		 * With no local file, an empty SD card path only shows a toast; otherwise the user is
		 * asked to confirm a cloud download. With the file present, it goes straight to the voice
		 * player with the path in the "voice" extra.
		 */
		void playOrDownload(NoteRecord mnote) {

			if (!new File(mnote.path).exists()) {
				if (ToastUtil.getSdCardPath().length() == 0) {
					ToastUtil.show("请插入SD卡后下载",
							ShowDayDetils.this);
				} else {
					new AlertDialog.Builder(ShowDayDetils.this)
							.setTitle("本地没有文件,从云端下载!")
							.setMessage("确定吗？")
							.setPositiveButton(
									"是",
									new DownloadConfirmListener(this, mnote)).setNegativeButton("否", null).show();
				}

			} else {
				Intent intent001 = new Intent();
				intent001.putExtra("voice", mnote.path);
				intent001.setClass(ShowDayDetils.this, actVoicePlay.class);
				startActivity(intent001);
			}


		}

		/**
		 * Both branches look up the entry at the activity's position field, not at the index
		 * passed in i. Any exception, such as a missing note, is swallowed so the callback never
		 * crashes.
		 */
		@Override
		public void onMediaReady(int i, int type) {
			try {
				if (type == 1) {
					DayListClass d = dayList.get(position);
					NoteRecord mnote = NoteDao.getById(
							dbHelper, d.id);
					Intent intent = new Intent();
					intent.putExtra("voice", mnote.path);
					intent.setClass(ShowDayDetils.this, actVoicePlay.class);
					startActivity(intent);
				}
			} catch (Exception ex) {

			}
			try {
				if (type == 2) {
					DayListClass d = dayList.get(position);
					NoteRecord mnote = NoteDao.getById(
							dbHelper, d.id);
					// Refreshes the shared imageView before opening the full-size viewer, using
					// the same launcher-icon fallback as page building.
					if (new File(mnote.path).exists()) {
						Bitmap bm = ToastUtil.loadBitmap(mnote.path);
						imageView.setImageBitmap(bm);

					}
					else{
						imageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.ic_launcher));
					}

					Intent intent = new Intent();
					// The viewer receives index -1 together with the file path in "url".
					intent.putExtra("index", -1);
					intent.putExtra("url", mnote.path);
					intent.setClass(ShowDayDetils.this, LookImageDetail.class);
					startActivity(intent);
				}
			} catch (Exception ex) {

			}

		}

	}

	TextView tvIndex;
	TextView tvIndex2;
	TextView tvType;
	TextView tvTitle;
	int position;
	ViewPager vp;
	Button xgrcbtn;
	Button delrcbtn;
	DbHelper2 dbHelper;
	/**
	 * The bound check keeps the target page inside the list; with 3 entries and position 2,
	 * nothing happens.
	 */
	public void rightpager(View view) {// 点击右箭头
		if (position + 1 < dayList.size()) {
			vp.setCurrentItem(position + 1);
		}

	}

	public void leftpager(View view) {// 点击左箭头
		if (position > 0) {
			vp.setCurrentItem(position - 1);
		}
	}

	/**
	 * Cached page views indexed like dayList; the adapter fills them, and onResume nulls one slot
	 * to force that page to be rebuilt.
	 */
	List<View> pageViews = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_day_detils);
		dbHelper = new DbHelper2(this);
		dbHelper.open();

		dayList = (List<DayListClass>) DataStore.getInstance().get("beans");
		// If no list was stored, the activity stays on its bare layout and no views, adapter or
		// listeners are set up.
		if (dayList == null) {
			return;
		}
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		delrcbtn=(Button)findViewById(R.id.delrcbtn);
		xgrcbtn=(Button)findViewById(R.id.xgrcbtn);
		tvIndex = (TextView) findViewById(R.id.tvIndex);
		tvType = (TextView) findViewById(R.id.tvType);
		tvIndex2 = (TextView) findViewById(R.id.tvIndex2);
		tvIndex.setText((position + 1) + "/" + dayList.size());
		tvIndex2.setText((position + 1) + "");

		// Must come after dayList is read, because the constructor sizes its caches from it.
		adpt = new DayPagerAdapter();

		vp = (ViewPager) findViewById(R.id.vp);
		Bundle b = getIntent().getExtras();
		
		position = b.getInt("index");
		vp.setAdapter(adpt);
		vp.setOnPageChangeListener(new DayPageChangeListener(this));
		// The title comes from the first entry's type, which assumes all entries share one type;
		// an empty list throws here.
		DayListClass dd = dayList.get(0);
		switch (dd.type) {
		case 1:
			tvTitle.setText("预约");
			xgrcbtn.setVisibility(View.GONE);
			delrcbtn.setVisibility(View.GONE);
			break;
		case 2:
			tvTitle.setText("日程");
			xgrcbtn.setVisibility(View.VISIBLE);
			delrcbtn.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvTitle.setText("生日");
			xgrcbtn.setVisibility(View.GONE);
			delrcbtn.setVisibility(View.GONE);
			break;
		case 4:
			tvTitle.setText("续收");
			xgrcbtn.setVisibility(View.GONE);
			delrcbtn.setVisibility(View.GONE);
			break;
		case 5:
			tvTitle.setText("速记");
			delrcbtn.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		xgrcbtn.setOnClickListener(new EditScheduleClickListener(this));
		delrcbtn.setOnClickListener(new DeleteClickListener(this));
		// The button visibility below is set from the entry at the starting position and overrides
		// what the title switch set.
		vp.setCurrentItem(position);
		DayListClass d = dayList.get(position);

		// A type-5 entry shows only the delete button.
		switch (d.type) {
		case 2:
			xgrcbtn.setVisibility(View.VISIBLE);
			delrcbtn.setVisibility(View.VISIBLE);
			break;
		case 5:
			xgrcbtn.setVisibility(View.GONE);
			delrcbtn.setVisibility(View.VISIBLE);
			break;

		default:
			xgrcbtn.setVisibility(View.GONE);
			delrcbtn.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adpt check also covers the early return in onCreate, where adpt is never created. A
		// page is refreshed only if its row adapter was built, meaning it has been instantiated at
		// least once.
		if (adpt != null && adpt.adapters != null
				&& adpt.adapters.get(vp.getCurrentItem()) != null) {
			// The old view is kept in currentView so destroyItem can remove it from the container,
			// and the null slot makes instantiateItem rebuild the page from the database.
			adpt.currentView = pageViews.get(position);
			pageViews.set(position, null);
			adpt.notifyDataSetChanged();
		}

	}
	DayPagerAdapter adpt;

	List<DayListClass> dayList;
	@Override
	public void finish() {
		// Removing the shared list stops a later screen from picking up this one's entries; the
		// database is closed before the activity finishes.
		DataStore.getInstance().remove("beans");
		dbHelper.close();

		super.finish();
	}
	public void back(View v) {
		finish();
	}
}
