package com.obrevio.drawViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.entity.Photo_item;
import com.obrevio.tinyscanfree.Activity_ListPhotos;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.BitmapWorkerTask;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.List;

/**
 * Pages of Activity_ListPhotos: number, thumbnail (cached under the bare path) and a delete mark
 * that takes the page out of the list and puts it on Activity_ListPhotos.idlist. The list is
 * the activity's own, so drags and deletes are seen there.
 */
public class DragGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<Photo_item> list;
	private final int width;
	private final MyApplication mapp;

	public DragGridAdapter(Context context, List<Photo_item> list, int width, int height) {
		this.context = context;
		this.list = list;
		this.width = width;
		mapp = MyApplication.getApplication(context);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drag_griditem, null);
		}
		// Three columns over the width less 32dp, each 1.35 times as high as wide.
		int w = (width - (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f)) / 3;
		convertView.findViewById(R.id.drag_item_photo).setLayoutParams(new RelativeLayout.LayoutParams(w, (int) (w * 1.35)));
		((TextView) convertView.findViewById(R.id.drag_item_text)).setText((position + 1) + "");
		ImageView image = (ImageView) convertView.findViewById(R.id.drag_item_photo);
		String path = list.get(position).getPath();
		if (mapp.getBitmapFromMemCache(path) != null) {
			image.setImageDrawable(mapp.getBitmapFromMemCache(path));
		} else if (new File(path).exists() && BitmapWorkerTask.cancelPotentialWork(path, image)) {
			BitmapWorkerTask task = new BitmapWorkerTask(context, image, path);
			image.setImageDrawable(new BitmapWorkerTask.AsyncDrawable(context.getResources(),
					BitmapTools.decodeBitmapFromResource(context.getResources(), R.drawable.white, 300, 405), task));
			task.execute(path);
		}
		convertView.findViewById(R.id.drag_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_ListPhotos.idlist.add(list.remove(position));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Moves the page at from to to and marks the order as changed, so saving renumbers the files.
	 */
	public void update(int from, int to) {
		list.add(to, list.remove(from));
		mapp.setIslistchanged(true);
		notifyDataSetChanged();
	}
}
