/*
 * Shows the device's photo folders as a list, each row giving the folder name, its photo count and
 * its first photo as a cover. onCreate starts a spinning indicator and runs LoadAlbumRunnable on a
 * new thread, and showAlbums builds an AlbumFolderAdapter from whatever map the WebViewBridge
 * instance holds when it is called. Selection is kept in that shared bridge: a camera result adds
 * a PhotoItem to its selected list and sets its refresh flag, and onResume closes this screen
 * whenever the bridge reports it should finish.
 */
package net.lorbenor.actWeiWeb.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lorbenor.actWeiWeb.album.ImageFileUtil;
import net.lorbenor.actWeiWeb.album.WebViewBridge;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;

/**
 * 相册主页面
 * 
 */
public class ActLocalAlbum extends BaseActivity {
	ListView albumList;
	ImageView progressBar;
	WebViewBridge albumManager;
	List<String> folderNames;
	boolean destroyed = false;
	
	View cameraView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awi_local_album);
		albumList = (ListView) findViewById(R.id.local_album_list);
		cameraView = findViewById(R.id.loacal_album_camera);
		cameraView.setOnClickListener(cameraClickListener);
		// The click listener is attached before the view is hidden, so making the view visible
		// again is enough to enable the camera entry.
		cameraView.setVisibility(View.GONE);
		progressBar = (ImageView) findViewById(R.id.progress_bar);
		albumManager = WebViewBridge.getInstance();
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.awi_rotate_loading);
		progressBar.startAnimation(animation);
		// The flag is cleared on opening, so it is true later only if something on this path sets
		// it, such as a camera result.
		WebViewBridge.getInstance().setNeedRefresh(false);
		findViewById(R.id.backbtn).setOnClickListener(new BackClickListener(this));
		// Loading runs off the main thread, so the list has no adapter and stays empty until
		// showAlbums sets one.
		new Thread(new LoadAlbumRunnable(this)).start();
		albumList.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	
	public void showAlbums(){
		// Each call makes a new adapter, which rebuilds and re-sorts the activity's folderNames
		// list.
		albumList.setAdapter(new AlbumFolderAdapter(ActLocalAlbum.this, albumManager.getAlbumMap()));
	}
	
	public class AlbumFolderAdapter extends BaseAdapter {
		Map<String, List<WebViewBridge.PhotoItem>> folderMap;
		Context context;
		DisplayImageOptions imageOptions;
		AlbumFolderAdapter(Context context, Map<String, List<WebViewBridge.PhotoItem>> folderMap) {
			this.folderMap = folderMap;
			this.context = context;
			// Replaces the activity's field rather than using a local list, so getView reads the
			// names by position in sorted order, not in map order.
			folderNames = new ArrayList<String>();
			
			imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageOnLoading(R.drawable.awi_dangkr_no_picture_small)
				.showImageForEmptyUri(R.drawable.awi_dangkr_no_picture_small)
				.showImageOnFail(R.drawable.awi_dangkr_no_picture_small)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
			
			for (Map.Entry<String, List<WebViewBridge.PhotoItem>> entry : folderMap.entrySet()) {
				String key = entry.getKey();
				
				folderNames.add(key);
			}
			// Folder order comes from FolderNameComparator, which receives both this adapter and
			// the activity.
			Collections.sort(folderNames, new FolderNameComparator(this, ActLocalAlbum.this));
		}

		public int getCount() {
			// Matches the length of folderNames, since exactly one name is added per map key.
			return folderMap.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder holder;
			// Only a view that already carries a FolderViewHolder tag is reused; anything else is
			// inflated afresh.
			if(convertView==null || convertView.getTag()==null){
				holder = new FolderViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.awi_item_albumfoler, null);
				holder.cover = (ImageView) convertView.findViewById(R.id.imageView);
				holder.title = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			}else{
				holder = (FolderViewHolder) convertView.getTag();
			}
			
			String folderName = folderNames.get(position);
			List<WebViewBridge.PhotoItem> photoList = folderMap.get(folderName);
			// A folder named Camera holding 12 photos is shown as "Camera(12)".
			holder.title.setText(folderName+"("+photoList.size()+")");
			if(photoList.size()>0){
				ImageLoader.getInstance().displayImage(photoList.get(0).getPath() ,new ImageViewAware(holder.cover) ,imageOptions ,null ,null);
			}else{
				// A recycled row may still have a cover load pending for an earlier folder, so
				// that load is cancelled before the image is cleared.
				ImageLoader.getInstance().cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
			}
			return convertView;
		}
		
		
		private class FolderViewHolder{
			ImageView cover;
			TextView title;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume, so returning from another screen can close the album
		// list too.
		if(WebViewBridge.getInstance().shouldFinish()){
			this.finish();
		}
	}
	
	public static final int REQ_CAMERA = 1;
	View.OnClickListener cameraClickListener = new CameraClickListener(this);
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than RESULT_OK, such as the user cancelling the camera, leaves the
		// selection unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQ_CAMERA:
				String path = WebViewBridge.getInstance().getCameraPath();
				// The broken-image check runs before the existence check, and both failures show
				// the same toast.
				if(ImageFileUtil.isBrokenImage(path)){
					Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				File f = new File(path);
				if(f.exists()){
					Uri uri = Uri.fromFile(f);
					WebViewBridge.PhotoItem photoItem = new WebViewBridge.PhotoItem();
					photoItem.setPath(uri.toString());
					photoItem.setThumbPath(uri.toString());
					photoItem.setRotation(readRotation(path));
					WebViewBridge.getInstance().getSelectedList().add(photoItem);
					WebViewBridge.getInstance().setNeedRefresh(true);
					
					new Thread(new CameraResultRunnable(this)).start();
					
					// This Handler is created on the main thread, so the delayed runnable runs
					// there one second after the camera thread is started.
					new android.os.Handler().postDelayed(new DelayedRunnable(this), 1000);
				}else{
					Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees, for example ORIENTATION_ROTATE_270 gives 270. A
	 * missing tag falls back to ORIENTATION_NORMAL, and both that and an IOException while reading
	 * yield 0.
	 */
	private int readRotation(String path) {
		ExifInterface mExifInterface;
		try {
			mExifInterface = new ExifInterface(path);
			int orientation = mExifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
}
