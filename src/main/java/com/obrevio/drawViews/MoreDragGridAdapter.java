/*
 * Supplies grid cells for a list of Recycler_PhotoDao pages, each showing a 1-based number, a
 * thumbnail and a progress bar whose visibility follows isShowProcess. A thumbnail comes from the
 * application's memory cache when it is there, and otherwise from a background BitmapWorkerTask.
 * MoreDragGridView drives reordering: update moves an item and records holdPosition, and getView
 * hides that cell while ShowItem is false. On drop the view calls updateList and
 * showDropItem(true) before refreshing. Taps on the delete icon and on the photo go to the
 * OnItemClickListener with the cell's position.
 */
package com.obrevio.drawViews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.entity.Recycler_PhotoDao;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.BitmapWorkerTask;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreDragGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<Recycler_PhotoDao> list;
	private OnItemClickListener onItemClickListener;
	/**
	 * Index of the item last moved by update; getView hides its cell while isChanged is set and
	 * ShowItem is false.
	 */
	private int holdPosition;
	private boolean isChanged = false;
	private int width;
	private int height;
	/**
	 * Set by showDropItem: false while a drag holds the moved cell hidden, true after the drop
	 * shows it again.
	 */
	private boolean ShowItem = false;
	private int oldx;
	private int oldy;
	private HashMap<String, Object> hm;
	private MoreDragGridAdapter adapter = this;
	public boolean isbatch = false;
	public boolean hasback = false;
	public Handler handler = null;
	public MyApplication mapp;

	public MoreDragGridAdapter(Context mContext, ArrayList<Recycler_PhotoDao> list,int width,int height) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.width=width;
		this.height=height;
		mapp = MyApplication.getApplication(mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		RelativeLayout.LayoutParams params = null;
		// A new cell is inflated on every call and convertView is not reused. Its tag is the
		// Integer position, which MoreDragGridView looks up with findViewWithTag to animate
		// neighbouring cells.
		convertView = mInflater.inflate(R.layout.moreprocess_griditem, null);
		convertView.setTag(position);

		RelativeLayout moreprocess_relativelayout = (RelativeLayout) convertView.findViewById(R.id.moreprocess_relativelayout);
		// The cell height is 1.2 times a third or a fifth of the display width minus a dp margin.
		// For example, a phone 1080 px wide at density 3 gives (1080 - 96) / 3 = 328 by integer
		// division, and a height of (int) 393.6 = 393.
		if (mapp.isPad()){
			if (mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				double w = (mapp.getDisplaywidth() - dip2px(60)) / 3;
				double h = w * 1.2;
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, (int) h);
			}else if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				double w = (mapp.getDisplaywidth() - dip2px(90)) / 5;
				double h = w * 1.2;
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, (int) h);
			}
		}else {
			double w = (mapp.getDisplaywidth() - dip2px(32)) / 3;
			double h = w * 1.2;
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) h);
		}


		moreprocess_relativelayout.setLayoutParams(params);
		TextView positionText = (TextView) convertView
				.findViewById(R.id.moreprocess_text);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.moreprocess_photo);

		ImageView moreprocess_delete = (ImageView) convertView
				.findViewById(R.id.moreprocess_delete);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.moreprocess_progressbar);
		positionText.setText((position + 1) + "");
		// An empty path falls back to the old path, and each uses its own cache key prefix.
		if (!list.get(position).getPath().equals("")) {
			String imageKey ="More"+ list.get(position).getPath();
			// A cached bitmap is shown at once; only a cache miss starts a background load.
			if (mapp.getBitmapFromMemCache(imageKey)!=null){
				loadBitmap2(image, imageKey);
			}else {
				loadBitmap(list.get(position).getPath(), image,imageKey);
			}
		} else {
			String imageKey ="More_old"+ list.get(position).getOldPath();
			if (mapp.getBitmapFromMemCache(imageKey)!=null){
				loadBitmap2(image, imageKey );
			}else {
				loadBitmap(list.get(position).getOldPath(), image,imageKey);
			}
		}
		
		
		if (list.get(position).isShowProcess()){
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setVisibility(View.GONE);
		}
		
		
		
		// Listeners are attached only if one was set before this cell was built. The delete icon
		// reports onClick and the photo reports onItemClick.
		if (onItemClickListener != null) {
			moreprocess_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onItemClickListener.onClick(v, position);
				}
			});
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onItemClickListener.onItemClick(v, position);
				}
			});
			
		}
		// isChanged stays true after the first move, so the cell at holdPosition is hidden on
		// every rebuild until showDropItem(true) is called.
		if (isChanged && (position == holdPosition) && !ShowItem) {
			convertView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;

	}

	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	public interface OnItemClickListener {
		void onClick(View v, int position);
		void onItemClick(View v, int position);
	}
	
	/**
	 * Nothing happens when the file does not exist, so the freshly inflated image is left as it
	 * is. A load starts only if cancelPotentialWork returns true. The view first gets an
	 * AsyncDrawable that pairs a 200 by 240 decode of R.drawable.white with the task, and then the
	 * task runs on the path.
	 */
	public void loadBitmap(String path, ImageView imageView, String key) {
		if (new File(path).exists()) {
			if (BitmapWorkerTask.cancelPotentialWork(path, imageView)) {
				BitmapWorkerTask task = new BitmapWorkerTask(mContext, imageView, key);
				// task.flag is set only while isbatch is true and hasback is false.
				if (isbatch && !hasback) {
					task.flag = true;
				}
				final Bitmap placeholderBitmap = BitmapTools
						.decodeBitmapFromResource(mContext.getResources(), R.drawable.white, 200, 240);
				BitmapWorkerTask.AsyncDrawable asyncDrawable = new BitmapWorkerTask.AsyncDrawable(mContext.getResources(),
						placeholderBitmap, task);
				imageView.setImageDrawable(asyncDrawable);
				task.execute(path);
			}
		}

	}


	public void loadBitmap2(ImageView imageView, String key) {
		imageView.setImageDrawable(mapp.getBitmapFromMemCache(key));
	}
	
	
	/**
	 * Moves the item at oldPosition to newPosition and marks the application's list as changed.
	 * Adding before removing needs the index shift. With [A,B,C,D], moving 0 to 2 adds A at 3,
	 * giving [A,B,C,A,D], then removes index 0, leaving [B,C,A,D]. Moving 3 to 1 adds D at 1 and
	 * removes index 4, leaving [A,D,B,C]. Both indices must be valid, since the log line reads
	 * each.
	 */
	public void update(int oldPosition, int newPosition) {
		mapp.setIslistchanged(true);
		holdPosition = newPosition;
		Recycler_PhotoDao movePhotoDao = list.get(oldPosition);
		Log.i("TAG", "position========="+oldPosition+" "+newPosition+"  "+list.get(oldPosition).getPosition()+" "+list.get(newPosition).getPosition());
	    if(oldPosition < newPosition){  
	    	list.add(newPosition + 1, movePhotoDao);  
	        list.remove(oldPosition);  
	    }else{  
	    	list.add(newPosition, movePhotoDao);  
	        list.remove(oldPosition + 1);  
	    } 
	    isChanged = true;
	    notifyDataSetChanged();
	}
	
	public void showDropItem(boolean show){
		ShowItem = show;
	}

	/**
	 * Writes each item's index into its position field, so the stored order matches the list after
	 * a drop.
	 */
	public void updateList(){
		for(int i = 0; i < list.size(); i ++){
			list.get(i).setPosition(i);
		}
		Log.i("TAG", "========drag");
	}

	/**
	 * Converts dp to pixels, adding 0.5 before truncating: 32 dp at density 3 gives 96.5, which
	 * becomes 96.
	 */
	private int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
