/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service): the banner, a plain bar
 * with the word "Ad" whose every request loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 204, 0));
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
}
