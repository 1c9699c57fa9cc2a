/*
 * Feeds a grid of Photo_item pages, with native ad cells mixed in, to an Android adapter view.
 * Each getView call reuses or inflates a cell and caches its child views in a ViewHolder stored as
 * the view tag. It then sizes the cell from the display width, switches between the ad layout and
 * the page layout, and sets the selection markers and page number. The thumbnail comes from the
 * application's memory cache when present; otherwise loadBitmap starts a BitmapWorkerTask behind a
 * white placeholder. The public fields isbatch, hasback and isse are read on each bind, so the
 * owner changes them and then refreshes the adapter.
 */
package com.obrevio.drawViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.entity.Photo_item;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.BitmapWorkerTask;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Select_DragGridAdapter extends BaseAdapter {
    private Context context;
    private List<Photo_item> mlist;
    private ArrayList<Integer> adsposition_list;
    public MyApplication mapp;
    /**
     * When isbatch is true and hasback is false, loadBitmap sets flag on every new worker task;
     * either other combination leaves flag untouched.
     */
    public boolean isbatch = false;
    public boolean hasback = false;
    public Handler handler = null;
    private HashMap<String, Object> hm;
    /**
     * Private "bScanner" preferences, read on every bind of a page cell to decide whether the page
     * detail panel shows.
     */
    private final SharedPreferences preferences;
    /**
     * When true, unselected page cells show the unselect marker; when false, unselected cells show
     * neither marker.
     */
    public boolean isse = false;

    public Select_DragGridAdapter(Context context, List<Photo_item> mlist) {
        this.context = context;
        this.mlist = mlist;
        preferences = context.getSharedPreferences("bScanner", Context.MODE_PRIVATE);

        // Supplies the tablet check, display width, thumbnail memory cache and ads-purchased flag
        // used during binding.
        mapp = MyApplication.getApplication(context);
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
        // The id is the row position, so an item's id changes whenever the list order changes.
        return position;
    }

    /**
     * One inflated cell holds both the page layout and the ad layout, so the holder caches both
     * groups and getView toggles their visibility.
     */
    public final class ViewHolder {
        public RelativeLayout select_drag_item_relativelayout2;
        public RelativeLayout select_drag_item_relativelayout;
        public RelativeLayout select_drag_item_relativelayout1;
        public ImageView select_drag_item_photo;
        public ImageView select_drag_item_unselect;
        public ImageView select_drag_item_select;
        public TextView select_drag_item_position_textview;

        public RelativeLayout select_drag_item_nativeads_relativelayout;
        public TextView native_ads_textview1;
        public TextView native_ads_textview2;
        public Button native_ads_textview3;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only views inflated here carry a ViewHolder tag, so a recycled convertView can be cast
        // back without checking.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_drag_griditem, null);
            holder.select_drag_item_relativelayout2 = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_relativelayout2);

            holder.select_drag_item_relativelayout = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_relativelayout);
            holder.select_drag_item_relativelayout1 = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_relativelayout1);
            holder.select_drag_item_photo = (ImageView) convertView.findViewById(R.id.select_drag_item_photo);
            holder.select_drag_item_unselect = (ImageView) convertView.findViewById(R.id.select_drag_item_unselect);
            holder.select_drag_item_select = (ImageView) convertView.findViewById(R.id.select_drag_item_select);
            holder.select_drag_item_position_textview = (TextView) convertView.findViewById(R.id.select_drag_item_position_textview);

            holder.select_drag_item_nativeads_relativelayout = (RelativeLayout) convertView.findViewById(R.id.select_drag_item_nativeads_relativelayout);
            holder.native_ads_textview1 = (TextView) convertView.findViewById(R.id.native_ads_textview1);
            holder.native_ads_textview2 = (TextView) convertView.findViewById(R.id.native_ads_textview2);
            holder.native_ads_textview3 = (Button) convertView.findViewById(R.id.native_ads_textview3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tablets use 3 columns minus 80dp in portrait and 5 columns minus 120dp in landscape;
        // phones always use 3 columns minus 32dp. A tablet whose orientation is neither value
        // keeps the cell's previous layout params.
        if (mapp.isPad()) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Cell width is the display width minus a dp margin, split into columns, and
                // height is 1.35 times that width. For example, a 1080 px phone at density 3 gives
                // (1080 - 96) / 3 = 328 px wide and 442 px high. The integer division happens
                // before the multiplication.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mapp.getDisplaywidth() - dip2px(80)) / 3, (int) (((mapp.getDisplaywidth() - dip2px(80)) / 3) * 1.35));
                holder.select_drag_item_relativelayout2.setLayoutParams(params);
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example: a 1920 px wide tablet at density 2 gives (1920 - 240) / 5 = 336 px wide
                // and (int) (336 * 1.35) = 453 px high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mapp.getDisplaywidth() - dip2px(120)) / 5, (int) (((mapp.getDisplaywidth() - dip2px(120)) / 5) * 1.35));
                holder.select_drag_item_relativelayout2.setLayoutParams(params);
            }
        } else {
            // Example: a 720 px phone at density 2 gives (720 - 64) / 3 = 218 px wide and (int)
            // (218 * 1.35) = 294 px high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mapp.getDisplaywidth() - dip2px(32)) / 3, (int) (((mapp.getDisplaywidth() - dip2px(32)) / 3) * 1.35));
            holder.select_drag_item_relativelayout2.setLayoutParams(params);
        }

        boolean isNativeAds = mlist.get(position).getIsNativeAds();
        if (isNativeAds) {
            holder.select_drag_item_relativelayout.setVisibility(View.GONE);
            holder.select_drag_item_nativeads_relativelayout.setVisibility(View.VISIBLE);
            // Clearing the number stops a recycled page cell from leaving its old page number on
            // an ad cell.
            holder.select_drag_item_position_textview.setText("");
        } else {
            holder.select_drag_item_relativelayout.setVisibility(View.VISIBLE);
            holder.select_drag_item_nativeads_relativelayout.setVisibility(View.GONE);
            String path = mlist.get(position).getPath();
            // The panel shows by default when the preference has never been written.
            if (preferences.getBoolean("setting_showpagedetails", true)) {
                holder.select_drag_item_relativelayout1.setVisibility(View.VISIBLE);
            } else {
                holder.select_drag_item_relativelayout1.setVisibility(View.GONE);
            }
            if (mlist.get(position).isSelected()) {
                holder.select_drag_item_select.setVisibility(View.VISIBLE);
                holder.select_drag_item_unselect.setVisibility(View.INVISIBLE);
            } else {
                holder.select_drag_item_select.setVisibility(View.INVISIBLE);
                holder.select_drag_item_unselect.setVisibility(View.INVISIBLE);
                if (isse) {
                    holder.select_drag_item_unselect.setVisibility(View.VISIBLE);
                }
            }

            // The "select" prefix keeps these grid thumbnails under separate keys from any other
            // cache entries for the same path. A hit is set directly; a miss decodes
            // asynchronously.
            String key = "select" + path;
            if (mapp.getBitmapFromMemCache(key) != null) {
                loadBitmap2(holder.select_drag_item_photo, key);
            } else {
                loadBitmap(path, holder.select_drag_item_photo, key);
            }

            // Collect the positions of native ad items; the page number shown depends on whether any exist
            adsposition_list = new ArrayList<>();
            adsposition_list.clear();
            // The whole list is scanned on every bind, so each call costs time in proportion to
            // the list length. Only whether the list is empty matters below.
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).getIsNativeAds()) {
                    adsposition_list.add(i);
                }
            }
            // Only with ads not purchased and at least one ad item present does the number drop by
            // one from position 9 on. For example, position 3 shows "4" and position 12 shows
            // "12". Otherwise the label is always position + 1.
            if (!mapp.getIsBuyGoogleAds() && adsposition_list.size() > 0) {
                if (position >= 9) {
                    holder.select_drag_item_position_textview.setText(position + 1 - 1 + "");
                } else {
                    holder.select_drag_item_position_textview.setText(position + 1 + "");
                }
            } else {
                holder.select_drag_item_position_textview.setText(position + 1 + "");
            }
        }
        return convertView;
    }

    /**
     * Starts an asynchronous decode only if the file exists and cancelPotentialWork allows it,
     * passing the cache key to the task.
     */
    public void loadBitmap(String path, ImageView imageView, String key) {
        if (new File(path).exists()) {
            // When cancelPotentialWork returns false, no task starts and the view keeps its
            // current drawable. A missing file clears the view below.
            if (BitmapWorkerTask.cancelPotentialWork(path, imageView)) {
                final BitmapWorkerTask task = new BitmapWorkerTask(context, imageView, key);
                if (isbatch && !hasback) {
                    task.flag = true;
                }
                // The placeholder is decoded on the calling thread on each call, at a requested
                // size of 300 by 405.
                final Bitmap b = BitmapTools.decodeBitmapFromResource(context.getResources(), R.drawable.white, 300, 405);
                final BitmapWorkerTask.AsyncDrawable asyncDrawable = new BitmapWorkerTask.AsyncDrawable(context.getResources(), b, task);
                // The placeholder is installed before execute, so the view already holds the
                // drawable bundled with this task when the task starts.
                imageView.setImageDrawable(asyncDrawable);
                task.execute(path);
            }
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Used on a cache hit. It looks the key up again instead of taking the value the caller found,
     * so the view gets null if the entry is gone by then.
     */
    public void loadBitmap2(ImageView imageView, String key) {

        imageView.setImageDrawable(mapp.getBitmapFromMemCache(key));


    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating. For
     * example, 12dp at density 2.625 gives 31.5 + 0.5 = 32.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void populateContentAdView(UnifiedNativeAd nativeAd, Select_DragGridAdapter.ViewHolder holder){
    }
}
