/*
 * Fills a list of named processing choices, one text and one radio button for each HashMap in
 * mlist, reusing recycled rows through the ListItemView holder kept in each row's tag.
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

public class ProcessAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> mlist;

	LayoutInflater inflater;
	public ProcessAdapter(Context context,
			ArrayList<HashMap<String, Object>> mlist) {
		this.context = context;
		this.mlist = mlist;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listitemview=null;
		if(convertView==null){
			listitemview=new ListItemView();
			convertView=inflater.inflate(R.layout.process_item, null);
			// Holder lookups run once per inflated row, not on each bind.
			listitemview.process_name=(TextView)convertView.findViewById(R.id.process_item_text);
			listitemview.rb=(RadioButton)convertView.findViewById(R.id.process_item_rb);
			convertView.setTag(listitemview);
		}else{
			listitemview=(ListItemView)convertView.getTag();
		}
		listitemview.process_name.setText((String)mlist.get(position).get("name"));
		// Every bind writes the "selected" Boolean, which clears any check a recycled row kept;
		// the key must be present, since a null Boolean cannot be unboxed.
		listitemview.rb.setChecked((Boolean)mlist.get(position).get("selected"));
		
		return convertView;
	}
	public final class ListItemView{
		public TextView process_name;
		public RadioButton rb;
	}

}
