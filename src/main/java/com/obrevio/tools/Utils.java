package com.obrevio.tools;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {

	/**
	 * Told when a rewarded video could not be loaded.
	 */
	public interface VideoLoadedState {
		void loadfailed();
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Loads an interstitial and shows it once it is loaded (plan is the user's limit plan, n the
	 * place it is shown from).
	 */
	public static void showAd_chayeads(Activity activity, int plan, int n) {
		final InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
