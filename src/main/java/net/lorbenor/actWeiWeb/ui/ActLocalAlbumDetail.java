/*
 * Shows the photos of one folder in a grid, and one photo at a time in a full-screen pager, and
 * lets the user tick photos into a selection capped at nine. onCreate leaves at once if the bridge
 * is not valid, reads the folder from the "local_folder_name" extra, and loads the photos on a new
 * thread with LoadPhotosRunnable. selectedPhotos is the list returned by the bridge's
 * getSelectedList. The grid's checkboxes and the pager's checkbox all report to onCheckedChanged,
 * which identifies the photo by the PhotoItem stored in the box's tag. Both finish buttons set the
 * bridge's refresh flag before closing; the back button closes without setting it.
 */
package net.lorbenor.actWeiWeb.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import net.lorbenor.actWeiWeb.album.WebViewBridge;
import net.lorbenor.actWeiWeb.widget.AlbumViewPager;
import net.lorbenor.actWeiWeb.widget.MatrixImageView;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;

/**
 * 显示相册某一相簿的照片列表
 */
public class ActLocalAlbumDetail extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MatrixImageView.OnSingleTapListener {
	TextView titleView;
	TextView finishButton, headerFinishButton;
	GridView gridView;
	View pagerContainer;
	View titleBar;
	AlbumViewPager viewPager;
	ImageView backButton;
	CheckBox checkBox;
	TextView countView;
	View headerBar;

	String folderName;
	/**
	 * Stays null until the loading thread supplies a list, and both showPhoto and the grid adapter
	 * depend on it.
	 */
	List<WebViewBridge.PhotoItem> photos = null;
	List<WebViewBridge.PhotoItem> selectedPhotos;
	WebViewBridge albumManager = WebViewBridge.getInstance();
	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
	SimpleImageLoadingListener imageLoadListener = new PhotoLoadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awi_local_album_detail);
		// The layout is already set, but the method returns before any view is looked up or any
		// listener is attached.
		if (!WebViewBridge.getInstance().isValid()) {
			finish();
			return;
		}
		titleView = (TextView) findViewById(R.id.album_title);
		finishButton = (TextView) findViewById(R.id.album_finish);
		headerFinishButton = (TextView) findViewById(R.id.header_finish);
		gridView = (GridView) findViewById(R.id.gridview);
		titleBar = findViewById(R.id.album_title_bar);
		viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		pagerContainer = findViewById(R.id.pagerview);
		countView = (TextView) findViewById(R.id.header_bar_photo_count);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setOnSingleTapListener(this);
		backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
		headerBar = findViewById(R.id.album_item_header_bar);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(this);

		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		headerFinishButton.setOnClickListener(this);
		findViewById(R.id.backbtn).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent has no extras at all, so callers must pass the
		// folder name under this key.
		folderName = extras.getString("local_folder_name");
		new Thread(new LoadPhotosRunnable(this)).start();
		selectedPhotos = albumManager.getSelectedList();
		// Cleared on entry, so only the finish buttons set it true again from this screen.
		WebViewBridge.getInstance().setNeedRefresh(false);
	}
	
	final void showPhoto(int position){
		pagerContainer.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		findViewById(R.id.album_title_bar).setVisibility(View.GONE);
		viewPager.setAdapter(viewPager.new PhotoPagerAdapter(photos));
		// Opening at position 0 on a fresh adapter causes no page change, because the pager is
		// already there, so the checkbox for the first photo is tagged and checked directly below.
		viewPager.setCurrentItem(position);
		// The counter is 1-based: position 4 in a folder of 20 shows "5/20".
		countView.setText((position + 1) + "/" + photos.size());
		if (position == 0) {
			checkBox.setTag(photos.get(position));
			checkBox.setChecked(selectedPhotos.contains(photos.get(position)));
		}
		AnimationSet animSet = new AnimationSet(true);
		// The pivot is the container's centre, for example 540 on a container 1080 pixels wide, so
		// the view grows out from the middle.
		Animation scaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scaleAnim.setDuration(300);
		animSet.addAnimation(scaleAnim);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim.setDuration(200);
		animSet.addAnimation(alphaAnim);
		pagerContainer.startAnimation(animSet);
	}

	/**
	 * The grid adapter is notified at the end, so ticks made in the pager appear on the grid's
	 * checkboxes.
	 */
	private void hidePhotoView() {
		pagerContainer.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		findViewById(R.id.album_title_bar).setVisibility(View.VISIBLE);
		AnimationSet animSet = new AnimationSet(true);
		Animation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scaleAnim.setDuration(200);
		animSet.addAnimation(scaleAnim);
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(200);
		animSet.addAnimation(alphaAnim);
		pagerContainer.startAnimation(animSet);
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	public class AlbumPhotoAdapter extends BaseAdapter {
		private Context context;
		DisplayImageOptions imageOptions;
		private class PhotoViewHolder {
			ImageView imageView;
			CheckBox checkBox;
		}

		public AlbumPhotoAdapter(Context context, List<WebViewBridge.PhotoItem> photos) {
			this.context = context;
			// The adapter keeps its own reference to the list it was given, and getCount and
			// getPhoto read only that reference.
			this.photos = photos;
			imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageOnLoading(R.drawable.awi_dangkr_no_picture_small)
				.showImageForEmptyUri(R.drawable.awi_dangkr_no_picture_small)
				.showImageOnFail(R.drawable.awi_dangkr_no_picture_small)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		}

		private LayoutInflater inflater;
		List<WebViewBridge.PhotoItem> photos;

		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			return getPhoto(position);
		}

		public WebViewBridge.PhotoItem getPhoto(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder photoViewHolder = new PhotoViewHolder();
			if (convertView == null || convertView.getTag() == null) {
				photoViewHolder = new PhotoViewHolder();
				convertView = ActLocalAlbumDetail.this.getLayoutInflater().inflate(R.layout.awi_simple_list_item, null);
				photoViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				photoViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				// Every grid checkbox reports to the activity's single onCheckedChanged handler.
				photoViewHolder.checkBox.setOnCheckedChangeListener(ActLocalAlbumDetail.this);
				convertView.setTag(photoViewHolder);
			} else {
				photoViewHolder = (PhotoViewHolder) convertView.getTag();
			}
			ImageView imageView = photoViewHolder.imageView;
			WebViewBridge.PhotoItem item = getPhoto(position);
			ImageLoader.getInstance().displayImage(item.getPath(), new ImageViewAware(photoViewHolder.imageView), imageOptions, imageLoadListener, null);

			// The tag must be set before setChecked: setChecked calls the listener when the state
			// changes, and the listener reads the tag, so a recycled box would otherwise act on
			// the photo it showed before.
			photoViewHolder.checkBox.setTag(item);
			photoViewHolder.checkBox.setChecked(selectedPhotos.contains(item));
			// A new listener is made on each bind, so it always carries the position currently
			// shown in that cell.
			photoViewHolder.imageView.setOnClickListener(new PhotoClickListener(this, position));
			return convertView;
		}
	}

	@Override
	public void toggleHeader() {
		if (headerBar.getVisibility() == View.VISIBLE) {
			AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
			outAnim.setDuration(300);
			headerBar.startAnimation(outAnim);
			// The view is hidden after its fade-out starts, and in the other branch it is shown
			// before its fade-in starts, so each animation has a visible view to run on.
			headerBar.setVisibility(View.GONE);
		} else {
			headerBar.setVisibility(View.VISIBLE);
			AlphaAnimation outAnim = new AlphaAnimation(0.0f, 1.0f);
			outAnim.setDuration(300);
			headerBar.startAnimation(outAnim);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.header_bar_photo_back:
			// The header's back button returns to the grid instead of leaving the screen.
			hidePhotoView();
			break;
		case R.id.album_finish:
		case R.id.header_finish:
			WebViewBridge.getInstance().setNeedRefresh(true);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the pager, and only a second press leaves the screen.
		if (pagerContainer.getVisibility() == View.VISIBLE) {
			hidePhotoView();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			// The contains check means unchecking a photo that was never selected does nothing.
			if (selectedPhotos.contains(buttonView.getTag())) {
				selectedPhotos.remove(buttonView.getTag());
			}
		} else if (!selectedPhotos.contains(buttonView.getTag())) {
			// The two counts together must stay below 9 before an add: 5 plus 3 is 8, so a ninth
			// photo is allowed, while 6 plus 3 is 9, which is refused. setChecked(false) then
			// re-enters this method unchecked, and because the item was never added nothing is
			// removed.
			if (selectedPhotos.size() + WebViewBridge.getInstance().getSelectedCount() >= 9) {
				Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
				buttonView.setChecked(false);
				return;
			}
			selectedPhotos.add((WebViewBridge.PhotoItem) buttonView.getTag());
		}
		// With 4 photos ticked here and 2 reported by the bridge, both buttons read "完成(6/9)" and
		// are enabled; with a total of 0 they read "完成" and are disabled.
		if (selectedPhotos.size() + WebViewBridge.getInstance().getSelectedCount() > 0) {
			finishButton.setText("完成(" + (selectedPhotos.size() + WebViewBridge.getInstance().getSelectedCount()) + "/9)");
			finishButton.setEnabled(true);
			headerFinishButton.setText("完成(" + (selectedPhotos.size() + WebViewBridge.getInstance().getSelectedCount()) + "/9)");
			headerFinishButton.setEnabled(true);
		} else {
			finishButton.setText("完成");
			finishButton.setEnabled(false);
			headerFinishButton.setText("完成");
			headerFinishButton.setEnabled(false);
		}
	}

}
