/*
 * Asks the user to accept or deny a privacy policy and records the answer as the integer
 * preference login in TinyScanPro. Accepting stores 1 and moves on to Activity_Login when the
 * boolean isSetPass is true, otherwise to Activity_Main. Denying or pressing Back stores 0 and
 * closes the screen. getClickableSpan builds the explanatory text, with underline, colour and a
 * tap handler that opens the policy page in a browser.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scannerpdf.documentscanner.scanneradvanced.R;

public class PrivacyPolicy_Page_Activity extends BaseActivity{
    private PrivacyPolicy_Page_Activity mActivity;
    private TextView textview_page_privacypolicy;
    private TextView textview_page_accept;
    private SharedPreferences.Editor editor;
    private TextView textview_page_deny;
    private TextView textview_paget26;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        mapp = MyApplication.getApplication(context);
        mActivity = this;
        if (!mapp.isPad()) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.privacypolicy_page);
        preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
        // One editor serves all three answer paths. Each path uses commit, which writes
        // synchronously before the next screen starts.
        editor = preferences.edit();
        textview_page_privacypolicy = (TextView) findViewById(R.id.textview_paget26);
        textview_page_accept = (TextView) findViewById(R.id.textview_page_accept);
        textview_paget26 = (TextView) findViewById(R.id.textview_paget26);


        textview_paget26.setText(getClickableSpan());
        // LinkMovementMethod is required for the ClickableSpan in the text to receive taps.
        textview_paget26.setMovementMethod(LinkMovementMethod.getInstance());

        textview_page_accept.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                editor.putInt("login",1);
                editor.commit();
                if(preferences.getBoolean("isSetPass",false)){
                    Intent intent=new Intent(mActivity,
                            Activity_Login.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent=new Intent(mActivity,
                            Activity_Main.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        textview_page_deny = (TextView) findViewById(R.id.textview_page_deny);
        textview_page_deny.setText(getResources().getString(R.string.page_t28).toUpperCase());
        textview_page_deny.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                editor.putInt("login",0);
                editor.commit();
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            editor.putInt("login",0);
            editor.commit();
            finish();
            // Returning true consumes Back, so the default handling does not run after the denial
            // is recorded.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private SpannableString getClickableSpan(){
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(getResources().getString(R.string.page_t26));

        // Start of the privacy_policy phrase inside page_t26; all three spans start here.
        int indexInt=getResources().getString(R.string.page_t26).indexOf(getResources().getString(R.string.privacy_policy));

        Log.i("TAG","==========inde===="+indexInt);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline covers just the phrase. For "Read our Privacy Policy." with the phrase at
        // index 9 and length 14, it spans 9 to 23.
        sp.setSpan(underlineSpan, indexInt, indexInt+getResources().getString(R.string.privacy_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the fixed policy page with ACTION_VIEW, letting the system pick an app
                // that handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.iubenda.com/privacy-policy/63000453"));
                startActivity(intent);
            }
        };
        // The tap area, and the colour below, run from the phrase to the end of the whole text. In
        // the example above they cover 9 to 24, including the final period.
        sp.setSpan(clickableSpan,  indexInt, getResources().getString(R.string.page_t26).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.privacy_link));
        sp.setSpan(colorSpan,indexInt, getResources().getString(R.string.page_t26).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;

    }
}
