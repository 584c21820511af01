// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a full-screen ad that "loads" at
// once and, when shown, only logs that it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// the listener set by the time the main thread gets to it hears that the ad has loaded
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Only logs here; the real ad opens full-screen.
	 */
	public void show() {
		Log.i("InterstitialAd", "interstitial ad " + adUnitId + " would show now");
	}
}
