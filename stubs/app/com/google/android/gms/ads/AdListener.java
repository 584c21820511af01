// Stand-in for the Google Mobile Ads SDK (not rebuilt here): hears of an ad's loading.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
