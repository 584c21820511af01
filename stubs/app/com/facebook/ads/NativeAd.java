// Stand-in for the Facebook Audience Network SDK (not rebuilt here): a native ad that, with a
// connected network, loads a plain ad of its own, with no images, and without one fails.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

	public static class Image {
	}

	private final Context context;
	private final String placementId;
	private AdListener listener;
	private boolean loaded;
	private String title;
	private String body;
	private String callToAction;

	public NativeAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// loads the ad; the listener hears of it on the main thread
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = manager.getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					listener.onError(NativeAd.this, new AdError("no network connection"));
					return;
				}
				title = "Stand-in ad";
				body = "A plain ad from the ad stand-in for " + placementId + ".";
				callToAction = "Stand-in action";
				loaded = true;
				listener.onAdLoaded(NativeAd.this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdBody() {
		return body;
	}

	public String getAdCallToAction() {
		return callToAction;
	}

	// the stand-in has no images to download: the view stays as it is
	public static void downloadAndDisplayImage(Image image, ImageView view) {
	}

	/**
	 * Empty here; the real SDK makes these views tappable.
	 */
	public void registerViewForInteraction(View view, List<View> clickableViews) {
	}
}
