/*
 * Binds a list of Photo_info entries to rows inflated from group_item2, each row showing the
 * entry's display name. Only the final position uses a different layout: its first icon is hidden
 * and its second icon is shown. When the constructor's isout flag is set, that second icon also
 * gets the moveto_hui drawable. getCount and getItem read the list directly, so the list's current
 * size decides how many rows appear.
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
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CopyAdapter extends BaseAdapter {
	Context context;
	HashMap<String, Object> hm;
	ArrayList<Photo_info> mlist;
	LayoutInflater inflater;
	
	
	
	public final class ListItemView{
		public TextView text;
		public ImageView image;
		public ImageView image2;
	}
	boolean isout=false;
	public CopyAdapter(Context context, ArrayList<Photo_info> mlist,boolean isout){
		this.context = context;
		this.mlist = mlist;
		this.isout=isout;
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
	 * A fresh row is inflated on every call and convertView is never reused, so nothing from an
	 * earlier row carries over. For a list of 3, rows 0 and 1 show image and row 2 shows image2.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView  listItemView = new ListItemView();     
		convertView = inflater.inflate(R.layout.group_item2, null);
		listItemView.text = (TextView)convertView.findViewById(R.id.group_item2_text);
		listItemView.image = (ImageView)convertView.findViewById(R.id.group_item2_image);
		listItemView.image2 = (ImageView)convertView.findViewById(R.id.group_item2_image2);
		convertView.setTag(listItemView);
		
		listItemView.text.setText(mlist.get(position).getShowname());
   
		if (position==(mlist.size()-1)) {
			listItemView.image.setVisibility(View.INVISIBLE);
			if (isout) {
				listItemView.image2.setImageResource(R.drawable.moveto_hui);
			}
			listItemView.image2.setVisibility(View.VISIBLE);
		} else {
			listItemView.image.setVisibility(View.VISIBLE);
			listItemView.image2.setVisibility(View.INVISIBLE);
		}
			
		return convertView;
	}
}
