/*
 * Lists documents as copy targets. The entry at position 0 is a fixed new-document row, and every
 * later entry shows a thumbnail, its display name and a line with time and page count. getView
 * reuses recycled rows through the ListItemView tag. It then either takes the thumbnail from the
 * memory cache held by MyApplication or starts a BitmapWorkerTask through loadBitmap. Both paths
 * use the key 'copypage' plus the first image path, and that prefix keeps these entries apart from
 * the 'main' keys ListAdapter builds from the same paths.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.entity.Photo_info;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.BitmapWorkerTask;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CopySinglePageAdapter extends BaseAdapter {
	private final MyApplication mapp;
	Context context;
	HashMap<String, Object> hm;
	ArrayList<Photo_info> mlist;
	LayoutInflater inflater;
	
	
	
	public final class ListItemView{
		public TextView main_listview_item_file_name;
		public TextView main_listview_item_file_other;
		public ImageView main_listview_item_file_image;
	}
	public CopySinglePageAdapter(Context context, ArrayList<Photo_info> mlist){
		this.context = context;
		this.mlist = mlist;
		mapp=MyApplication.getApplication(context);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Rows are recycled, so each branch sets what a reused row may carry: position 0 hides the
	 * detail line, and later rows make it visible again. A null entry skips binding, and a reused
	 * row keeps what it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;     
		if (convertView == null) {
			listItemView = new ListItemView();    
			convertView = inflater.inflate(R.layout.copypage_list_item, null);   
			listItemView.main_listview_item_file_name = (TextView)convertView.findViewById(R.id.main_listview_item_file_name);
			listItemView.main_listview_item_file_other = (TextView)convertView.findViewById(R.id.main_listview_item_file_other);
			listItemView.main_listview_item_file_image = (ImageView)convertView.findViewById(R.id.main_listview_item_file_image);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		if (mlist.get(position)!=null) {


			Photo_info photo_info=mlist.get(position);
			if (position==0) {  

				listItemView.main_listview_item_file_image.setImageResource(R.drawable.newdoc);
				listItemView.main_listview_item_file_name.setText(photo_info.getShowname());
				listItemView.main_listview_item_file_other.setVisibility(View.GONE);

			}else {
				int count=photo_info.getImage_num();

				// Every entry after the first must have at least one image name, and the first
				// name supplies both the thumbnail path and the cache key; for example, path
				// /a/1.jpg gives key copypage/a/1.jpg.
				String path1 = photo_info.getImage_name().get(0);
				String cache_key_copy = "copypage"+path1;
				if (mapp.getBitmapFromMemCache(cache_key_copy) != null) {
					loadBitmap2(listItemView.main_listview_item_file_image, cache_key_copy);
				} else {
					loadBitmap(path1, listItemView.main_listview_item_file_image, cache_key_copy);
				}
				listItemView.main_listview_item_file_name.setText(photo_info.getShowname());
				listItemView.main_listview_item_file_other.setVisibility(View.VISIBLE);
				// Counts of 0 and 1 use the singular string; 3 pages reads as the time, two
				// spaces, then 3 and the plural string.
				if (count<=1) {
					listItemView.main_listview_item_file_other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.page));
				}else {
					listItemView.main_listview_item_file_other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.pages));
				}
			}
		}
		return convertView;
	}
	/**
	 * Decoding starts only when cancelPotentialWork allows a new task for this view and the file
	 * exists. A missing file clears the view, so a recycled row shows no other row's picture.
	 */
	public void loadBitmap(String path, ImageView imageView,String cache_key_copy) {
		if (BitmapWorkerTask.cancelPotentialWork(path, imageView)) {
			File file=new File(path);
			if (file.exists()) {
				final BitmapWorkerTask task = new BitmapWorkerTask(context, imageView,cache_key_copy);
				// The white placeholder, decoded at 200 by 240, is wrapped with the task, so the
				// view shows something while decoding and the task stays reachable from the view
				// for later cancelPotentialWork calls.
				final BitmapWorkerTask.AsyncDrawable asyncDrawable =
		                new BitmapWorkerTask.AsyncDrawable(context.getResources(),
		                		BitmapTools.decodeBitmapFromResource(context.getResources(), R.drawable.white, 200, 240), task);
				imageView.setImageDrawable(asyncDrawable);
				task.execute(path);
			} else {
				imageView.setImageDrawable(null);
			}
		}
	}
	
	/**
	 * Used when getView already found the key in the cache: no task is started and the cached
	 * drawable is shown at once.
	 */
	public void loadBitmap2(ImageView imageView,String cache_key_copy) {

			imageView.setImageDrawable(mapp.getBitmapFromMemCache(cache_key_copy));

	}
	
}
