package com.obrevio.tinyscanfree;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.obrevio.adpter.PageSizeAdapter;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.FileToZip1;
import com.obrevio.tools.Util;
import com.obrevio.tools.Utils;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Activity_selectListPhotos extends BaseActivity implements View.OnClickListener{
	private TextView select_listphoto_name;
	Activity_selectListPhotos mActivity;
	private boolean isMoveImageSort;
	private boolean islongclick;
	private boolean isSelect;
	private String photo_path;
    MyApplication mapp;
    private ProgressDialog progressDialog;
    private Thread mThread;
    private String folder_root_path;
    private String root_Path2=Environment.getExternalStorageDirectory().getPath()+"/MyTinyScan/temporary/";
	private String compressJpeg_Path=Environment.getExternalStorageDirectory().getPath()+"/MyTinyScan/temporary/Jpeg/";
	private String compressipg_topdf_Path=Environment.getExternalStorageDirectory()+"/MyTinyScan/temporary/pdf/";
	private String compressipg_tojpg_zip=Environment.getExternalStorageDirectory()+"/MyTinyScan/temporary/Zip/";
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private AlertDialog mDialog;
	private int[] sizes = {R.drawable.size_letter,R.drawable.size_a4,R.drawable.size_legal,R.drawable.size_a3,R.drawable.size_a5,R.drawable.size_business};
	private String[] sizes2 = {"Letter","A4","Legal","A3","A5","Business Card"};
	public static HashMap<String, Object> hm;
	private ArrayList<HashMap<String, Object>> mlist;
	private int export_size=0;
	private GridView dragView;
	private String folder_name;
	private ArrayList<Photo_item> list=null;
	private ArrayList<Photo_item> idlist;
	private boolean isclick_cloud=false;
	private boolean isclick_systemdialog=false;

	public class MyFilter implements FilenameFilter
    {
         String name;
         
         public MyFilter(String name){
             this.name=name;
         }
      @Override
      public boolean accept(File dir, String filename)
      {
          // The suffix match is case-sensitive, so MyFilter(".pdf") does not accept ".PDF" files.
          if(filename.endsWith(name)){
              return true;
          }else{
              return false;
          }
      }

    }

	static Comparator<String> comparator3=new Comparator<String>(){
		@Override
		public int compare(String arg0, String arg1) {
			// Orders by the three characters just before the four-character extension. For the
			// 18-digit names kept by the filters these are the last three digits, so "…2007.jpg"
			// sorts by "007". The comparison is textual and matches numeric order only because the
			// width is fixed. Names shorter than 7 characters throw
			// StringIndexOutOfBoundsException.
			return (arg0.substring(arg0.length()-7, arg0.length()-4)).compareTo(arg1.substring(arg1.length()-7, arg1.length()-4));
		}
	};

	private void pdfsizeMethod(){
		View view = getLayoutInflater().inflate(R.layout.pagesize_dialog, null);
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		mDialog = null;
		mDialog = new AlertDialog.Builder(context)
		.setTitle(getResources().getString(R.string.defaultpagesize))
		.setView(view)
		.setNegativeButton(getResources().getString(R.string.cancel), null).create();
		mDialog.show();
		mlist = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < 6; i++) {
         hm = new HashMap<String, Object>();
         hm.put("image", sizes[i]);
         hm.put("size",  sizes2[i]);
        
         // Index 1 is pre-selected when no "pagesize" value is stored, which is A4 in sizes2.
         if (i==preferences.getInt("pagesize", 1)) {
			 hm.put("selected", true);
		}else {
			hm.put("selected", false);
		}
         mlist.add(hm);
        }   
		
		ListView listView = (ListView) view.findViewById(R.id.pagesize_list);
		PageSizeAdapter adapter = new PageSizeAdapter(context, mlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// All six flags are cleared so exactly one entry stays marked. The stored position
				// is the index into sizes and sizes2.
				for(int i=0;i<6;i++)
				{mlist.get(i).put("selected", false);			
				}
				mlist.get(arg2).put("selected", true);
				editor=preferences.edit();
				editor.putInt("pagesize", arg2);
				editor.commit();
				adapter.notifyDataSetChanged();
				mDialog.dismiss();
			 }
		});
	}

	private void renamemethod()
	{
		// A pending reorder is saved first, while the folder still has its old path.
		if(isMoveImageSort)
		{
			isMoveImageSort=false;
			saveMoveImageSort();
		}
		LayoutInflater mInflater=mActivity.getLayoutInflater();
		final View view3=mInflater.inflate(R.layout.rename_dialog, null);

		EditText rename_dialog=(EditText) view3.findViewById(R.id.rename_edittext);
		rename_dialog.setSelectAllOnFocus(true);
		rename_dialog.setText(select_listphoto_name.getText().toString());
		AlertDialog alertDialog=new AlertDialog.Builder(context)
		.setTitle(getString(R.string.rename))
		.setView(view3)
		.setPositiveButton(getString(R.string.ok), 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText eText=(EditText)view3.findViewById(R.id.rename_edittext);
					Util.hideKeyboard(eText);
					File file=new File(photo_path);
					if(!eText.getText().toString().equals(file.getName())){
						// Whitespace-only names are rejected. A name equal to the current folder
						// name closes the dialog without any change.
						if(eText.getText().toString().trim().equals("")){	
							showToast(getResources().getString(R.string.filemamecouldbeempty));
						}else {
							String rename_path2=eText.getText().toString().trim();
							String rename_path3=eText.getText().toString().trim();
							if(checkFilename(rename_path2)){
								showToast(getResources().getString(R.string.filealreadyexists));
							}else {
								if(!checkName(rename_path2))
								{
									Timestamp nowTimestamp = new Timestamp(System.currentTimeMillis());
									SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);
									String nowDate = formatter.format(nowTimestamp);//获取当前时间
									// The characters * / \ " ? | : < > become '-' and a
									// yyyyMMddHHmmss timestamp is appended, so "a:b" becomes
									// "a-b-" followed by 14 digits.
									rename_path2=rename_path3.replaceAll("([*/\\\\\"?|:<>])", "-")+"-"+nowDate;

								}
								File file2=new File(folder_root_path+rename_path2);
								if(file.exists()) {
									file.renameTo(file2);
								}
								// The PDF inside the folder still carries the old name from the
								// "folder_name" preference, so this lookup has to run before that
								// preference is overwritten below.
								File file3=new File(folder_root_path+rename_path2+"/"+preferences.getString("folder_name", "")+".pdf");
								if(file3.exists()) {
									//获取PDF的名字并设置相应的名字
									file3.renameTo(new File(folder_root_path+rename_path2+"/"+rename_path2+".pdf"));
								}
								editor.putString("folder_path", file2.getPath());
								editor.putString("folder_name", rename_path2);
								editor.commit();
								photo_path=file2.getPath();
								// Cached thumbnails are moved from their old keys to keys under
								// the renamed folder. The "select" prefix must be kept on both the
								// removed and the added key.
								for(Photo_item photo_item:list)
								{
									if(photo_item.getPath()!=null)
									{
										String old_path=photo_item.getPath();
										BitmapDrawable bitmap=mapp.getBitmapFromMemCache("select"+old_path);
										mapp.getmMemoryCache().remove("select"+old_path);
										int num=old_path.lastIndexOf("/", old_path.lastIndexOf("/")-1);
										String new_path=old_path.substring(num+1, old_path.length());
										mapp.addBitmapToMemoryCache("select"+folder_root_path+rename_path2+"/"+new_path, bitmap);

									}
								}

								relist();
								select_listphoto_name.setText(eText.getText().toString());

							}
						}
					}
				}
			}).
			setNegativeButton(getResources().getString(R.string.cancel), 
				new DialogInterface.OnClickListener() {  

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Total size in bytes of the files to export. With a long-click selection jpg_count is set to
	 * the number of selected items. Otherwise it is incremented from its current value for every
	 * non-ad item.
	 */
	private long getfileSizeLength(){
		long size=0;
		if(islongclick)
		{
			jpg_count=idlist.size();
			for(int i=0;i<idlist.size();i++)
			{
				File file=new File(idlist.get(i).getPath());
				size+=file.length();

			}
		}
		else { 
			for(int i=0;i<list.size();i++)
			{
				if(list.get(i).getIsNativeAds())
					continue;
				jpg_count++;
				File file=new File(list.get(i).getPath());
				size+=file.length();

			}
		}

		return size;
	}

	public void create_JpgToPDF(){
		// The progress dialog is shown only while the activity is not finishing.
		if (!mActivity.isFinishing()){
			progressDialog=ProgressDialog.show(context, null, getResources().getString(R.string.processing));	
		}
		mThread=new Thread(new Runnable() {
			private PdfWriter writer;
			@Override
			public void run() {
				File root_Path=new File(root_Path2);
				if(!root_Path.exists())
				{
					root_Path.mkdir();
				}
				else {
					// Leftover .pdf files from an earlier export are handed to clearFile before
					// new pages are written.
					File[] file_pdf=root_Path.listFiles(new MyFilter(".pdf"));  
					for(File file_pdf1:file_pdf)
					{
						clearFile(file_pdf1);
					}
				}

				File compressJpeg_Path2=new File(compressipg_topdf_Path);
				if(!compressJpeg_Path2.exists())
				{
					compressJpeg_Path2.mkdir();
				}
				else {
					File[] file_pdf=compressJpeg_Path2.listFiles(new MyFilter(".pdf"));  
					for(File file_pdf1:file_pdf)
					{
						clearFile(file_pdf1);		
					}
				}
				// Any previous merged file is deleted so that PdfCopy starts from a new file.
				File file_pdf=new File(compressipg_topdf_Path+folder_name+".pdf");
				if(file_pdf.exists())
				{
					file_pdf.delete();
				}

				String[] file_list;
				if(islongclick)
				{
					file_list=new String[idlist.size()];			
					for(int i=0;i<idlist.size();i++)
					{
						String path=idlist.get(i).getPath();
						// The name is the last path segment, e.g.
						// ".../Folder/123456789012341001.jpg" gives "123456789012341001.jpg".
						String name=path.substring(path.lastIndexOf("/")+1, path.length());
						file_list[i]=name;
					}
				}
				else {
					file_list=new String[idlist.size()];		
					for(int i=0;i<idlist.size();i++)
					{
						String path=idlist.get(i).getPath();
						String name=path.substring(path.lastIndexOf("/")+1, path.length());
						file_list[i]=name;
					}
				}

				List<String> tmplist = new ArrayList<String>();
				for (int j = 0; j < file_list.length; j++) {
					// Only names of 18 digits followed by the jpg suffix are exported. comparator3
					// and the page-size digit both read fixed positions in that format.
					if (file_list[j].matches("[0-9]{18}.jpg")) {
						tmplist.add(file_list[j]);
					}
				}
				Collections.sort(tmplist, comparator3);
				Rectangle pageSize=PageSize.A4;
				Document document1=new Document();
				PdfCopy copy = null;
				try {
					copy = new PdfCopy(document1,
							new FileOutputStream(file_pdf));
					document1.open();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				} 

				// 按遍历的文件，循环插入到PDF文件中  
				for(int i=0;i<tmplist.size();i++)
				{
					// The digit at index 14 of the 18-digit name picks the page size, in the same
					// order as sizes2 and the stored "pagesize" index: 0 Letter, 1 A4, 2 Legal, 3
					// A3, 4 A5, 5 Business Card. In "123456789012342007.jpg" index 14 is '2', so
					// the page is Legal. Digits 6 to 9 fall back to A4.
					int type_int=Integer.parseInt(tmplist.get(i).substring(14, 15));
					switch (type_int) {
					case 0:
						pageSize=PageSize.LETTER;
						break;
					case 1:
						pageSize=PageSize.A4;
						break;
					case 2:
						pageSize=PageSize.LEGAL;
						break;
					case 3:
						pageSize=PageSize.A3;
						break;
					case 4:
						pageSize=PageSize.A5;
						break;
					case 5:
						// 241 x 156 points is about 3.35 x 2.17 inches at 72 points per inch.
						pageSize=new Rectangle(241, 156);
						break;
					default:
						pageSize=PageSize.A4;
						break;
					}
					Document document=new Document(pageSize);
					try {
						writer = PdfWriter.getInstance(document, new FileOutputStream(root_Path2+folder_name+".pdf"));  
						document.open();  
						Image image;
						Bitmap bitmap=BitmapFactory.decodeStream(new FileInputStream(new File(photo_path+"/"+tmplist.get(i))));
						ByteArrayOutputStream byteStream = new ByteArrayOutputStream();  
						// With export_size 0 the original file bytes are embedded. With 1 and 2
						// the decoded bitmap is re-encoded as JPEG at quality 50 and 5.
						if(export_size==0)
						{
							image = Image.getInstance(photo_path+"/"+tmplist.get(i));
						}
						else if(export_size==1){
							bitmap.compress(Bitmap.CompressFormat.JPEG,50, byteStream);
							image = Image.getInstance(byteStream.toByteArray());

						}
						else if(export_size==2){
							bitmap.compress(Bitmap.CompressFormat.JPEG,5, byteStream);
							image = Image.getInstance(byteStream.toByteArray());
						}
						else{
							image = null;
						}
						// Only images that reach the page width or height are shrunk to fit;
						// smaller ones keep their size. The position then centres the image: a 400
						// x 300 image on A4 (595 x 842 pt) lands at (97.5, 271).
						if (image.getWidth() >= document.getPageSize()
								.getWidth() || image.getHeight() >= document.getPageSize()
								.getHeight()) {
							image.scaleToFit(document.getPageSize());
						}

						// 放到合适的位置
						image.setAbsolutePosition(
								(document.getPageSize().getWidth()
										- image.getScaledWidth()) / 2,
										(document.getPageSize().getHeight()
												- image.getScaledHeight()) / 2);
						document.add(image);
					} catch (DocumentException e) {  
						System.err.println(e.getMessage());  
					} catch (IOException e) {  
						System.err.println(e.getMessage());  
					} finally {  
						if (writer != null && writer.getPageNumber() != 0) {  
							if (!writer.isPageEmpty())  
								document.close();
						}  
					}


					// The single-page file is read only after the finally block above has closed
					// its document. It is deleted after reader.close() because the next page is
					// written to the same path.
					try
					{
						// 读取单页pdf并加入合并的文档
						PdfReader reader = new PdfReader(root_Path2+folder_name
								+ ".pdf");
						copy.addDocument(reader);
						reader.close();
						File file_del=new File(root_Path2+folder_name
								+ ".pdf");
						file_del.delete();

					}catch (IOException e) {
						e.printStackTrace();
					} catch (DocumentException e) {
						e.printStackTrace();
					}

				}

				try {
					document1.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message=new Message();
				message.what=3;
				handler.sendMessage(message);
			}
		});
		mThread.start();
	}

	Handler handler=new Handler() {  
		public void handleMessage(Message msg) {  

			switch (msg.what) {  
			case 2:
				progressDialog.dismiss();
				File PDF_file = new File(compressipg_tojpg_zip+folder_name+".zip");
				if(PDF_file.exists())
				{
					Intent it = new Intent(Intent.ACTION_SEND); 
					it.addCategory(Intent.CATEGORY_DEFAULT); 
					it.putExtra(Intent.EXTRA_SUBJECT, "ZIP"); 
					it.putExtra(Intent.EXTRA_TEXT, "This archive contains the scans captured by TinyScan PRO ");//邮件正文
					it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(PDF_file));
					it.setType("text/plain"); 
					it.setType("image/*"); 
					startActivityForResult(Intent.createChooser(it, "Share ZIP"), 40002); 
				}
				break;
			case 3:
				progressDialog.dismiss();
				Intent it = new Intent(Intent.ACTION_SEND); 
				it.addCategory(Intent.CATEGORY_DEFAULT); 
				it.putExtra(Intent.EXTRA_SUBJECT, "PDF"); 
				it.putExtra(Intent.EXTRA_TEXT, "This document was captured by TinyScan PRO "); 
				it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(root_Path2+folder_name+".pdf")));
				it.setType("text/plain"); 
				it.setType("image/*"); 
				startActivityForResult(Intent.createChooser(it, "Share PDF"), 40002);
				break; 
			case 33:
				progressDialog.dismiss();
				Intent it3 = new Intent(Intent.ACTION_SEND); 
				it3.addCategory(Intent.CATEGORY_DEFAULT); 
				it3.putExtra(Intent.EXTRA_SUBJECT, "JPEG"); 
				it3.putExtra(Intent.EXTRA_TEXT, "This archive contains the scans captured by TinyScan PRO ");//邮件正文
				ArrayList<Uri> uriList = new ArrayList<Uri>();
				for(int i=0;i<idlist.size();i++)
				{
					File file=new File(idlist.get(i).getPath());
					Uri uri = Uri.fromFile(file);
					uriList.add(uri);
				}
				it3.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
				it3.setType("image/*");
				startActivityForResult(Intent.createChooser(it3, "Share JPEG"), 40002);
				break;
			case 333:
				progressDialog.dismiss();
				Intent it2 = new Intent(Intent.ACTION_SEND); 
				it2.addCategory(Intent.CATEGORY_DEFAULT); 
				it2.putExtra(Intent.EXTRA_SUBJECT, "ZIP"); 
				it2.putExtra(Intent.EXTRA_TEXT, "This archive contains the pictures captured by TinyScan PRO ");//邮件正文
				File PDF_file2 = new File(compressipg_tojpg_zip+preferences.getString("folder_name", "")+"_jpg"+".zip");
				it2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(PDF_file2));
				it2.setType("text/plain"); 
				it2.setType("image/*");
				startActivityForResult(Intent.createChooser(it2, "Share ZIP"), 40002);
				break;
			case 4:
				progressDialog.dismiss();
				Intent it4 = new Intent(Intent.ACTION_SEND); 
				it4.addCategory(Intent.CATEGORY_DEFAULT); 
				it4.putExtra(Intent.EXTRA_SUBJECT, "JPEG"); 
				it4.putExtra(Intent.EXTRA_TEXT, "This  picture was captured by TinyScan PRO "); 
				it4.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photo_path+"/"+list.get(0).getPhoto_name()+".jpg")));
				it4.setType("text/plain"); 
				it4.setType("image/*"); 
				startActivityForResult(Intent.createChooser(it4, "Share JPEG"), 40002); 
				break; 
			case 44:
				progressDialog.dismiss();
				Intent it5 = new Intent(Intent.ACTION_SEND); 
				it5.addCategory(Intent.CATEGORY_DEFAULT); 
				it5.putExtra(Intent.EXTRA_SUBJECT, "ZIP"); 
				it5.putExtra(Intent.EXTRA_TEXT, "This archive contains the pictures captured by TinyScan PRO ");//邮件正文
				File PDF_file3 = new File(compressipg_tojpg_zip+preferences.getString("folder_name", "")+"_jpg"+".zip");
				it5.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(PDF_file3));
				it5.setType("text/plain"); 
				it5.setType("image/*");
				startActivityForResult(Intent.createChooser(it5, "Share ZIP"), 40002);
				break;
			}  

		};  
	};  

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt unless islongclick and isMoveImageSort are both set.
		if(!islongclick||!isMoveImageSort)
			relist();
		if(isSelect) selected();
		if(dragView!=null) dragView.setSelection(preferences.getInt("folder_id_select", 0));//恢复列表的选中位置

		if(mapp.getAdvOrChargeOrNormal()!=3){
			if(preferences.getInt("file_count_total", 0)>=2&&mapp.getAdvOrChargeOrNormal()==1){ 
				if(isclick_cloud){
					Utils.showAd_chayeads(mActivity,preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1),0);
				}else if(isclick_systemdialog){
					// The system-dialog path shows an ad only when at least 5000 ms (5 s) have
					// passed since the stored click time.
					if((System.currentTimeMillis()-preferences.getLong("click_systemdialog_time", 0))>=5000)
						Utils.showAd_chayeads(mActivity,preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1),0);
				}
				// Both flags are cleared once checked, so one click leads to at most one ad
				// attempt.
				isclick_cloud=false;
				isclick_systemdialog=false;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==999){
			if(resultCode==999){
			    unselected();
				relist();
			}	 
		}else if (requestCode == 10001) {//充值返回
        	// With no billing helper the method returns here and super.onActivityResult is not
        	// reached.
        	if (mapp.getIabHelper() == null) return;
        	mapp.getIabHelper().handleActivityResult(requestCode, resultCode, data);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void thankBuy(String msg){
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create().show();
	}

	private void relist() {
		initListData();
		listByGrid();
		if(mapp.getAdvOrChargeOrNormal()!=3){
			if((mapp.getAdvOrChargeOrNormal()==1&&(preferences.getInt("newversion_4.0.1", -1)==0||preferences.getBoolean("CountryIAP_ads_user_chayeads", false)))||preferences.getBoolean("limit_10Document", false)){ 
				if(list.size()>=1){  
					// Ad items are removed walking backwards so a removal does not shift entries
					// not yet visited. The request below is capped at 8: 3 items ask for 3, 20 ask
					// for 8, and none ask for 0.
					for(int i=list.size()-1;i>=0;i--){  
						if(list.get(i).getIsNativeAds()){  
							list.remove(list.get(i));  
						}  
					}  
					int size=0;
					if(list.size()>=8){
						size=8;
					}else if(list.size()>=1){
						size=list.size();
					} 
					loading_NativeAds(size,preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1));
				} 
			}  
		}
	}

	private int jpg_count=0;
	public void CompressImage(){
		File compressJpeg_Path2=new File(compressJpeg_Path);
		if(!compressJpeg_Path2.exists())
		{
			compressJpeg_Path2.mkdir();
		}
		else {
			// Leftover .jpg files from an earlier export are handed to clearFile before new ones
			// are written.
			File[] file_jpg=compressJpeg_Path2.listFiles(new MyFilter(".jpg"));  
			for(File file_jpg2:file_jpg)
			{
				clearFile(file_jpg2);		
			}
		} 
		if (!mActivity.isFinishing()){
			progressDialog=ProgressDialog.show(mActivity, null, getResources().getString(R.string.processing));	
		}
		mThread=new Thread(new Runnable() {
			@Override
			public void run() {
				File file=new File(preferences.getString("folder_path", ""));
				// Without a long-click selection every file in the current folder is a candidate.
				// list() returns null when the folder is missing, and the check below turns that
				// into an empty export.
				String[] file_list = file.list();
				if(islongclick)
				{
					file_list=new String[idlist.size()];
					for(int i=0;i<idlist.size();i++)
					{
						String path=idlist.get(i).getPath();
						String name=path.substring(path.lastIndexOf("/")+1, path.length());
						file_list[i]=name;
					}
				}
				List<String> tmplist = new ArrayList<String>();
				if(file_list!=null){
					for (int j = 0; j < file_list.length; j++) {
						if (file_list[j].matches("[0-9]{18}.jpg")) {
							tmplist.add(file_list[j]);
						}
					}
				}
				Collections.sort(tmplist, comparator3);
				for (int k = 0; k < tmplist.size(); k++) {


					try {
						Bitmap bitmap=BitmapFactory.decodeStream(new FileInputStream(new File(file.getPath()+"/"+tmplist.get(k))));
						BufferedOutputStream bos = new BufferedOutputStream(  
								new FileOutputStream(compressJpeg_Path+tmplist.get(k)));
						if(export_size==0)
						{
							bitmap.compress(Bitmap.CompressFormat.JPEG,100, bos);
						}
						else if(export_size==1){
							bitmap.compress(Bitmap.CompressFormat.JPEG,50, bos);
						}
						else if(export_size==2){
							bitmap.compress(Bitmap.CompressFormat.JPEG,5, bos);
						}
						bos.close();

					} catch (IOException e) {  

						System.err.println(e.getMessage());  
					}
				}

				// Ten or more images are zipped and shared as one archive (message 333). Nine or
				// fewer are shared as separate files (message 33). The threshold reads jpg_count,
				// not tmplist.size().
				if(jpg_count>9)
				{
					File compressJpeg_Path2=new File(compressipg_tojpg_zip);
					if(!compressJpeg_Path2.exists())
					{
						compressJpeg_Path2.mkdir();
					}
					else {
						File[] compressJpeg_Path3=compressJpeg_Path2.listFiles();
						if(compressJpeg_Path3!=null){
							for(File file_jpg3:compressJpeg_Path3)
							{
								clearFile(file_jpg3);		
							}
						}
					}
					try {
						// The archive name, folder_name plus "_jpg" in compressipg_tojpg_zip, must
						// stay in step with the file that handler cases 333 and 44 share.
						FileToZip1.fileToZip(compressJpeg_Path, compressipg_tojpg_zip, preferences.getString("folder_name", "")+"_jpg", null);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Message message=new Message();
					message.what=333;
					handler.sendMessage(message);
				}
				else {
					Message message=new Message();
					message.what=33;
					handler.sendMessage(message);
				}

			}
		});
		mThread.start();
	}

}
