package com.obrevio.tinyscanfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base class of activity
 *
 */
public class BaseActivity extends AppCompatActivity{
    /**
     * Written by the page screen around its share and cloud flows.
     */
    public static boolean isregeister_observe;
    public static boolean isCanshowDingyue;
    private SharedPreferences.Editor editor;
    private int times;
    /**
     * Compared with Locale.getCountry() by exact, case-sensitive match, so entries must be
     * upper-case country codes.
     */
    private String[] newCountryIAP_126 = {"CN", "NL", "SG", "IL"};
    MyApplication mapp;
    Context context;
    HomeKeyEventBroadCastReceiver receiver;
    /**
     * Shared preferences, storing some states of app
     */
    SharedPreferences preferences;

    /**
     * Called when the activity is first created.
     *
     * 主要实例化Context,MyApplication,SharedPreferences Editor对象,设置Activity是平板还是手机以及判断用户来自国外
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        mapp=MyApplication.getApplication(context);
        // Every subclass shares this one "TinyScanPro" preferences file.
        preferences=getSharedPreferences("TinyScanPro",MODE_PRIVATE);
        editor=preferences.edit();
        times=preferences.getInt("times",0);
        // A "times" value of 0, which is also the unset default, seeds the ads key with 0. That
        // lets isAds_User pass its check that the key is not -1.
        if (times==0){
            editor.putInt("CountryIAP_ads_1.2.6_chayeads",0);
            editor.commit();
        }
        // Must run after preferences, editor and mapp are set, because it reads all three.
        isAds_User();
        mapp.setPad(isPad());
        mapp.setHomePress(false);
        receiver=new HomeKeyEventBroadCastReceiver();
        // Listens for close-system-dialogs so home and recent-apps presses can be caught.
        // Unregistered in onDestroy, so each create pairs with exactly one destroy.
        registerReceiver(receiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }
    /**
     * Judge whether it is a tablet
     * @return
     */
    private boolean isPad() {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Re-checks the ads state and, after the home key was pressed,
     * shows the passcode screen if a passcode is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isAds_User();
        startNewDay();
        // Cleared on every resume, after isAds_User has run.
        editor.putBoolean("CountryIAP_ads_user", false);
        editor.commit();
        // Set by the receiver below. The flag is cleared before the passcode screen starts, so one
        // press opens it only once.
        if(mapp.isHomePress()){
            mapp.setHomePress(false);
            if (preferences.getBoolean("isSetPass", false)){
                Intent intent = new Intent(this, Activity_HomeBack.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Cleared again in every case, so a stale press never carries over to the next resume.
        mapp.setHomePress(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Implemented by subclasses
     */
    public void update() {

    }

    /**
     * Implemented by subclasses
     */
    public void update2() {

    }

    /**
     * Stores a request id in the application's map
     *
     * @param request
     * @param activity
     */
    public void storeRequestId(String request, String activity) {
        mapp.getRequestIds().put(request, activity);
    }

    /**
     * Get current user account
     * @return
     */
    public String getCurrentUser() {
        return mapp.getCurrentUser();
    }

    /**
     * Set the current user account
     * @param user
     */
    public void setCurrentUser(String user) {
        mapp.setCurrentUser(user);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Acts only when the locale country is in the list, mapp.getIsFileLimitCount() is true, and
     * the ads key has been seeded.
     */
    private void isAds_User() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        boolean contain = false;
        for (int i = 0; i < newCountryIAP_126.length; i++) {
            if (country.equals(newCountryIAP_126[i])) {
                contain = true;
            }
        }
        if (contain && mapp.getIsFileLimitCount() && (preferences.getInt("CountryIAP_ads_1.2.6_chayeads", -1)) != -1) {
            // The first qualifying run flips one_times, so this branch runs once per install.
            if (preferences.getBoolean("one_times", true)) {
                editor.putBoolean("one_times", false);
                editor.commit();
                // Math.random() returns a value in [0, 1), so times 1 and cast to int it is always
                // 0. This branch therefore always runs.
                int i = (int) (Math.random() * 1);
                if (i == 0) {
                    editor.putBoolean("CountryIAP_ads_user_chayeads", true);
                    editor.putString("CountryIAP_ads", country.toUpperCase());
                    editor.commit();
                }
            } else {
                // Later runs refresh the stored country only for users marked on the first run, so
                // a changed locale is picked up.
                if (preferences.getBoolean("CountryIAP_ads_user_chayeads", false)) {
                    editor.putString("CountryIAP_ads", country.toUpperCase());
                    editor.commit();
                }
            }
        }


    }

    /**
     * The daily limits count per day: a new day starts the page counts, and the watched videos
     * that lifted them, again. The share count of the day it clears is kept as yesterday's when
     * that day was yesterday, else yesterday had none.
     */
    private void startNewDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = format.format(new Date());
        if (!today.equals(preferences.getString("today_date", ""))) {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            editor.putInt("yesterday_page_counts_share", format.format(yesterday.getTime()).equals(preferences.getString("today_date", ""))
                    ? preferences.getInt("today_page_counts_share", 0) : 0);
            editor.putString("today_date", today);
            editor.putInt("today_page_counts", 0);
            editor.putInt("today_page_counts_share", 0);
            editor.putBoolean("is_guankan_wacthvideo", false);
            editor.putBoolean("is_guankan_wacthvideo_share", false);
            editor.commit();
        }
    }

    // 内部广播接收器
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        /**
         * Key of the extra that states why system dialogs are closing.
         */
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";   //home key
        static final String SYSTEM_RECENT_APPS = "recentapps";   //recent apps key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing reason is ignored. Home and recent-apps presses both count as leaving the
            // app and trigger the passcode check in onResume.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        mapp.setHomePress(true);
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        mapp.setHomePress(true);
                    }
                }
            }
        }
    }
}
