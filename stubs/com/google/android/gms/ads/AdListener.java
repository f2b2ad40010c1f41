/*
 * Stand-in for Google Mobile Ads (not served here, and an ad service): the listener of an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
