/*
 * Builds the cells of the storage-service share list on phones. Each HashMap in mlist holds an
 * "id" that indexes three parallel arrays (selector image, plain image, label), plus "isPro" and
 * "isEnable" flags that pick the image and decide whether the badge appears. getView reuses
 * recycled cells through the ExportItemView tag and rebinds size, images and text on every call.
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

public class SharePopuList1Adapter extends BaseAdapter {

	/**
	 * Index i of imgid3, imgid4 and text describes the same entry, so "id" must lie in 0 to 4 and
	 * the three arrays must keep the same length and order.
	 */
	int imgid3[] = { R.drawable.dropboxphone_selector, R.drawable.evernotephone_selector, R.drawable.drivephone_selector,
			R.drawable.boxphone_selector,R.drawable.onedrivephone_selector };
	int imgid4[] = { R.drawable.dropbox2_m,R.drawable.evernote2_m,R.drawable.drive2_m,R.drawable.box2_m,R.drawable.onedriver2_m};
	String text[] = { "Dropbox", "Evernote","Drive","Box","OneDrive"};
	Context context;
	MyApplication mapp;
	ArrayList<HashMap<String, Object>> mlist;
	LayoutInflater inflater;
	/**
	 * Total width shared among five cells; see getView.
	 */
	private int width;
	public SharePopuList1Adapter(Context context,
			ArrayList<HashMap<String, Object>> mlist, int width) {
		this.context = context;
		this.mlist = mlist;
		inflater=LayoutInflater.from(context);
		mapp=MyApplication.getApplication(context);
		this.width = width;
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
			convertView=inflater.inflate(R.layout.sharepopu_item, null);
			exportitemview.image=(ImageView)convertView.findViewById(R.id.export_item_img);
			exportitemview.pro=(ImageView)convertView.findViewById(R.id.export_item_pro);
			exportitemview.name=(TextView)convertView.findViewById(R.id.export_item_text);
			exportitemview.export_item_layout = (RelativeLayout) convertView.findViewById(R.id.export_item_layout);
			convertView.setTag(exportitemview);
		}else{
			exportitemview=(ExportItemView)convertView.getTag();
		}
		// Integer division splits width into five equal cells, so 1080 gives 216 and 1083 also
		// gives 216. The params go on the inner layout on each bind because the row was inflated
		// without a parent.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width/5, ViewGroup.LayoutParams.MATCH_PARENT);
		exportitemview.export_item_layout.setLayoutParams(para);
		// A pro entry shows the badge and always the plain image, whatever isEnable says. isEnable
		// is read only for non-pro entries, where false also falls back to the plain image.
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
		exportitemview.name.setText(text[(Integer)mlist.get(position).get("id")]);
		return convertView;
	}
	public final class ExportItemView{
		public ImageView image;
		public ImageView pro;
		public TextView name;
		public RelativeLayout export_item_layout;
	}
}
