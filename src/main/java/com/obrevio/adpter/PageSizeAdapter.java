/*
 * Fills a list of page-size choices, each row an image and a radio button taken from a HashMap in
 * mlist. getView reuses recycled rows through the ListItemView holder stored as the row's tag and
 * rebinds both widgets on every call.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PageSizeAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> mlist;

	LayoutInflater inflater;
	HashMap<String, Object> hm;
	public PageSizeAdapter(Context context,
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
			convertView=inflater.inflate(R.layout.pagesize_item, null);
			listitemview.image=(ImageView)convertView.findViewById(R.id.pagesize_item_image);
			listitemview.rb=(RadioButton)convertView.findViewById(R.id.pagesize_item_rb);
			convertView.setTag(listitemview);
		}else{
			listitemview=(ListItemView)convertView.getTag();
		}
		// Each map must hold an Integer drawable id under "image" and a Boolean under "selected",
		// because a missing key fails when it is unboxed.
		listitemview.image.setImageResource((Integer)mlist.get(position).get("image"));
		// Both branches set the button, so a recycled row never keeps the check state of the row
		// it showed before.
		if((Boolean)mlist.get(position).get("selected")){
			listitemview.rb.setChecked(true);
		}else{
			listitemview.rb.setChecked(false);
		}
		return convertView;
	}

	public final class ListItemView{
		public ImageView image;
		public RadioButton rb;
	}
}
