// Stand-in for the Facebook Audience Network SDK (not rebuilt here): the ad's media, a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {

	public MediaView(Context context) {
		super(context);
	}

	/**
	 * Empty here; the real view shows the ad's media.
	 */
	public void setNativeAd(NativeAd ad) {
	}
}
