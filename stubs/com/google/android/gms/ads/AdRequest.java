/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service): a request for an ad,
 * which always loads.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	/**
	 * Reports the ad loaded on the main thread once the caller is done, as the SDK does, to the
	 * listener set by then.
	 */
	void load(Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			AdListener set = listener.get();
			if (set != null) {
				set.onAdLoaded();
			}
		});
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
