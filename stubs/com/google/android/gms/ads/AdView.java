// Stand-in for Google Mobile Ads (an ad service, not served here): a plain banner view that
// serves no ad and calls no listener by itself. isLoading() and getAdListener() let a test see
// a load asked for and play the ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;
	private boolean loading;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		loading = true;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public AdListener getAdListener() {
		return adListener;
	}
}
