package com.obrevio.tinyscanfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.obrevio.adpter.SharePopuList1Adapter;
import com.obrevio.adpter.SharePopuList1_padAdapter;
import com.obrevio.adpter.SharePopuList2Adapter;
import com.obrevio.adpter.SharePopuList2_padAdapter;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.Util;
import com.obrevio.views.HorizontalListView;
import com.scannerpdf.documentscanner.scanneradvanced.R;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class Activity_selectListPhotos extends BaseActivity implements OnClickListener {
	MyApplication mapp;
	Context context;
	private ArrayList<Photo_item> list = null;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private boolean isListView1OrListview2 = false;  // false 代表是listview1

	private int currentShrePage_count = 0;

	/**
	 * Values outside 0 to 2 are never set by the size toggle.
	 */
	private int export_size = 0;  // 导出文件大小 0 :max  1 :mid  2: min

	private boolean pdf_or_jpg = true;  // true 代表 pdf   false 代表 jpg


    private SharePopuList1_padAdapter exportAdapter1;
	private SharePopuList2_padAdapter exportAdapter2;
	private ArrayList<HashMap<String, Object>> padexportlist1;
	private ArrayList<HashMap<String, Object>> padexportlist2;

 
	class SelectPicPopupWindow extends PopupWindow {
 

		private View mMenuView;
		private long totalLength = 0;
		private HorizontalListView listview1;
	    private HorizontalListView listview2;
	    private SharePopuList1Adapter exportAdapter1;
	    private SharePopuList2Adapter exportAdapter2;
	    private TextView filesize_tv;
	    private TextView filesize_size;
	    private ArrayList<HashMap<String, Object>> exportlist1;
	    private ArrayList<HashMap<String, Object>> exportlist2;

	    private boolean pdf_or_jpg = true;  // true 代表 pdf   false 代表 jpg
	    
 

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(final Activity context, int pop_width)
		{
			super(context);
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.share_popuwindow, null);
			RadioGroup popu_RadioGroup = (RadioGroup)mMenuView.findViewById(R.id.popu_radiogroup);
			final RadioButton popu_radiobutton_pdf = (RadioButton)mMenuView.findViewById(R.id.popu_radiobutton_pdf);
			final RadioButton popu_radiobutton_jpg = (RadioButton)mMenuView.findViewById(R.id.popu_radiobutton_jpg);
			popu_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int i) {
					if(i == popu_radiobutton_pdf.getId()){
						pdf_or_jpg = true;
						addPDF_listdata();
						// The list builders replace exportlist1 and exportlist2 with new
						// instances, so adapters must be rebuilt. An old adapter would keep
						// showing the previous format's items.
						exportAdapter1 = new SharePopuList1Adapter(context, exportlist1, pop_width);
						exportAdapter2 = new SharePopuList2Adapter(context, exportlist2, pop_width);
						listview1.setAdapter(exportAdapter1);
						listview2.setAdapter(exportAdapter2);
					} else if (i == popu_radiobutton_jpg.getId()){
						pdf_or_jpg = false;
						addjpg_listdata();
						exportAdapter1 = new SharePopuList1Adapter(context, exportlist1, pop_width);
						exportAdapter2 = new SharePopuList2Adapter(context, exportlist2, pop_width);
						listview1.setAdapter(exportAdapter1);
						listview2.setAdapter(exportAdapter2);
					}
				}
			});
			// The list data is built before the list views are looked up. The listener above only
			// touches listview1 and listview2 on a later check change, after they are assigned.
			if(popu_radiobutton_pdf.isChecked()){
				pdf_or_jpg=true;
				addPDF_listdata();
			}else {
				pdf_or_jpg=false;
				addjpg_listdata();
			}
			exportAdapter1 = new SharePopuList1Adapter(context, exportlist1, pop_width);
			exportAdapter2 = new SharePopuList2Adapter(context, exportlist2, pop_width);
			listview1 = (HorizontalListView)mMenuView.findViewById(R.id.listview1);
			listview2 = (HorizontalListView)mMenuView.findViewById(R.id.listview2);
			filesize_tv = (TextView)mMenuView.findViewById(R.id.filesize_tv);
			filesize_size = (TextView)mMenuView.findViewById(R.id.filesize_size);
			// The size is measured once per popup. The Medium and Small estimates are derived from
			// this value rather than re-measured.
			totalLength = getfileSizeLength();
			filesize_tv.setText("File Size: "+Util.FormetFileSize1(totalLength));
			// Every new popup starts at Large, matching export_size 0.
			filesize_size.setText("Large");
			export_size = 0;
			listview1.setAdapter(exportAdapter1);
			listview2.setAdapter(exportAdapter2);
 
			this.setContentView(mMenuView);
 
			this.setWidth(LayoutParams.MATCH_PARENT); 
			this.setHeight(LayoutParams.MATCH_PARENT);
 
			// A focusable popup takes key and touch focus from the activity, so the Back key goes
			// to the popup first.
			this.setFocusable(true);
		 
			this.setAnimationStyle(R.style.AnimBottom);
		 
			// This is ARGB black with alpha 0x4c, about 30%, and it dims the screen behind the
			// full-screen popup.
			ColorDrawable dw = new ColorDrawable(0x4c000000);
		 
			this.setBackgroundDrawable(dw);
		 
			// 点击弹出框上方的空白区域时关闭
			mMenuView.setOnTouchListener(new OnTouchListener() {
 
				public boolean onTouch(View v, MotionEvent event) {
 
					// Touches above the top of pop_layout, the dimmed area, close the popup on
					// finger lift.
					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
					int y=(int) event.getY();
				    if(event.getAction() == MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				    }               
					// Returning true consumes ACTION_DOWN. Without it the view would never receive
					// the ACTION_UP that triggers dismissal.
					return true;
				}
			});

			filesize_size.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The quality state lives in the label text: Large to Medium to Small and back
					// to Large, with export_size 0, 1, 2. Changing these strings breaks the cycle.
					if(filesize_size.getText().toString().equals("Large")){
						filesize_size.setText("Medium");
						filesize_tv.setText("File Size: "+"about "+Util.FormetFileSize1(Util.getFilesizeAbout(totalLength,1)));
						export_size = 1;
					}else if(filesize_size.getText().toString().equals("Medium")){
						filesize_size.setText("Small");
						filesize_tv.setText("File Size: "+"about "+Util.FormetFileSize1(Util.getFilesizeAbout(totalLength,2)));
						export_size = 2;
					}else if(filesize_size.getText().toString().equals("Small")){
						filesize_size.setText("Large");
						filesize_tv.setText("File Size: "+Util.FormetFileSize1(totalLength));
						export_size = 0;
					}

				}
			});

			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					if(pdf_or_jpg){
					// This flag is set before the export call so that the call can tell which row
					// was used.
					isListView1OrListview2 = false;
					// The export starts before the page count is recorded, so the count is stored
					// even if the export fails.
					createPDFHorizontalListview(exportlist1,i);
					}else {
						isListView1OrListview2 = false;
						createPDFHorizontalListview_jpg(exportlist1,i);
					}

					if(mapp.getAdvOrChargeOrNormal() != 3 &&     // 会员去广告 不用统计limit 张数
							preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0
							&& false== preferences.getBoolean("is_guankan_wacthvideo_share", false)) {
						// The daily total only grows while both this export and the new sum stay
						// at 5 or less. For example, 3 + 2 is stored as 5, but 4 + 2 leaves the
						// stored total unchanged.
						if (currentShrePage_count <= 5 &&  (preferences.getInt("today_page_counts_share", 0) + currentShrePage_count) <= 5) {
							editor.putInt("today_page_counts_share", preferences.getInt("today_page_counts_share", 0) + currentShrePage_count); // 统计每天的页数
							editor.commit();
						}
					}
				}
			});

			listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					if(pdf_or_jpg){
						isListView1OrListview2 = true;
						createPDFHorizontalListview(exportlist2,i);
					}else {
						isListView1OrListview2 = true;
						createPDFHorizontalListview_jpg(exportlist2,i);
					}
					
					if(mapp.getAdvOrChargeOrNormal() != 3 &&     // 会员去广告 不用统计limit 张数
							preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0
							&& false== preferences.getBoolean("is_guankan_wacthvideo_share", false)) {
						if (currentShrePage_count <= 5 &&  (preferences.getInt("today_page_counts_share", 0) + currentShrePage_count) <= 5) {
							editor.putInt("today_page_counts_share", preferences.getInt("today_page_counts_share", 0) + currentShrePage_count); // 统计每天的页数
							editor.commit();
						}
					}
				}
			});

		}

		private void addPDF_listdata() {
			exportlist1=new ArrayList<HashMap<String, Object>>();
			exportlist2=new ArrayList<HashMap<String, Object>>();
			if(mapp.getAdvOrChargeOrNormal() == 3 ||
					mapp.getAdvOrChargeOrNormal() == 1
					|| preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0){
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("id", i);
					map.put("isPro", false);	
					map.put("isEnable", true);
					exportlist1.add(map);
				}
				
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("id", i);
					// Position 3 carries id 6 and position 4 carries id 3, so list position and id
					// differ from here on. Consumers must read "id", not the index.
					if(i == 3){
						map.put("id", 6);
					}
					if(i == 4){
						map.put("id", 3);
					}
					map.put("isPro", false);	
					map.put("isEnable", true);
					if(i == 3) {
						// The id-6 entry exists only on API 19 and up. On older devices the row
						// shrinks from five to four before id 5 is appended.
						if(Build.VERSION.SDK_INT >= 19){
							exportlist2.add(map);
						}
					}else {
						exportlist2.add(map);
					}
					
				}
			}else{
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("id", i);
					map.put("isPro", true);	
					map.put("isEnable", true);
					exportlist1.add(map);
				}
				
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("id", i);
					if(i == 3){
						map.put("id", 6);
					}
					if(i == 4){
						map.put("id", 3);
					}
					// Ids 0, 2 and 3 stay free for non-paying users. Ids 1 and 6 are marked pro.
					if(i == 0 || i == 4 || i == 2){
						map.put("isPro", false);	
					}else{	
						map.put("isPro", true);	
					}
					map.put("isEnable", true);
					if(i == 3) {
						if(Build.VERSION.SDK_INT >= 19){
							exportlist2.add(map);
						}
					}else {
						exportlist2.add(map);
					}
				}
			}
			if(!mapp.getIsContainCountry()){
				// Index 2 is always the id-2 entry, because positions 0 to 2 are added
				// unconditionally. Only the optional id-6 entry can be missing, and it sits after
				// index 2.
				exportlist2.remove(2);
			}

			// Unlike the JPG lists, PDF also unlocks id 5 when the NO_limit preference is 0.
			if(mapp.getAdvOrChargeOrNormal() == 3
					|| mapp.getAdvOrChargeOrNormal() == 1
					|| preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", 5);
				map.put("isPro", false);	
				map.put("isEnable", true);
				exportlist2.add(map);
			}else{
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", 5);
				map.put("isPro", true);	
				map.put("isEnable", true);
				exportlist2.add(map);
			}
		}
		
		private void addjpg_listdata(){
			exportlist1=new ArrayList<HashMap<String, Object>>();
			exportlist2=new ArrayList<HashMap<String, Object>>();
			if (mapp.getAdvOrChargeOrNormal() == 3
					|| mapp.getAdvOrChargeOrNormal() == 1) {
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", i);
					map.put("isPro", false);
					map.put("isEnable", true);
					exportlist1.add(map);
				}

				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", i);
					// The JPG second row gets only ids 0, 1 and 4, and id 5 is appended below.
					if(i == 2 || i == 3){
						continue;
					}
					map.put("isPro", false);
					map.put("isEnable", true);
					exportlist2.add(map);
				}
			} else {
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", i);
					map.put("isPro", true);
					map.put("isEnable", true);
					exportlist1.add(map);
				}

				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", i);
					if(i == 2 || i == 3){
						continue;
					}
					if (i == 0 || i == 4 || i == 2) {
						map.put("isPro", false);
					} else {
						map.put("isPro", true);
					}
					map.put("isEnable", true);
					exportlist2.add(map);
				}
			}

			if(mapp.getAdvOrChargeOrNormal() == 3
					|| mapp.getAdvOrChargeOrNormal() == 1){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", 5);
				map.put("isPro", false);
				map.put("isEnable", true);
				exportlist2.add(map);
			}else{
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", 5);
				map.put("isPro", true);
				map.put("isEnable", true);
				exportlist2.add(map);
			}
		}
	}
	
	
	/**
	 * This builds the same JPG layout as the popup version, but into the pad lists used by the pad
	 * adapters.
	 */
	private void addjpg_listdata(){
		padexportlist1=new ArrayList<HashMap<String, Object>>();
		padexportlist2=new ArrayList<HashMap<String, Object>>();
		
		if (mapp.getAdvOrChargeOrNormal() == 3
				|| mapp.getAdvOrChargeOrNormal() == 1) {
			for (int i = 0; i < 5; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", i);
				map.put("isPro", false);
				map.put("isEnable", true);
				padexportlist1.add(map);
			}

			for (int i = 0; i < 5; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", i);
				if(i == 2 || i == 3){
					continue;
				}
				map.put("isPro", false);
				map.put("isEnable", true);
				padexportlist2.add(map);
			}
		} else {
			for (int i = 0; i < 5; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", i);
				map.put("isPro", true);
				map.put("isEnable", true);
				padexportlist1.add(map);
			}

			for (int i = 0; i < 5; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", i);
				if(i == 2 || i == 3){
					continue;
				}
				if (i == 0 || i == 4 || i == 2) {
					map.put("isPro", false);
				} else {
					map.put("isPro", true);
				}
				map.put("isEnable", true);
				padexportlist2.add(map);
			}
		}

		if(mapp.getAdvOrChargeOrNormal() == 3
				|| mapp.getAdvOrChargeOrNormal() == 1){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", 5);
			map.put("isPro", false);
			map.put("isEnable", true);
			padexportlist2.add(map);
		}else{
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", 5);
			map.put("isPro", true);
			map.put("isEnable", true);
			padexportlist2.add(map);
		}
	}

	private void logshareevent() {
	}

	/**
	 * The package and class names are lowercased before matching, so only a lowercase keyword can
	 * match. Returns false when nothing matches or no app handles PDF sends.
	 */
	public boolean findAndGotoApp(String keyword, ArrayList<Uri> filelist) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");
		intent.setType("application/pdf");
		List<Intent> targetedshareIntents = new ArrayList<Intent>();
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				intent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedshare = new Intent(Intent.ACTION_SEND_MULTIPLE);
				targetedshare.setType("application/pdf");

				targetedshare.putExtra(Intent.EXTRA_SUBJECT, "TinyScan");

				// 只保留包名或类名中含关键字的应用
				if ((info.activityInfo.packageName.toLowerCase().contains(
						keyword))
						|| (info.activityInfo.name.toLowerCase()
						.contains(keyword))) {
					targetedshare.putExtra(Intent.EXTRA_STREAM, filelist);
					targetedshare
							.setPackage(info.activityInfo.packageName);
					targetedshareIntents.add(targetedshare);
				}
			}
			if (targetedshareIntents.size() > 0) {
				// The first match becomes the chooser's base intent and is removed from the list.
				// This keeps it from appearing twice in EXTRA_INITIAL_INTENTS.
				Intent chooserIntent = Intent.createChooser(
						targetedshareIntents.remove(0), "Export");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedshareIntents.toArray(new Parcelable[] {}));
				// The result comes back to onActivityResult with request code 4.
				this.startActivityForResult(chooserIntent, 4);
				return true;
			}

		}
		return false;
	}

	/**
	 * This matches a case-sensitive suffix, so ".PDF" does not match ".pdf".
	 */
	public class MyFilter implements FilenameFilter {
		  String name;
		  public MyFilter(String name) {    
		   this.name = name;
		  }
		  public boolean accept(File dir, String fileName) {
		   if (fileName.endsWith(name)) {
		    return true;
		   }
		   return false;
		  }
	}

	/**
	 * Lowercases the name first, so any capitalization of the .pdf extension is accepted.
	 */
	class MyFilter2 implements FilenameFilter {
		  public boolean accept(File dir, String filename) {
		    return (filename.toLowerCase().endsWith(".pdf"));
		  }
	}
	  

	private void saveMethod() {
	}

	private void showWacthVieo_IapBuyDialog(final String title, final String newlabel, final int state){
	}

	public void loading_NativeAds(int view, int isPro){}

}
