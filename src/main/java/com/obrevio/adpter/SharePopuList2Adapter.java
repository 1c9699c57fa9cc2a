/*
 * Builds the cells of the phone share list of send and open actions (email, fax, open-in, gallery,
 * more, print). Each HashMap in mlist gives an "id" into three parallel seven-entry arrays, plus
 * "isPro" and "isEnable" flags that choose the image and the badge. getView reuses recycled cells
 * through the ExportItemView tag, then resizes and rebinds each one.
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

public class SharePopuList2Adapter extends BaseAdapter {

	/**
	 * The fields are declared below this constructor, but their initializers run before its body,
	 * so the arrays are ready when getView first runs.
	 */
	public SharePopuList2Adapter(Context context,
			ArrayList<HashMap<String, Object>> mlist, int width) {
		this.context = context;
		this.mlist = mlist;
		inflater=LayoutInflater.from(context);
		mapp=MyApplication.getApplication(context);
		this.width = width;
	}

	private int width;

	/**
	 * Index i of imgid3, imgid4 and text describes one action, so "id" must lie in 0 to 6 and all
	 * three arrays must keep the same order.
	 */
	int imgid3[] = { R.drawable.emailphone_selector, R.drawable.emailmephone_selector, R.drawable.faxphone_selector,
			R.drawable.openinphone_selector,R.drawable.camerapoll2phone_selector,R.drawable.moreshare_phone_selector,R.drawable.print_phone_selector};
	int imgid4[] = { R.drawable.email_m_sel,R.drawable.emailme_m_sel,R.drawable.fax_m_sel,R.drawable.openin_m_sel,R.drawable.camera_poll2_m_sel,
			R.drawable.more_share_sel,R.drawable.print_sel};
	String text[] = { "Email", "Email me","Fax","Open in","Gallery","More","Print"};
	private Context context;
	private MyApplication mapp;
	private ArrayList<HashMap<String, Object>> mlist;
	private LayoutInflater inflater;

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
			exportitemview.export_item_layout=(RelativeLayout)convertView.findViewById(R.id.export_item_layout);
			exportitemview.image=(ImageView)convertView.findViewById(R.id.export_item_img);
			exportitemview.pro=(ImageView)convertView.findViewById(R.id.export_item_pro);
			exportitemview.name=(TextView)convertView.findViewById(R.id.export_item_text);
			convertView.setTag(exportitemview);
		}else{
			exportitemview=(ExportItemView)convertView.getTag();
		}
		// Each cell gets width/5 by integer division whatever the number of entries, so a width of
		// 720 gives 144 pixels. The size is set on every bind on the inner layout, since the row
		// was inflated with no parent.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width/5, ViewGroup.LayoutParams.MATCH_PARENT);
		exportitemview.export_item_layout.setLayoutParams(para);
		// isPro wins over isEnable: a pro entry shows the badge and the plain image, and a non-pro
		// entry shows the selector when enabled and the plain image when not.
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
		public RelativeLayout export_item_layout;
		public ImageView image;
		public ImageView pro;
		public TextView name;
	}
}
