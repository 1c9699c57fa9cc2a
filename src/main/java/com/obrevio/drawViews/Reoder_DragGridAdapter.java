/*
 * Supplies reorder-grid cells for a list of Recycler_PhotoDao pages, reporting at most count
 * items. Cells are reused through ViewHolder. Each bind hides the ad container and sizes the card
 * by device type and orientation. It also shows the number area when the "setting_showpagedetails"
 * preference allows, which it does by default. The photo is filled from the application's memory
 * cache, or else by a background BitmapWorkerTask.
 */
package com.obrevio.drawViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.BitmapWorkerTask;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Reoder_DragGridAdapter extends BaseAdapter {
	
	private Context context;
	private List<Recycler_PhotoDao> mlist;
	/**
	 * Opened from the private "bScanner" file; getView reads the page-details flag from it on
	 * every bind.
	 */
	private final SharedPreferences preferences;
	private HashMap<String, Object> hm;
	/**
	 * Upper bound on the cells getCount reports; it is public, so a caller can raise it and
	 * refresh.
	 */
	public int count=15;
	public Handler handler=null;
	public MyApplication mapp;

	public Reoder_DragGridAdapter(Context context, List<Recycler_PhotoDao> mlist) {
		this.context = context;
		this.mlist = mlist;
		preferences = context.getSharedPreferences(
				"bScanner", Context.MODE_PRIVATE);
		mapp = MyApplication.getApplication(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RelativeLayout.LayoutParams params = null;
		// Child views are looked up once per inflated cell and kept in its tag, and a recycled
		// cell reuses them.
		if (convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.select_drag_griditem,null);
			holder.select_drag_item_relativelayout2= (RelativeLayout) convertView.findViewById(R.id.select_drag_item_relativelayout2);
			holder.select_drag_item_relativelayout = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_relativelayout);
			holder.select_drag_item_relativelayout1 = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_relativelayout1);
			holder.select_drag_item_photo = (ImageView) convertView.findViewById(R.id.select_drag_item_photo);
			holder.select_drag_item_unselect = (ImageView) convertView.findViewById(R.id.select_drag_item_unselect);
			holder.select_drag_item_select = (ImageView) convertView.findViewById(R.id.select_drag_item_select);
			holder.select_drag_item_position_textview = (TextView) convertView.findViewById(R.id.select_drag_item_position_textview);
			holder.select_drag_item_nativeads_relativelayout = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_nativeads_relativelayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}


		// Visibility is reset on every bind, since a recycled cell may carry state from another
		// position.
		holder.select_drag_item_nativeads_relativelayout.setVisibility(View.GONE);
		holder.select_drag_item_relativelayout.setVisibility(View.VISIBLE);

		// The card is 1.35 times as tall as it is wide, its width being a half, a third or a fifth
		// of the display width minus a dp margin. A phone 1080 px wide at density 3 gives (1080 -
		// 72) / 2 = 504 wide and (int) 680.4 = 680 tall.
		if (mapp.isPad()){
			if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				int width = ((mapp.getDisplaywidth() - dip2px(80)) / 3);
				int height = (int) (((mapp.getDisplaywidth() - dip2px(80)) / 3)*1.35);
				params=new RelativeLayout.LayoutParams(width,height);
			}else if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				int width = ((mapp.getDisplaywidth() - dip2px(120)) / 5);
				int height = (int) (((mapp.getDisplaywidth() - dip2px(120)) / 5)*1.35);
				params=new RelativeLayout.LayoutParams(width,height);
			}
		}else {
			int width = ((mapp.getDisplaywidth() - dip2px(24)) / 2);
			int height = (int) (((mapp.getDisplaywidth() - dip2px(24)) / 2)*1.35);
			params=new RelativeLayout.LayoutParams(width,height);
		}


		holder.select_drag_item_relativelayout2.setLayoutParams(params);

		String path = mlist.get(position).getPath();

		holder.select_drag_item_position_textview.setText((position+1)+"");
		if(preferences.getBoolean("setting_showpagedetails", true)){
			holder.select_drag_item_relativelayout1.setVisibility(View.VISIBLE);
		}else{
			holder.select_drag_item_relativelayout1.setVisibility(View.GONE);
		}

		// The "reoder" prefix keeps these cache entries apart from the other grid's "More" keys.
		String imageKey ="reoder"+ path;
		if (mapp.getBitmapFromMemCache(imageKey)!=null){
			loadBitmap2(holder.select_drag_item_photo, imageKey );
		}else {
			loadBitmap(path, holder.select_drag_item_photo,imageKey);
		}
		return convertView;
	}
	
	public void loadBitmap(String path, ImageView mImageView, String key) {
		// A missing file clears the view, so a recycled cell shows no other page. A task starts
		// only when cancelPotentialWork returns true.
		if (new File(path).exists()) {
			if (BitmapWorkerTask.cancelPotentialWork(path, mImageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(context,
						mImageView, key);
				// A 300 by 405 decode of R.drawable.white, paired with the task, is set on the
				// view before the task is executed.
				final Bitmap placeholderBitmap = BitmapTools
						.decodeBitmapFromResource(context.getResources(), R.drawable.white, 300, 405);
				final BitmapWorkerTask.AsyncDrawable asyncDrawable = new BitmapWorkerTask.AsyncDrawable(context.getResources(),
						placeholderBitmap, task);
				mImageView.setImageDrawable(asyncDrawable);
				task.execute(path);
			}
		} else {
			mImageView.setImageDrawable(null);
		}
	}


	public void loadBitmap2(ImageView mImageView, String key) {
		mImageView.setImageDrawable(mapp.getBitmapFromMemCache(key));
	}



	@Override
	public int getCount() {
		// Returns the smaller of count and the list size: with count 15, twenty pages give 15 and
		// eight pages give 8.
		if (count>mlist.size()){
			return mlist.size();
		}else{
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Holds one cell's child views so that rebinding skips findViewById.
	 */
	public final class ViewHolder {

		public RelativeLayout select_drag_item_relativelayout2;
		public RelativeLayout select_drag_item_relativelayout;
		public RelativeLayout select_drag_item_relativelayout1;
		public ImageView select_drag_item_photo;
		public ImageView select_drag_item_unselect;
		public ImageView select_drag_item_select;
		public TextView select_drag_item_position_textview;
		public RelativeLayout select_drag_item_nativeads_relativelayout;
	}

	/**
	 * Converts dp to pixels, adding 0.5 before truncating: 24 dp at density 3 gives 72.5, which
	 * becomes 72.
	 */
	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
