package com.obrevio.tinyscanfree;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.obrevio.adpter.SharePopuList1_padAdapter;
import com.obrevio.adpter.SharePopuList2_padAdapter;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.FileToZip1;
import com.obrevio.tools.Util;
import com.obrevio.views.HorizontalListView;
import com.scannerpdf.documentscanner.scanneradvanced.R;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class Activity_selectListPhotos extends BaseActivity implements View.OnClickListener{
	private ArrayList<Photo_item> list=null;
	private AlertDialog shareDialog;
	private ProgressDialog progressDialog;
	private String compressipg_tojpg_zip=Environment.getExternalStorageDirectory()+"/MyTinyScan/temporary/Zip/";
	private int export_select=0;
	private boolean isListView1OrListview2=false;
	private int currentShrePage_count=0;
	private int export_size=0;
	Activity_selectListPhotos mActivity;
	private SelectPicPopupWindow menuWindow;

	protected void deleteDocment() {
		String msg=getResources().getString(R.string.areyousureyouwanttodiscardall);
		new AlertDialog.Builder(context)  
		.setMessage(msg)  
		.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(
					DialogInterface dialog, int which) {   
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Only pages whose file still exists are removed from list and from the
						// memory cache. The hidden ".original_" copy is deleted either way.
						for (int i=0;i<idlist.size();i++) {
							File file = new File(idlist.get(i).getPath());
							// The original copy sits in folder_path as ".original_" plus the
							// page's file name. For example, ".../a.jpg" maps to folder_path +
							// "/.original_a.jpg".
							File file1 = new File(
									preferences.getString(
											"folder_path",
											"")
											+ "/.original_"
											+ idlist.get(i).getPath().substring(idlist.get(i).getPath().lastIndexOf("/") + 1, idlist.get(i).getPath().length()));
							if (file1.exists()) {
								file1.delete();
							}
							if (file.exists()) {
								file.delete();
								// Cache entries are keyed as "select" plus the file path. Other
								// code that reads this cache must use the same prefix.
								mapp.getmMemoryCache().remove("select"+file.getPath());
								list.remove(idlist.get(i));
							}
						}

						mapp.setUpdate(true);
						deletePDF();
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
						// The activity closes only once no pages remain. A partial delete keeps
						// the screen open.
						if (list.size()==0){
						    finish();
						}
					}
				}).start();
			 }
		}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).create().show();
	}
		
		protected void deleteDocment_all() {
			String msg=getResources().getString(R.string.areyousuiryouwanttodeletecurrentdocument);
			new AlertDialog.Builder(context)  
	        .setMessage(msg)  
	        .setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {  
	            @Override  
	            public void onClick(
	                    DialogInterface dialog, int which) {   
					    new Thread(new Runnable() {
							@Override
							public void run() {
								for (int i=0;i<list.size();i++) {
									// Native-ad rows have no page file, so they are skipped.
									if (!list.get(i).getIsNativeAds()) {
										File file=new File(list.get(i).getPath());
										File file1 = new File(
												preferences.getString(
														"folder_path",
														"")
														+ "/.original_"
														+ list.get(i).getPath().substring(list.get(i).getPath().lastIndexOf("/") + 1, list.get(i).getPath().length()));
										if (file1.exists()) {
											file1.delete();
										}
										
										if (file.exists()) {
											file.delete();
											mapp.getmMemoryCache().remove("select"+file.getPath());
										}
									}
								}

								Message message = new Message();
								message.what = 0;
								handler.sendMessage(message);
								// finish runs after every page is processed, whether or not each
								// delete succeeded.
								finish();
							}
						}).start();  
	                }  
	            })  
	          .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {  
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	            }  
	          })  
	        .create().show();  
	   
		}

	public void showProgressDialog(String mTitle,String mText){
		// The dialog is created once and then reused. If it exists but is hidden, it is shown
		// again with its earlier title and text.
		if (progressDialog ==null) {
			progressDialog = ProgressDialog.show(context, mTitle, mText, true,false);
		}else if (progressDialog.isShowing()) {
			progressDialog.setTitle(mTitle);
			progressDialog.setMessage(mText);
		}
		
		progressDialog.show();
	}
	
	public void hideProgressDialog(){
		if(progressDialog !=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	protected  void createPDFHorizontalListview(ArrayList<HashMap<String, Object>> list, int position) {
		boolean isEnable = (Boolean) list.get(position).get("isEnable");
		// position % 6 keeps pos in 0 to 5 before any shift. After both shifts it can reach 7, and
		// that value is stored in export_select.
		int pos=position%6;
		if (isEnable) {
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			// Turns a position in the shortened second list back into its index in the full list.
			// For example, tapping position 2 (the entry that was at index 3) gives pos 3.
			// Positions 0 and 1 are unchanged.
			if (isListView1OrListview2&&! mapp.getIsContainCountry()) {
				if (pos==2){
					pos=3;
				}else if (pos==3){
					pos=4;
				}else if (pos==4){
					pos=5;
				}else if (pos==5){
					pos=6;
				}

			}
			// This shift is separate from the one above, so both can apply. On a 213 dpi pad, a
			// tap on position 2 of the shortened second list gives 2 to 3 to 4.
			if (mapp.isPad()&&mapp.getDensityDpi()==213){
				if (pos==2){
					pos=3;
				}else if (pos==3){
					pos=4;
				}else if (pos==4){
					pos=5;
				}else if (pos==5){
					pos=6;
				}

			}
			export_select=pos;
			// export_size 0 is the Large setting. Medium and Small build the PDF anew every time,
			// even when a reusable file exists.
			if (export_size==0){
				if (islongclick){
					create_JpgToPDF();
				}else{
					// When nothing has changed since the last export and folder_path holds a
					// readable, non-empty <folder name>.pdf, that file is offered again (message
					// 3) instead of rebuilding it.
					if (mapp.isUpdate()) {
						createPDF();
					}else {
					  	File file=new File(preferences.getString("folder_path", ""));
					  	// This check passes if any .pdf exists in the folder. The next lines then
					  	// test only the file named after the folder.
					  	File[] files = file.listFiles(new MyFilter(".pdf"));
					  	if (files!=null&&files.length>0){
						  	File file1=new File(file.getPath()+"/"+file.getName()+".pdf");
						  	try {
							 	if (Util.getFileSize(file1) != 0&&Util.isOpenPdf(file.getPath()+"/"+file.getName()+".pdf")) {
								  	Message message = new Message();
								  	message.what = 3;
								  	handler.sendMessage(message);
							  	}else {
								  	createPDF();
							  	}
						  	}catch (Exception e) {
						  	  e.printStackTrace();
					  	  }
				    }else {
				  	    createPDF();
				    }
				  }
				}
			}else{
				if (islongclick){
					create_JpgToPDF();
				}else{
					createPDF();
				}
			}
		}
	}

	protected  void createPDFHorizontalListview_jpg(ArrayList<HashMap<String, Object>> list, int position) {
		boolean isEnable = (Boolean) list.get(position).get("isEnable");
		int pos=position%6;
		if (isEnable) {
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			export_select=pos;
			if (export_size==0){
				// Position 2 of the second list shares loose JPG files. Otherwise more than 9
				// pages are zipped first, and 9 or fewer are shared as loose files.
				if (export_select==2&&isListView1OrListview2){
					Message message = new Message();
					message.what = 33;
					handler.sendMessage(message);
				}else{
					if (jpg_count>9) {
						// The zip folder is emptied or created before zipping. mkdir creates only
						// the last level, so the parent folders must already exist.
						File file = new File(compressipg_tojpg_zip);
						if (file.exists()) {
							File[] files = file.listFiles();
							if (files!=null) {
								for (File f : files) {
									clearFile(f);
								}
							}
						}else {
							file.mkdir();
						}
						if (!mActivity.isFinishing()){
							progressDialog = ProgressDialog.show(mActivity, null,getResources().getString(R.string.processing));
						}
						new Thread(new Runnable()
						{
							@Override
							public void run() {
								try {
									if (islongclick){
										FileToZip1.fileToZip(preferences.getString("folder_path", ""), compressipg_tojpg_zip,
												preferences.getString("folder_name", "")+"_jpg", idlist);
									}else {
										// A null list zips every page in folder_path. The
										// long-click branch passes idlist to limit the zip to the
										// selected pages.
										FileToZip1.fileToZip(preferences.getString("folder_path", ""), compressipg_tojpg_zip,
												preferences.getString("folder_name", "")+"_jpg", null);
									}

								} catch (IOException e) {
									e.printStackTrace();
								}
								// Message 333 is sent even when zipping threw IOException. The
								// share step then works with whatever file is at its path.
								Message message = new Message();
								message.what = 333;
								handler.sendMessage(message);
							}
						}).start();
					}else{
						Message message = new Message();
						message.what = 33;
						handler.sendMessage(message);
					}
				}
			}else{
				CompressImage();
			}
		}
	}

	protected void sharepadAlterdialog() {
		final View openPhotoDialog = mActivity.getLayoutInflater().inflate(R.layout.share_pad1_popuwindow, null);
		RadioGroup radgroup=(RadioGroup)openPhotoDialog.findViewById(R.id.popu_radiogroup);
		final RadioButton popu_radiobutton_pdf=(RadioButton)openPhotoDialog.findViewById(R.id.popu_radiobutton_pdf);
		final RadioButton popu_radiobutton_jpg=(RadioButton)openPhotoDialog.findViewById(R.id.popu_radiobutton_jpg);
		radgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Switching format rebuilds both item lists and both adapters, because positions
				// and ids differ between PDF and JPG.
				if (arg1==popu_radiobutton_pdf.getId()){
					pdf_or_jpg=true;
					addPDF_listdata();
					exportAdapter1=new SharePopuList1_padAdapter(context, padexportlist1,currentWidth);
					exportAdapter2=new SharePopuList2_padAdapter(context, padexportlist2,currentWidth);
					pad_listview1.setAdapter(exportAdapter1);
					pad_listview2.setAdapter(exportAdapter2);
				}else if (arg1==popu_radiobutton_jpg.getId()){
					pdf_or_jpg=false;
					addjpg_listdata();
					exportAdapter1=new SharePopuList1_padAdapter(context, padexportlist1,currentWidth);
					exportAdapter2=new SharePopuList2_padAdapter(context, padexportlist2,currentWidth);
					pad_listview1.setAdapter(exportAdapter1);
					pad_listview2.setAdapter(exportAdapter2);
				}
			}
		});
		if (popu_radiobutton_pdf.isChecked()){
			pdf_or_jpg=true;
			addPDF_listdata();
		}else {
			pdf_or_jpg=false;
            addjpg_listdata();
		}
		// The list views are looked up after the radio data is filled, but before any adapter is
		// set on them.
		pad_listview1 = (HorizontalListView) openPhotoDialog.findViewById(R.id.pad_listview1);
		pad_listview2 = (HorizontalListView) openPhotoDialog.findViewById(R.id.pad_listview2);

		final TextView filesize_tv=(TextView)openPhotoDialog.findViewById(R.id.filesize_tv);
		final TextView filesize_size=(TextView)openPhotoDialog.findViewById(R.id.filesize_size);
		// The size is read once when the dialog opens. The Medium and Small figures are estimates
		// derived from this total at levels 1 and 2.
		final long totalLength = getfileSizeLength();
		filesize_tv.setText("File Size: "+Util.FormetFileSize1(totalLength));
		filesize_size.setText("Large");
		export_size=0;

		shareDialog=new AlertDialog.Builder(mActivity).setView(openPhotoDialog).create();
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setCancelable(true);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window mWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		// In landscape the dialog is 90% of the screen height, otherwise 90% of the width. For
		// example, a width of 1600 px gives 1440.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			currentWidth = (int) (dm.heightPixels*0.9);
			lp.width = currentWidth;
			currentWidth=lp.width;
		} else {
			lp.width  =  (int) (dm.widthPixels*0.9);
			currentWidth=lp.width;
		}
		// The adapters get the dialog width minus 30 dp. The window itself keeps the full 90%
		// width.
		currentWidth=currentWidth-dip2px(30);
		exportAdapter1=new SharePopuList1_padAdapter(context, padexportlist1,currentWidth);
		exportAdapter2=new SharePopuList2_padAdapter(context, padexportlist2,currentWidth);
		pad_listview1.setAdapter(exportAdapter1);
		pad_listview2.setAdapter(exportAdapter2);
		shareDialog.getWindow().setAttributes(lp);
		filesize_size.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cycles Large, Medium, Small, Large and sets export_size to 0, 1 and 2. The cycle
				// compares the shown text, so changing these strings breaks it.
				if (filesize_size.getText().toString().equals("Large")){
					filesize_size.setText("Medium");
					filesize_tv.setText("File Size: about "+Util.FormetFileSize1(Util.getFilesizeAbout(totalLength, 1)));
					export_size=1;
				}else if (filesize_size.getText().toString().equals("Medium")){
					filesize_size.setText("Small");
					filesize_tv.setText("File Size: about "+Util.FormetFileSize1(Util.getFilesizeAbout(totalLength, 2)));
					export_size=2;
				}else if (filesize_size.getText().toString().equals("Small")){
					filesize_size.setText("Large");
					filesize_tv.setText("File Size: "+Util.FormetFileSize1(totalLength));
					export_size=0;
				}
			 }
		 });

		pad_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pdf_or_jpg) {
					isListView1OrListview2=false;
					createPDFHorizontalListview(padexportlist1, position);
				}else{
					isListView1OrListview2=false;
					createPDFHorizontalListview_jpg(padexportlist1, position);
				}
				if (mapp.getAdvOrChargeOrNormal()!=3&&preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10",-1)==0&&!preferences.getBoolean("is_guankan_wacthvideo_share",false)){
					// The share-page quota is written only if both this share and the running
					// daily total stay at or below 5. For example, today 3 plus current 2 stores
					// 5, but 3 plus 3 stores nothing.
					if (currentShrePage_count<=5&&(preferences.getInt("today_page_counts_share",0)+currentShrePage_count)<=5) {
						editor.putInt("today_page_counts_share", preferences.getInt("today_page_counts_share",0) + currentShrePage_count);
						editor.commit();
					}
				}
			}
		});
		pad_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pdf_or_jpg) {
					isListView1OrListview2=true;
					createPDFHorizontalListview(padexportlist2, position);
				}else{
					isListView1OrListview2=true;
					createPDFHorizontalListview_jpg(padexportlist2, position);
				}
				// Same quota rule as for the first list. Keep the two listeners in step.
				if (mapp.getAdvOrChargeOrNormal()!=3&&preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10",-1)==0&&!preferences.getBoolean("is_guankan_wacthvideo_share",false)){
				   if (currentShrePage_count<=5&&(preferences.getInt("today_page_counts_share",0)+currentShrePage_count)<=5) {
					  editor.putInt("today_page_counts_share", preferences.getInt("today_page_counts_share",0) + currentShrePage_count);
					  editor.commit();
				   }
			    }
			}
		});
	}

	private void addPDF_listdata() {
		padexportlist1=new ArrayList<HashMap<String, Object>>();
		padexportlist2=new ArrayList<HashMap<String, Object>>();
		if (mapp.getAdvOrChargeOrNormal()!=3&&mapp.getAdvOrChargeOrNormal()!=1){
			for (int i=0;i<5;i++){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", i);
				map.put("isPro", true);
				map.put("isEnable", true);
				padexportlist1.add(map);
			}
			for (int i=0;i<5;i++){
				// The second list holds ids 0, 1, 2, 6, 3 in that order. The id-6 entry is added
				// only on SDK 19 or later, so later positions depend on the SDK level.
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", i);
				if (i==3){
					map.put("id", 6);
				}
				if (i==4){
					map.put("id", 3);
				}
				// Only ids 1 and 6 (i == 1 and i == 3) are marked pro in this branch. In modes 1
				// and 3 no entry is marked pro.
				if (i!=0&&i!=4&&i!=2){
					map.put("isPro", true);
				}else {
					map.put("isPro", false);
				}
				map.put("isEnable", true);
				if (i==3){
					if (Build.VERSION.SDK_INT>=19){
						padexportlist2.add(map);
					}
				}else {
					padexportlist2.add(map);
				}
			}
		}else {
			for (int i=0;i<5;i++){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", i);
				map.put("isPro", false);
				map.put("isEnable", true);
				padexportlist1.add(map);
			}
			for (int i=0;i<5;i++){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("id", i);
				if (i==3){
					map.put("id", 6);
				}
				if (i==4){
					map.put("id", 3);
				}
				map.put("isPro", false);
				map.put("isEnable", true);
				if (i==3){
					if (Build.VERSION.SDK_INT>=19){
						padexportlist2.add(map);
					}
				}else {
					padexportlist2.add(map);
				}
			}
		}
		// Removing index 2 always drops the id-2 entry, because indices 0 and 1 are added on every
		// SDK. Every later entry moves down one place, which is why createPDFHorizontalListview
		// adds one back to positions 2 to 5 of this list.
		if (!mapp.getIsContainCountry()){
			padexportlist2.remove(2);
		}
		// The id-5 entry always goes last. For example, on SDK 19 or later without the country
		// flag, the second list is 0, 1, 6, 3, 5.
		if (mapp.getAdvOrChargeOrNormal()!=3&&mapp.getAdvOrChargeOrNormal()!=1){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", 5);
			map.put("isPro", true);
			map.put("isEnable", true);
			padexportlist2.add(map);
		}else {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", 5);
			map.put("isPro", false);
			map.put("isEnable", true);
			padexportlist2.add(map);
		}
	}

	SharedPreferences.Editor editor;
	MyApplication mapp;
	SharedPreferences preferences;
	private HorizontalListView pad_listview1;
	private HorizontalListView pad_listview2;
	Context context;
	private ArrayList<HashMap<String, Object>> padexportlist1;
	private ArrayList<HashMap<String, Object>> padexportlist2;
	private SharePopuList1_padAdapter exportAdapter1;
	private SharePopuList2_padAdapter exportAdapter2;
	private boolean pdf_or_jpg = true;
	private int currentWidth = 0;
	private boolean islongclick;
	private int jpg_count = 0;
	private ArrayList<Photo_item> idlist;
	/**
	 * The no-argument Handler binds to the thread that creates it. Background work posts results
	 * here so dialogs and intents run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			int whatValue = msg.what;
			switch (whatValue) {

				case 333:
					hideProgressDialog();
					File file = new File(Environment.getExternalStorageDirectory() + "/MyTinyScan/documents/"
							+ preferences.getString("folder_name", "") + "/" + preferences.getString("folder_name", "") + "_jpg.zip");
					Uri u1 = null;
					try {
						if (Build.VERSION.SDK_INT >= 24) {
							u1 = PdfGenerator.getUri(mActivity, file);
						} else {
							u1 = Uri.fromFile(file);
						}
						mapp.setCurrentExportOption(4);
						if (u1 != null) {
							Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
							if (Build.VERSION.SDK_INT >= 24) {
								ClipData clipData = ClipData.newRawUri("", u1);
								intent.setClipData(clipData);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							ArrayList<Uri> image = new ArrayList<Uri>();
							image.add(u1);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setType("application/*");
							intent.putExtra(Intent.EXTRA_STREAM, image);
							startActivity(Intent.createChooser(intent, "Share"));
							// The 1119 zip step runs 500 ms after the chooser is launched, not
							// after the user picks a target.
							handler.sendEmptyMessageDelayed(1119, 500);
						}
						else {
							Toast.makeText(mActivity, getResources().getString(R.string.failedmsg), Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						Uri pdfUri1;
						if (Build.VERSION.SDK_INT >= 24) {
							pdfUri1 = FileProvider.getUriForFile(mActivity, Const.getEmailFileProviderAuthority(mActivity), file);
							if (e instanceof IllegalArgumentException) {
								String filePath1 = file.getPath();
								pdfUri1 = Uri.parse(ContentResolver.SCHEME_FILE + "://" + filePath1);
							}
						} else {
							pdfUri1 = Uri.fromFile(file);
						}
						mapp.setCurrentExportOption(4);
						Intent shareintent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						if (Build.VERSION.SDK_INT >= 24) {
							ClipData clipData = ClipData.newRawUri("", pdfUri1);
							shareintent.setClipData(clipData);
							shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}

						PackageManager pm = mActivity.getPackageManager();
						if (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, mActivity.getPackageName()) == pm.PERMISSION_GRANTED) {
							ArrayList<Uri> pdfUriList = new ArrayList<Uri>();
							pdfUriList.add(pdfUri1);
							shareintent.addCategory(Intent.CATEGORY_DEFAULT);
							shareintent.setType("application/*");
							shareintent.putExtra(Intent.EXTRA_STREAM, pdfUriList);
							startActivity(Intent.createChooser(shareintent, "Share"));
							handler.sendEmptyMessageDelayed(1119, 500);
						} else {
							Toast.makeText(mActivity, getResources().getString(R.string.failedmsg), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 33:

					if (!Const.isSDCardExist(mActivity)) {
						Toast.makeText(mActivity, getResources().getString(R.string.failedmsg), Toast.LENGTH_SHORT).show();
						return;
					}
					File file1 = new File(
							Environment.getExternalStorageDirectory().getPath() + "/MyTinyScan/temporary/jpg");
					if (file1.exists()) {
						File[] files = file1.listFiles();
						if (files!=null) {
							for (File f : files) {
								// deleteOnExit only schedules deletion for when the VM ends. Old
								// copies stay in place while the chooser is open.
								f.deleteOnExit();
							}
						}
					}
					// On Kindle Fire the pages are not copied. URIs are built for files that are
					// expected to be in temporary/jpg already.
					if (!Build.MANUFACTURER.equalsIgnoreCase("Kindle Fire")){
						if (!mActivity.isFinishing()){
							progressDialog = ProgressDialog.show(mActivity, null,getResources().getString(R.string.copying));
						}

					new Thread(new Runnable() {

						@Override
						public void run() {
							ArrayList<Uri> uris_list = new ArrayList<Uri>();
							// A long click shares only the pages in idlist; otherwise every page
							// in list is shared.
							if (islongclick) {
								for (int i=0;i<idlist.size();i++) {
									File file1 = new File(idlist.get(i).getPath());
									File file = new File(Environment.getExternalStorageDirectory().getPath()
											+ "/MyTinyScan/temporary/jpg/" + idlist.get(i).getPath().substring(idlist.get(i).getPath().lastIndexOf("/") + 1, idlist.get(i).getPath().length()));
									Uri uri;
									// The URI is built before the copy below, from the destination
									// path. A page whose URI cannot be built is skipped without
									// notice, so the shared list can be shorter than the page
									// list.
									try {
										if (Build.VERSION.SDK_INT >= 24) {
											uri = FileProvider.getUriForFile(mActivity, Const.getEmailFileProviderAuthority(mActivity), file);
										} else {
											uri = Uri.fromFile(file);
										}
										uris_list.add(uri);
									} catch (Exception e) {

									}

									// An earlier copy with the same file name is removed before
									// copyFile writes the fresh one.
									if (file.exists()) {
										file.delete();
										System.gc();
									}
									copyFile(file1, file);
								}
							}else {
								for (int i=0;i<list.size();i++) {
									File file1 = new File(list.get(i).getPath());
									File file = new File(Environment.getExternalStorageDirectory().getPath()
											+ "/MyTinyScan/temporary/jpg/" + list.get(i).getPath().substring(list.get(i).getPath().lastIndexOf("/") + 1, list.get(i).getPath().length()));
									Uri uri;
									try {
										if (Build.VERSION.SDK_INT >= 24) {
											uri = FileProvider.getUriForFile(mActivity, Const.getEmailFileProviderAuthority(mActivity), file);
										} else {
											uri = Uri.fromFile(file);
										}
										uris_list.add(uri);
									} catch (Exception e) {

									}

									if (file.exists()) {
										file.delete();
										System.gc();
									}
									copyFile(file1, file);
								}
							}

							Message msg2 = new Message();
							msg2.what = 66;
							msg2.obj = uris_list;
							handler.sendMessage(msg2);
						}
					}).start();
					}else{
						if (!mActivity.isFinishing()){
							progressDialog = ProgressDialog.show(mActivity, null,getResources().getString(R.string.share_jgp_waitting));
						}
					new Thread(new Runnable() {

						@Override
						public void run() {
							ArrayList<Uri> uris_list = new ArrayList<Uri>();
							if (islongclick){
								for (int i=0;i<idlist.size();i++) {
									File file = new File(Environment.getExternalStorageDirectory().getPath()
											+ "/MyTinyScan/temporary/jpg/" + idlist.get(i).getPath().substring(idlist.get(i).getPath().lastIndexOf("/") + 1, idlist.get(i).getPath().length()));
									Uri uri;
									try {
										if (Build.VERSION.SDK_INT >= 24) {
											uri = FileProvider.getUriForFile(mActivity, Const.getEmailFileProviderAuthority(mActivity), file);
										} else {
											uri = Uri.fromFile(file);
										}
										uris_list.add(uri);
									} catch (Exception e) {

									}
								}
							}else {
								for (int i=0;i<list.size();i++) {
									File file = new File(Environment.getExternalStorageDirectory().getPath()
											+ "/MyTinyScan/temporary/jpg/" + list.get(i).getPath().substring(list.get(i).getPath().lastIndexOf("/") + 1, list.get(i).getPath().length()));
									Uri uri;
									try {
										if (Build.VERSION.SDK_INT >= 24) {
											uri = FileProvider.getUriForFile(mActivity, Const.getEmailFileProviderAuthority(mActivity), file);
										} else {
											uri = Uri.fromFile(file);
										}
										uris_list.add(uri);
									} catch (Exception e) {

									}
								}
							}

							Message msg2 = new Message();
							msg2.what = 66;
							msg2.obj = uris_list;
							handler.sendMessage(msg2);
						}
					}).start();
					}
					break;
				case 66:
					hideProgressDialog();
					ArrayList<Uri> images = (ArrayList<Uri>) msg.obj;
					// An empty result starts no chooser. The progress dialog has already been
					// dismissed above.
					if (images.size() > 0) {
						mapp.setCurrentExportOption(3);
						// 创建一个Intent
						Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						if (Build.VERSION.SDK_INT >= 24) {
							// Only the first URI goes into the ClipData that carries the read
							// grant. The full list travels in EXTRA_STREAM.
							ClipData clipData = ClipData.newRawUri("", images.get(0));
							intent.setClipData(clipData);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setType("application/*");
						intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
						startActivity(Intent.createChooser(intent, "Share"));

						handler.sendEmptyMessageDelayed(1119, 500);
					}
					break;
				case 1:
					if (mapp.isUpdate()) {
						createPDF();
					}else {
						File folder=new File(preferences.getString("folder_path", ""));
						File pdfFile=new File(folder.getPath()+"/"+folder.getName()+".pdf");
						try {
							// Same reuse rule as in createPDFHorizontalListview, but without first
							// looking for any .pdf in the folder.
							if (Util.getFileSize(pdfFile) != 0&&Util.isOpenPdf(folder.getPath()+"/"+folder.getName()+".pdf")) {
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							}else {
								createPDF();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}

					}
					if (mapp.getAdvOrChargeOrNormal()!=3&&preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10",-1)==0){
						if (m9Document6ManagerCls.init(context).country_yestoday_is_out_limit_share()&&m9Document6ManagerCls.init(context).country_today_is_out_limit_share()&&!(m9Document6ManagerCls.init(context).afterupadte_is_one_day()&&!m9Document6ManagerCls.init(context).afterupdate_five_canuse_share())){
							m9Document6ManagerCls.init(context).showRewardedVideoAds_inCategoryId_share(46);
						}
					}

					break;
				case 22:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// obj must be a Uri or null. A null value only shows the failure toast.
					Uri uri = (Uri) msg.obj;
					if (uri != null) {
						mapp.setCurrentExportOption(4);
						// 创建一个Intent
						Intent shareintent =new Intent(Intent.ACTION_SEND);
						if (Build.VERSION.SDK_INT >= 24) {
							ClipData clipData = ClipData.newRawUri("", uri);
							shareintent.setClipData(clipData);
							shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						shareintent.setDataAndType(uri, "application/pdf");
						shareintent.addCategory(Intent.CATEGORY_DEFAULT);
						shareintent.setType("application/*");
						shareintent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(shareintent, "Share"));
						handler.sendEmptyMessageDelayed(1119, 500);
					}else {
						Toast.makeText(mActivity, getResources().getString(R.string.failedmsg), Toast.LENGTH_SHORT).show();
					}

					break;
				case 3:
					shareDialog.dismiss();
					String msg1=getResources().getString(R.string.yougenerated_thewholelist);
					new AlertDialog.Builder(mActivity)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(msg1)
							.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									BaseActivity.isregeister_observe=true;
									ArrayList<Uri> images=new ArrayList<Uri>();
									File file=new File(preferences.getString("folder_path", ""));
									File file1=new File(file.getPath()+"/"+file.getName()+".pdf");

									Uri uri1;
									if (Build.VERSION.SDK_INT >= 24) {
										uri1 = PdfGenerator.getUri(mActivity,file1);
									} else {
										uri1 = Uri.fromFile(file1);
									}

									// Options 0 and 3 share the file and 1 and 2 upload it. Any
									// other value does nothing here, but the click is still
									// recorded below.
									if (mapp.getCurrentExportOption()==0){
										images.add(uri1);
										progressDialogshareto(images);
									}else if (mapp.getCurrentExportOption()==1){
										toGoogleDriver(uri1);
									}else if (mapp.getCurrentExportOption()==2){
										toDropbox(uri1);
									}else if (mapp.getCurrentExportOption()==3){
										images.add(uri1);
										progressDialogshareto(images);
									}
									m9Document6ManagerCls.init(context).clickShareSMEXdocument("SM1");
									BaseActivity.isCanshowDingyue=true;
									onResume();
								}
							}).create().show();


					break;
				case 4:

					break;
				case 7:
					if (progressDialog!=null&&progressDialog.isShowing()){
						progressDialog.dismiss();
						progressDialog=null;
					}
					File zipDir = new File(compressipg_tojpg_zip);
					Util.rmdir(zipDir);
					if (mapp.getAdvOrChargeOrNormal()!=3&&preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10",-1)==0){
						if (m9Document6ManagerCls.init(context).country_yestoday_is_out_limit_share()&&m9Document6ManagerCls.init(context).country_today_is_out_limit_share()&&!(m9Document6ManagerCls.init(context).afterupadte_is_one_day()&&!m9Document6ManagerCls.init(context).afterupdate_five_canuse_share())){
							m9Document6ManagerCls.init(context).showRewardedVideoAds_inCategoryId_share(46);
						}
					}

					break;
				case 50:
					ArrayList<Uri> images50=(ArrayList<Uri>) msg.obj;
					if (images50.size()>0) {

						mapp.setCurrentExportOption(0);
						// 创建一个Intent
						Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						PackageManager pm = mActivity.getPackageManager();
						// The chooser starts only while READ_EXTERNAL_STORAGE is granted;
						// otherwise only the failure toast shows.
						if (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, mActivity.getPackageName()) == pm.PERMISSION_GRANTED) {
							if (Build.VERSION.SDK_INT >= 24) {
								ClipData clipData = ClipData.newRawUri("", images50.get(0));
								intent.setClipData(clipData);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setType("application/*");
							intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images50);
							startActivity(Intent.createChooser(intent, "Share"));
							handler.sendEmptyMessageDelayed(1119, 500);
						}else {
							Toast.makeText(mActivity, getResources().getString(R.string.failedmsg), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 5:
					new AlertDialog.Builder(mActivity).setMessage(getResources().getString(R.string.thereisjustexternalable)).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).setCancelable(false).create().show();
					break;
				case 6:
					Toast.makeText(mActivity, "Share Sucess!", Toast.LENGTH_SHORT).show();
					break;
				case 1120:
					PackageManager pm = getPackageManager();
					boolean permission = (PackageManager.PERMISSION_GRANTED ==
							pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()));
					if (permission) {
						addDocumentToGoogleDrive(idocument);
					}
					break;
				case 1121:
					// Without external storage the handler returns before the permission check.
					if (!Const.isSDCardExist(mActivity)) {
						Toast.makeText(mActivity, getResources().getString(R.string.failedmsg),Toast.LENGTH_SHORT).show();
						return;
					}

					PackageManager pm1 = getPackageManager();
					boolean permission1 = (PackageManager.PERMISSION_GRANTED ==
							pm1.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()));
					if (permission1) {
						addDocumentToDropbox1(idocument);
					}
					break;
				case 1122:
					String msg2=msg.obj+"";
					new AlertDialog.Builder(mActivity)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(msg2)
							.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									BaseActivity.isregeister_observe=true;
									if (mapp.getCurrentExportOption()==1){
										toGoogleDriver(document.getFileUri());
									}else if (mapp.getCurrentExportOption()==2){
										toDropbox(document.getFileUri());
									}
									BaseActivity.isCanshowDingyue=true;
									onResume();
								}
							}).create().show();
					break;
				case 1119:
					fileToZip(preferences.getString("folder_path", ""), deleteshare_file_path,
							preferences.getString("folder_name", ""),null);

					break;
			}
		}
	};

	/**
	 * Accepts names ending in the given suffix, case-sensitive, so ".pdf" does not match ".PDF".
	 */
	public class MyFilter implements FilenameFilter {
		String name;

		public MyFilter(String name) {
			this.name = name;
		}

		@Override
		public boolean accept(File dir, String name) {
			if (name.endsWith(this.name)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
