// Stand-in for Google Mobile Ads (an ad service, not served here): a full-screen ad that is
// never served. getAdUnitId() and isLoading() let a test see a load asked for.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private boolean loading;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		// Stays true here; the library's isLoading() turns false once the load ends.
		loading = true;
	}

	public boolean isLoading() {
		return loading;
	}
}
