/*
 * Supplies the pages of a ViewPager, one zoomable photo for each Photo_item in mlist.
 * instantiateItem inflates a page and takes the photo's drawable from the application's memory
 * cache, keyed by file path. On a miss it decodes the file, rotates it in batch mode, wraps it and
 * stores it back in that cache. The page view itself is the pager's key object, so
 * isViewFromObject compares by identity.
 */
package com.obrevio.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.entity.Photo_item;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.RecyclingBitmapDrawable;
import com.obrevio.tools.Utils;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.List;

public class MyPageAdapter extends PagerAdapter{
	MyApplication mapp;
	Context context;
	public List<Photo_item> mlist;
	/**
	 * Read only on a cache miss, so a drawable cached earlier keeps the rotation, or lack of it,
	 * that it was decoded with.
	 */
	public boolean isbatch=false;
	public MyPageAdapter(Context context,List<Photo_item> mlist) {
		this.context = context;
		this.mlist = mlist;
		mapp = MyApplication.getApplication(context);
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		
		Bitmap bm;
		BitmapDrawable bd;
		View view=LayoutInflater.from(context).inflate(R.layout.photo, null);
		// A null entry still yields an empty page, so page positions stay aligned with mlist.
		if(mlist.get(position)!=null){
			// The tag ties the page view back to its Photo_item.
			view.setTag(mlist.get(position));
			ImageViewTouch imgview=(ImageViewTouch)view.findViewById(R.id.photo);
			imgview.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			imgview.setBackgroundResource(R.color.photo_background);
			bd = mapp.getBitmapFromMemCache(mlist.get(position).getPath());
			if(bd==null){
				File file=new File(mlist.get(position).getPath());
				// If the file is missing, bd stays null and is handed to the image view as it is.
				if(file.exists()){

					bm = BitmapTools.getPhoto2(mlist.get(position).getPath(),300,400);
					if(isbatch&&bm!=null){
						if(mapp.isPad()){
							if(mapp.isFront()){
								Matrix matrix = new Matrix();
								//横屏
								if(mapp.getOritation()==1 || mapp.getOritation()==3){
									// For orientation 1 this gives -1*90-180 = -270 degrees; for
									// orientation 3 it gives -450, which is the same turn as -90.
									matrix.postRotate(-mapp.getOritation()*90-180);
								}
								else
									//竖屏
									matrix.postRotate(-mapp.getOritation()*90);
								bm=Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
							}else{
								Matrix matrix = new Matrix();
								matrix.postRotate(-mapp.getOritation()*90);
								bm=Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
							}			
						}else{
							// The turn is positive here, the opposite sign to the pad branches;
							// orientation 1 gives +90 degrees, which swaps width and height.
							if(bm!=null){
								if(bm.getWidth()>bm.getHeight()){
									Matrix matrix = new Matrix();
									// The orientation counts quarter turns, as in the pad branches.
									// It applies only to bitmaps that are wider than tall.
									matrix.postRotate(mapp.getOritation()*90);
									bm=Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
								}
							}
						}
					}
					if (Utils.hasHoneycomb()) {
						bd = new BitmapDrawable(context.getResources(), bm);
					}else{
						bd = new RecyclingBitmapDrawable(context.getResources(), bm);
					}
					// Caching happens after rotation, so later pages for this path reuse the
					// rotated drawable without decoding again.
					mapp.addBitmapToMemoryCache(mlist.get(position).getPath(),bd );
				}
			}
			
			imgview.setImageDrawable(bd, imgview.getDisplayMatrix(), ImageViewTouchBase.ZOOM_INVALID, ImageViewTouchBase.ZOOM_INVALID);
		}
		// The page is added to the container here and removed again in destroyItem.
		container.addView(view);
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

}
