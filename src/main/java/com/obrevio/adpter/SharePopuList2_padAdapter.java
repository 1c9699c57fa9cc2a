/*
 * Tablet variant of the action share list, with the same seven id-indexed actions and
 * isPro/isEnable image choice, using the tablet item layout and tablet drawables. Each cell's size
 * is set once at inflation and carried over when the cell is recycled.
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

public class SharePopuList2_padAdapter extends BaseAdapter {

	/**
	 * Must stay parallel with imgid4 and text, so "id" ranges from 0 to 6.
	 */
	int imgid3[] = { R.drawable.emailpad_selector, R.drawable.emailmepad_selector, R.drawable.faxpad_selector,
			R.drawable.openinpad_selector,R.drawable.camerapoll2pad_selector,R.drawable.moresharepad_selector,R.drawable.print_pad_selector};
	int imgid4[] = { R.drawable.email_xh_sel,R.drawable.emailme_xh_sel,R.drawable.fax_xh_sel,R.drawable.openin_xh_sel,R.drawable.camera_poll2_xh_sel,
			R.drawable.more_share_pad_sel,R.drawable.print_pad_sel};
	String text[] = { "Email", "Email me","Fax","Open in","Gallery","More","Print"};
	Context context;
	MyApplication mapp;
	ArrayList<HashMap<String, Object>> mlist;
	LayoutInflater inflater;
	/**
	 * Set only in the constructor, so the size a cell gets at inflation stays correct when that
	 * cell is recycled.
	 */
	private int width;
	public SharePopuList2_padAdapter(Context context,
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
			// The root was inflated with no parent, so its size is set here: width/5 by integer
			// division, so 1536 gives 307 pixels, with the height wrapping its content.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(width/5,ViewGroup.LayoutParams.WRAP_CONTENT));

			exportitemview.image=(ImageView)convertView.findViewById(R.id.export_item_img);
			exportitemview.pro=(ImageView)convertView.findViewById(R.id.export_item_pro);
			exportitemview.name=(TextView)convertView.findViewById(R.id.export_item_text);

			convertView.setTag(exportitemview);
		}else{
			exportitemview=(ExportItemView)convertView.getTag();
		}

		// A pro entry shows the badge and the plain image and ignores isEnable; otherwise isEnable
		// picks the selector image or, when false, the plain one.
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
		// Label and image come from the same id, so they cannot disagree.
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
