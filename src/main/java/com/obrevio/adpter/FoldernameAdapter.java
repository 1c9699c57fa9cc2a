/*
 * Displays a list of folder name strings, one TextView per row, with getItem returning the name
 * and getItemId the position.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;

public class FoldernameAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> mlist;
	LayoutInflater inflater;
	

	
	public final class ListItemView{
		public TextView folder_name;
	}
	public FoldernameAdapter(Context context, ArrayList<String> mlist){
		this.context = context;
		this.mlist = mlist;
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
	 * The first call for a row inflates folder_name and stores the holder in the tag. Later calls
	 * with a recycled view read the holder back and only replace the text, so the name is the only
	 * thing that differs between rows.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;     
		if (convertView == null) {
			listItemView = new ListItemView();    
			convertView = inflater.inflate(R.layout.folder_name, null);   
			listItemView.folder_name = (TextView)convertView.findViewById(R.id.folder_name);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView)convertView.getTag();
		}

		listItemView.folder_name.setText(mlist.get(position));
		return convertView;
	}



}
