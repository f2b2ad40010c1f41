/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service): a full-screen ad whose
 * every request loads, and that has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private AdListener adListener;
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Reports the ad loaded on the main thread once the caller is done, as the SDK does. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.d("InterstitialAd", "stand-in: no interstitial to show for " + adUnitId);
	}
}
