/*
 * Tablet variant of the storage-service share list, with the same id-indexed arrays and the same
 * isPro/isEnable image choice, but a tablet item layout and tablet drawables. Each cell gets its
 * size once, when it is first inflated, and recycled cells keep it.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinyscanfree.MyApplication;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePopuList1_padAdapter extends BaseAdapter {

	/**
	 * Parallel to imgid4 and text by index, so "id" must be 0 to 4.
	 */
	int imgid3[] = { R.drawable.dropboxpad_selector, R.drawable.evernotepad_selector, R.drawable.drivepad_selector,
			R.drawable.boxpad_selector,R.drawable.onedrivepad_selector };
	int imgid4[] = { R.drawable.dropbox2,R.drawable.evernote2,R.drawable.drive2,R.drawable.box2,R.drawable.onedriver2};
	String text[] = { "Dropbox", "Evernote","Drive","Box","OneDrive"};
	Context context;
	MyApplication mapp;
	ArrayList<HashMap<String, Object>> mlist;
	LayoutInflater inflater;
	private int width;
	public SharePopuList1_padAdapter(Context context,
			   ArrayList<HashMap<String, Object>> mlist, int width) {
		this.context = context;
		this.mlist = mlist;
		inflater=LayoutInflater.from(context);
		mapp=MyApplication.getApplication(context);
		this.width =width;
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
		ExportItemView exportitemview=null;
		if(convertView==null){
			exportitemview=new ExportItemView();
			convertView=inflater.inflate(R.layout.sharepopu_paditem, null);
			// Sized on the root view because it was inflated with no parent; width/5 uses integer
			// division, so a width of 1280 gives 256 per cell. width is set only in the
			// constructor, so recycled cells that skip this step still have the right size.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(width/5,ViewGroup.LayoutParams.WRAP_CONTENT));

			exportitemview.image=(ImageView)convertView.findViewById(R.id.export_item_img);
			exportitemview.pro=(ImageView)convertView.findViewById(R.id.export_item_pro);
			exportitemview.name=(TextView)convertView.findViewById(R.id.export_item_text);

			convertView.setTag(exportitemview);
		}else{
			exportitemview=(ExportItemView)convertView.getTag();
		}

		// Pro entries show the badge with the plain image; otherwise isEnable picks the selector
		// image when true and the plain image when false.
		if((Boolean)mlist.get(position).get("isPro")){
			exportitemview.pro.setVisibility(View.VISIBLE);
			exportitemview.image.setImageResource(imgid4[(Integer)mlist.get(position).get("id")]);
		}else{
			exportitemview.pro.setVisibility(View.GONE);
			if((Boolean)mlist.get(position).get("isEnable")){
				exportitemview.image.setImageResource(imgid3[(Integer)mlist.get(position).get("id")]);
			}else{
				exportitemview.image.setImageResource(imgid4[(Integer)mlist.get(position).get("id")]);
			}
		}
		// The label comes from the same id as the image, so the two always match.
		exportitemview.name.setText(text[(Integer)mlist.get(position).get("id")]);
		return convertView;
	}
	public final class ExportItemView{
		public ImageView image;
		public ImageView pro;
		public TextView name;
		public RelativeLayout relativeLayout;
	}

}
