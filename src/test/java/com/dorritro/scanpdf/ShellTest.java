/*
 * Drives the splash, main screen, remove-ads prompt and dismissal counter under Robolectric. Each
 * test writes a temporary JSON file with config and points the flurry.config property at it. It
 * then starts activities with Robolectric.buildActivity and checks three things: the activity each
 * screen starts next, the dialogs seen through ShadowDialog, and the static lists and ad ids held
 * by QueryFlurry. Those lists are static and persist across tests in one JVM, so reset empties
 * them and drops the property before each test. clear drops it again afterwards, so a later test
 * class starts with no config file.
 */
package com.dorritro.scanpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.dorritro.scanpdf.activities.MainScannerActivity;
import com.dorritro.scanpdf.activities.ScannerSplashActivity;
import com.dorritro.scanpdf.activities.ScannerThreeActivity;
import com.dorritro.scanpdf.main.FindViewID;
import com.dorritro.scanpdf.main.QueryFlurry;
import com.dorritro.scanpdf.main.ScannerControllerAds;
import com.dorritro.scanpdf.removea.CountShowIAP;
import com.dorritro.scanpdf.removea.IAPController;
import com.dorritro.scanpdf.removea.RemoveAdsDialog;
import com.obrevio.tinyscanfree.PrivacyPolicy_Page_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void reset() {
        System.clearProperty("flurry.config");
        QueryFlurry.listMoreAppObject.clear();
        QueryFlurry.mListUpdateVersion.clear();
    }

    @After
    public void clear() {
        System.clearProperty("flurry.config");
    }

    /**
     * NO_WRAP keeps the Base64 text on one line, so it can sit inside a JSON string with no
     * escaping; for example "ab" becomes "YWI=".
     */
    static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Writes a remote config file and points the setting at it. */
    static void config(String update, String ma) throws Exception {
        // Each call makes a new temp file; deleteOnExit removes it only when the JVM ends, not
        // after the test.
        File file = File.createTempFile("flurry", ".json");
        file.deleteOnExit();
        // update and ma go in Base64-encoded, while AdCenter is plain JSON. It has two native
        // entries of different types and one banner entry, with no native-banner entry, which is
        // why a test below expects an empty id for that getter.
        String json = "{\"update\":\"" + encode(update) + "\",\"ma\":\"" + encode(ma) + "\","
                + "\"AdCenter\":{\"Native\":{\"run_app\":[{\"type\":\"admob\",\"id\":\"native-1\"},{\"type\":\"fb\",\"id\":\"fb-1\"}]},"
                + "\"Banner\":{\"run_app\":[{\"type\":\"admob\",\"id\":\"banner-1\"}]}}}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The property is the only link between this file and the code under test; reset and clear
        // remove it so no test reads another test's file.
        System.setProperty("flurry.config", file.getPath());
    }

    /**
     * UPDATE carries every field, with version_code 7, and APPS lists a single app, so a full
     * parse adds exactly one entry to each list.
     */
    static final String UPDATE = "{\"title\":\"t\",\"des\":\"d\",\"status\":1,\"url\":\"u\",\"force\":false,\"version_code\":7}";
    static final String APPS = "{\"apps\":[{\"pkm\":\"p\",\"icon\":\"i\",\"des\":\"d\",\"cover\":\"c\",\"title\":\"t\",\"priority\":\"2\",\"numberRate\":\"4\",\"totalDownload\":\"9\"}]}";

    @Test
    public void startWithoutPurchaseRunsConfigAndOpensMain() throws Exception {
        config(UPDATE, APPS);
        // setup() runs create, start and resume; by the time it returns the splash has read the
        // config and started the main screen.
        ScannerSplashActivity splash = Robolectric.buildActivity(ScannerSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainScannerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The remote config filled the update list, the more-apps list and the ad ids.
        assertEquals(1, QueryFlurry.mListUpdateVersion.size());
        assertEquals(1, QueryFlurry.listMoreAppObject.size());
        assertEquals("native-1", QueryFlurry.getIdNativeAdMob(splash));
        assertEquals("fb-1", QueryFlurry.getIdNativeFB(splash));
        assertEquals("banner-1", QueryFlurry.getIdBannerAdMob(splash));
        // The config has no native-banner entry, so that getter yields the empty string rather
        // than null.
        assertEquals("", QueryFlurry.getIdNativeBannerAdMob(splash));
    }

    @Test
    public void startWithPurchaseOpensMainWithoutAdCode() throws Exception {
        config(UPDATE, APPS);
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // setBilling marks the user as a buyer before the splash starts. The update list staying
        // empty shows the config step is skipped for a buyer, yet the main screen still opens.
        ScannerControllerAds.setBilling(context, true);
        ScannerSplashActivity splash = Robolectric.buildActivity(ScannerSplashActivity.class).setup().get();
        assertEquals(MainScannerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(QueryFlurry.mListUpdateVersion.isEmpty());
    }

    @Test
    public void malformedUpdateStopsTheParseAndNoFileGoesOn() throws Exception {
        // This update JSON has only a title; the failed parse leaves both lists empty, the
        // more-apps list included, even though APPS itself is valid.
        config("{\"title\":\"t\"}", APPS);
        Activity splash = Robolectric.buildActivity(ScannerSplashActivity.class).setup().get();
        assertTrue(QueryFlurry.mListUpdateVersion.isEmpty());
        assertTrue(QueryFlurry.listMoreAppObject.isEmpty());
        // The ad ids are parsed on their own and still stored.
        assertEquals("native-1", QueryFlurry.getIdNativeAdMob(splash));

        // With the property cleared there is no config file at all, and the splash must still
        // reach the main screen.
        System.clearProperty("flurry.config");
        ScannerSplashActivity second = Robolectric.buildActivity(ScannerSplashActivity.class).setup().get();
        assertEquals(MainScannerActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenRateAndStart() {
        MainScannerActivity main = Robolectric.buildActivity(MainScannerActivity.class).setup().get();
        // Views are found by resource name through FindViewID rather than through R fields.
        main.findViewById(FindViewID.findViewId(main, "rate_app")).performClick();
        assertEquals(ScannerThreeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The interstitial has no fill, so the run goes on into the scanner app.
        main.findViewById(FindViewID.findViewId(main, "tv_show_act")).performClick();
        // After the rate screen's start has been read off, the next started activity is the one
        // from tv_show_act.
        assertEquals(PrivacyPolicy_Page_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A result shaped like a purchase reply: response code 0, purchase JSON for the test product
     * id with state 0, and an empty signature.
     */
    private static Intent testPurchase() {
        Intent data = new Intent();
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"android.test.purchased\",\"purchaseToken\":\"t\",\"purchaseTime\":0,\"purchaseState\":0}");
        data.putExtra("INAPP_DATA_SIGNATURE", "");
        return data;
    }

    @Test
    public void removeAdsLabelAndSplashBackShowThePromptWhichAnswersUnpaid() {
        ActivityController<MainScannerActivity> mainController = Robolectric.buildActivity(MainScannerActivity.class).setup();
        MainScannerActivity main = mainController.get();
        // The label opens a RemoveAdsDialog; its buy button closes the dialog without recording a
        // purchase, so neither the billing processor nor isBuy reports one.
        main.findViewById(FindViewID.findViewId(main, "tv_remove_ads")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoveAdsDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(FindViewID.findViewId(main, "btn_iap_app")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(RemoveAdsDialog.getmBillingProcessor().isPurchased("android.test.purchased"));
        assertFalse(ScannerControllerAds.isBuy(main, "a"));

        ScannerSplashActivity splash = Robolectric.buildActivity(ScannerSplashActivity.class).setup().get();
        // Back on the splash opens the prompt again, and its close button dismisses it.
        splash.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(FindViewID.findViewId(main, "btn_close_remove_ads")).performClick();
        assertFalse(second.isShowing());

        // A purchase result recorded by this test: the app restarts from the splash.
        shadowOf(main).callOnActivityResult(32459, Activity.RESULT_OK, testPurchase());
        // The result is delivered to main under request code 32459, and that alone makes both
        // isBuy and IAPController.getIAP report the purchase.
        assertTrue(ScannerControllerAds.isBuy(main, "a"));
        assertTrue(IAPController.getIAP(main));
        assertEquals(ScannerSplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A buyer's main screen hides the label.
        MainScannerActivity bought = Robolectric.buildActivity(MainScannerActivity.class).setup().get();
        assertEquals(View.GONE, bought.findViewById(FindViewID.findViewId(bought, "tv_remove_ads")).getVisibility());
    }

    @Test
    public void dismissalsAreCountedAndOpenThePromptAtTheThreshold() {
        MainScannerActivity main = Robolectric.buildActivity(MainScannerActivity.class).setup().get();
        // Four dismissals stay below the point at which showIAP opens the prompt, so no dialog
        // exists yet.
        for (int i = 0; i < 4; i++) {
            CountShowIAP.countAdsDissmiss(main);
        }
        CountShowIAP.showIAP(main);
        assertNull(ShadowDialog.getLatestDialog());
        // The fifth dismissal reaches that point: showIAP opens a RemoveAdsDialog and the count
        // goes back to 0.
        CountShowIAP.countAdsDissmiss(main);
        CountShowIAP.showIAP(main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
        assertEquals(0, CountShowIAP.getCountDissmiss(main));

        // Starting from 9, one more dismissal brings the count to 0, not to 10.
        CountShowIAP.setCountDissmiss(main, 9);
        CountShowIAP.countAdsDissmiss(main);
        assertEquals(0, CountShowIAP.getCountDissmiss(main));

        // Once the purchase flag is set, a dismissal leaves the count at 0.
        IAPController.setIAP(main, true);
        CountShowIAP.countAdsDissmiss(main);
        assertEquals(0, CountShowIAP.getCountDissmiss(main));
    }
}
