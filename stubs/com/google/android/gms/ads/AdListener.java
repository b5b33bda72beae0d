// Stand-in for Google Mobile Ads (an ad service, not served here): the ad's callbacks, which
// nothing here calls by itself; a test plays the ad service through them.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}
}
