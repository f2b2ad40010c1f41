/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service): a full-screen ad whose
 * every request loads, and that has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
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

	public void loadAd(AdRequest request) {
		request.load(() -> adListener);
	}

	public void show() {
		Log.d("InterstitialAd", "stand-in: no interstitial to show for " + adUnitId);
	}
}
