package com.solnenia.souprecipes;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

	private Activity activity;
	private String adUnitId;
	/**
	 * Package-private so tests can read it; each createAd() replaces it, so a reference kept from
	 * before goes stale.
	 */
	InterstitialAd interstitialAd;

	public AdManager(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	// A shown interstitial can't be loaded again, so each call loads a new one.
	public void createAd() {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
