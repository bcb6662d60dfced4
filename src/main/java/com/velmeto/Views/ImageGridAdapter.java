/*
 * Adapter for the LookImageActivity attachment grid. The count follows the activity's images
 * array. Each cell shows the entry's name, its formatted creation time and a thumbnail, reusing
 * views through an ImageGridViewHolder kept in the view tag. The items list keeps one slot per
 * position, which DeleteImageDialogListener removes when an image is deleted.
 */
package com.velmeto.Views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.browser.DateUtil;

import net.dalveria.bxmm.R;

final class ImageGridAdapter extends BaseAdapter 
{
	/**
	 * Every slot starts null, and a thumbnail is only set while the slot at that position is null.
	 */
	List items = new ArrayList();

	final LookImageActivity activity;
	
	private ImageGridAdapter(LookImageActivity activity)
	{
		this.activity = activity;
		// Example: 5 images give 5*2+10 = 20 slots.
		for(int i = 0; i < activity.imageCount*2+10; i++)
			items.add(null); // place a null so position works in the list content
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	ImageGridAdapter(LookImageActivity activity, byte ignored)
	{
		this(activity);
	}

	public int getCount() {
		// Returns 0 until the images array has been loaded.
		return activity.images == null ? 0 : activity.images.length;
	}

	public Object getItem(int position) {
		return this.activity.imageCount;
	}

	public long getItemId(int position) {
		return this.activity.imageCount;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageGridViewHolder holder;
		// Child views are looked up once per new cell; reused cells take the holder from the tag.
		if (view == null) {
			view = LayoutInflater.from(this.activity).inflate(
					R.layout.lookimage_view_items, null);
			holder = new ImageGridViewHolder(this);
			view.setTag(holder);
			holder.image = (ImageView) view
					.findViewById(R.id.imageviews);
			holder.name = (TextView) view
					.findViewById(R.id.nametextview);
			holder.time = (TextView) view
					.findViewById(R.id.timetextview);
		} else {
			holder = (ImageGridViewHolder) view.getTag();
		}
		holder.name.setText(this.activity.images[position].fileName);
		holder.time.setText(DateUtil.formatDate((this.activity.images[position].createTime)));
		if(items.get(position) == null)
		{
			
			 Bitmap image = null;
			 // Any path containing ".3gp" gets the bundled video icon instead of a decoded file.
			 if(activity.images[position].filePath.contains(".3gp")){
				 image =  BitmapFactory.decodeResource(activity.getResources(), R.drawable.voide, null);
				 holder.image.setImageBitmap(image);
		}else{
			// A sampled decode keeps the thumbnail smaller than the full image.
			image = activity.decodeSampledBitmap(new File(activity.images[position].filePath));
			holder.image.setImageBitmap((Bitmap) items.get(position));
			holder.image.setImageBitmap(image);
		}
		}
		
		return view;
	}
}
