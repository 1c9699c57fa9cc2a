/*
 * Robolectric tests that drive the app's consent and passcode screens as a user would: they set
 * text in the passcode field or click views, then check what was written to preferences and which
 * activity was started, finished or given a result. Preferences come from prefs() and the started
 * activity's class name from started(), both imported from HomeTest. setPasscode turns the lock on
 * by writing preferences directly, so a test can begin with a passcode without going through the
 * set-up screens. Where Activity_ChangePass opens a screen for a result, each activity is built on
 * its own and nothing passes the result back, so the tests deliver it by hand with receiveResult.
 */
package com.obrevio.tinyscanfree;

import static com.obrevio.tinyscanfree.HomeTest.prefs;
import static com.obrevio.tinyscanfree.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    /**
     * Sets the whole field at once rather than key by key. The assertions after each call show
     * that the screens act on the text set here with no button press: a four-digit entry such as
     * "4711" is handled, and a partial one such as "12" is not.
     */
    static void type(Activity activity, String digits) {
        ((EditText) activity.findViewById(R.id.passedit)).setText(digits);
    }

    static void setPasscode(String code) {
        // Both keys are written in one commit(), so the next activity built sees the code and the
        // flag together. commit() is synchronous, so no apply() delay is left for the following
        // build to race.
        prefs().edit().putString("password", code).putBoolean("isSetPass", true).commit();
    }

    @Test
    public void privacyPageLinksThePolicyAndRecordsConsent() {
        // setup() takes the activity through create, start and resume, so the spanned text and
        // click listeners exist before any view lookup.
        PrivacyPolicy_Page_Activity page = Robolectric.buildActivity(PrivacyPolicy_Page_Activity.class).setup().get();
        TextView text = page.findViewById(R.id.textview_paget26);
        Spanned spanned = (Spanned) text.getText();
        // indexOf gives -1 if the policy string is missing from the paragraph, and no span can
        // start at -1, so the next assertion fails in that case too.
        int start = spanned.toString().indexOf(page.getString(R.string.privacy_policy));
        assertEquals(start, spanned.getSpanStart(spanned.getSpans(0, spanned.length(), UnderlineSpan.class)[0]));
        // Calls onClick of the first ClickableSpan directly, standing in for a tap on the link;
        // the next line expects a VIEW intent, meaning the policy opens outside the app.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        page.findViewById(R.id.textview_page_accept).performClick();
        assertEquals(1, prefs().getInt("login", 0));
        // With no passcode stored, accepting leads straight to Activity_Main.
        assertEquals(Activity_Main.class.getName(), started(page));

        // Once a passcode is set, the same accept click must lead to Activity_Login instead.
        setPasscode("1234");
        PrivacyPolicy_Page_Activity again = Robolectric.buildActivity(PrivacyPolicy_Page_Activity.class).setup().get();
        again.findViewById(R.id.textview_page_accept).performClick();
        assertEquals(Activity_Login.class.getName(), started(again));

        PrivacyPolicy_Page_Activity deny = Robolectric.buildActivity(PrivacyPolicy_Page_Activity.class).setup().get();
        deny.findViewById(R.id.textview_page_deny).performClick();
        // The default of 1 means the check passes only if deny actually wrote 0.
        assertEquals(0, prefs().getInt("login", 1));
        assertTrue(deny.isFinishing());
    }

    @Test
    public void turnOnStoresTheFourDigits() {
        Activity_ChangePass change = Robolectric.buildActivity(Activity_ChangePass.class).setup().get();
        change.findViewById(R.id.changepass_layout2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(change).getNextStartedActivityForResult();
        // With no passcode set, the toggle row opens Activity_SetPass for a result with request
        // code 2.
        assertEquals(Activity_SetPass.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.requestCode);

        ActivityController<Activity_SetPass> controller = Robolectric.buildActivity(Activity_SetPass.class, request.intent).setup();
        type(controller.get(), "12");
        // Two digits are not a full code, so the screen must stay open.
        assertFalse(controller.get().isFinishing());
        type(controller.get(), "4711");
        assertEquals("4711", prefs().getString("password", ""));
        // The result code is 1, not RESULT_OK (which is -1); the same value is fed back on the
        // next line.
        assertEquals(1, shadowOf(controller.get()).getResultCode());
        shadowOf(change).receiveResult(request.intent, 1, null);
        assertTrue(prefs().getBoolean("isSetPass", false));
        assertEquals(change.getString(R.string.turnpasscodeoff), ((TextView) change.findViewById(R.id.changepass_turn)).getText().toString());
    }

    @Test
    public void leavingSetPassEarlyLeavesThePasscodeOff() {
        Activity_ChangePass change = Robolectric.buildActivity(Activity_ChangePass.class).setup().get();
        change.findViewById(R.id.changepass_layout2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(change).getNextStartedActivityForResult();
        Activity_SetPass set = Robolectric.buildActivity(Activity_SetPass.class, request.intent).setup().get();
        type(set, "12");
        // Back is sent through onKeyDown, so the screen's own key handling decides the result,
        // which must be RESULT_CANCELED.
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
        shadowOf(change).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // The default of true means the check passes only if the flag was stored as false; the
        // password must also stay empty after the partial entry.
        assertFalse(prefs().getBoolean("isSetPass", true));
        assertEquals("", prefs().getString("password", ""));
    }

    @Test
    public void turnOffChecksTheDigits() {
        setPasscode("4711");
        Activity_ChangePass change = Robolectric.buildActivity(Activity_ChangePass.class).setup().get();
        change.findViewById(R.id.changepass_layout2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(change).getNextStartedActivityForResult();
        // With a passcode stored, the same toggle row opens Activity_ClosePass instead of
        // Activity_SetPass.
        assertEquals(Activity_ClosePass.class.getName(), request.intent.getComponent().getClassName());
        Activity_ClosePass close = Robolectric.buildActivity(Activity_ClosePass.class, request.intent).setup().get();
        type(close, "1111");
        // A wrong code clears the field and shows a toast, and the screen stays open so the user
        // can try again.
        assertEquals("", ((EditText) close.findViewById(R.id.passedit)).getText().toString());
        assertEquals(close.getString(R.string.wrongpasscodetryangain), ShadowToast.getTextOfLatestToast());
        assertFalse(close.isFinishing());
        type(close, "4711");
        // Only the right code ends the screen, with result 1; delivering that result turns the
        // flag off.
        assertEquals(1, shadowOf(close).getResultCode());
        shadowOf(change).receiveResult(request.intent, 1, null);
        assertFalse(prefs().getBoolean("isSetPass", true));
    }

    @Test
    public void changeNeedsTheOldPasscodeFirst() {
        setPasscode("4711");
        Activity_ResetPass wrong = Robolectric.buildActivity(Activity_ResetPass.class).setup().get();
        // The second entry follows a wrong old code, so it must not be taken as the new passcode;
        // the stored one stays "4711".
        type(wrong, "1111");
        type(wrong, "2222");
        assertEquals("4711", prefs().getString("password", ""));

        Activity_ResetPass reset = Robolectric.buildActivity(Activity_ResetPass.class).setup().get();
        type(reset, "4711");
        // After the right old code the screen stays open and waits for the new one, which it
        // stores before finishing.
        assertFalse(reset.isFinishing());
        type(reset, "2468");
        assertEquals("2468", prefs().getString("password", ""));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void enteringTheAppWithAPasscodeGoesThroughLogin() {
        setPasscode("4711");
        prefs().edit().putInt("login", 1).commit();
        // The lock is entered from MainScannerActivity, with login already set to 1 so the consent
        // page is not in the way.
        com.dorritro.scanpdf.activities.MainScannerActivity main = Robolectric.buildActivity(com.dorritro.scanpdf.activities.MainScannerActivity.class).setup().get();
        // The view id is looked up at run time from the name tv_show_act rather than through a
        // generated R field.
        main.findViewById(com.dorritro.scanpdf.main.FindViewID.findViewId(main, "tv_show_act")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), intent.getComponent().getClassName());
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, intent).setup().get();
        type(login, "0000");
        // A wrong code starts nothing, so the user stays on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        type(login, "4711");
        assertEquals(Activity_Main.class.getName(), started(login));
    }

    @Test
    public void homeKeyLocksTheAppOnTheNextResume() {
        setPasscode("4711");
        ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class).setup();
        Activity_Main home = controller.get();
        // The system-dialogs broadcast with reason "homekey" reports a Home press. Idling the main
        // looper delivers it before the pause and resume that follow, so the lock screen is
        // started on that resume.
        home.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        controller.pause().resume();
        Intent lock = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_HomeBack.class.getName(), lock.getComponent().getClassName());

        Activity_HomeBack homeBack = Robolectric.buildActivity(Activity_HomeBack.class, lock).setup().get();
        // Back must not leave the lock screen; only the right code finishes it.
        homeBack.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(homeBack.isFinishing());
        type(homeBack, "4711");
        assertTrue(homeBack.isFinishing());
    }
}
