/*
 * Shows size choices as rows with a label and a radio button, reusing recycled rows through the
 * ListItemView tag. Both the label and the checked state are read from each row's map. To change
 * the selection, callers update the 'selected' values and refresh the adapter, because the button
 * state is rebuilt from the maps on every bind.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FileSizeAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> mlist;
	LayoutInflater inflater;
	

	
	public final class ListItemView{
		public TextView process_name;
		public RadioButton rb;
	}
	public FileSizeAdapter(Context context, ArrayList<HashMap<String, Object>> mlist){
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

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;     
		if (convertView == null) {
			listItemView = new ListItemView();    
			convertView = inflater.inflate(R.layout.process_item, null);   
			listItemView.process_name = (TextView)convertView.findViewById(R.id.process_item_text);
			listItemView.rb = (RadioButton) convertView.findViewById(R.id.process_item_rb);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		
		listItemView.process_name.setText((String)mlist.get(position).get("fileSizeName"));
		// Every map must hold a Boolean under 'selected'; a missing key unboxes null and throws a
		// NullPointerException. The label likewise comes only from the 'fileSizeName' string.
		listItemView.rb.setChecked((Boolean) mlist.get(position).get("selected"));
		return convertView;
	}
}
