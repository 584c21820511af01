package comm.videoplayerforandroid.player;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import comm.videoplayerforandroid.player.CommonDataUtils.ShiningButton;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen that loads a native ad, then flips from the brand card to the ad card after 3
 * seconds, or opens MainActivity if the ad is not ready.
 */
public class SplashActivity extends Activity implements AdListener {

	private final Handler handler = new Handler();
	private TextView splashName;

	private NativeAd nativeAd;
	private MediaView mediaView;

	// the branding card shown before the ad
	private View brandCard;

	// the native ad
	private View nativeAdCard;
	private ImageView nativeAdCardBackground;
	private ImageView nativeAdIcon;
	private TextView nativeAdTitle;
	private ImageView nativeAdMedia;
	private TextView nativeAdBody;
	private LinearLayout adChoicesContainer;
	private ShiningButton ctaButton;
	private static final int overlayColor = Color.argb(60, 40, 40, 40);
	RelativeLayout adContainer;

	private void startFlipAnimation() {
		// Called by the 3-second timer; with no ad loaded by then the splash ends at once instead
		// of flipping.
		if (nativeAd == null || !nativeAd.isAdLoaded()) {
			// the ad is not loaded, just skip the splash screen
			openMainActivity();
			return;
		}

		// blur the card background with the overlay color
		Blurry.with(this).radius(25).sampling(10).color(overlayColor).capture(nativeAdCardBackground).into(nativeAdCardBackground);

		// Both halves run together: the brand card flips out while the ad card, kept at alpha 0
		// until now, flips in.
		AnimatorSet brandCardAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_out);
		brandCardAnimation.setTarget(brandCard);
		AnimatorSet nativeAdAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_in);
		nativeAdAnimation.setTarget(nativeAdCard);

		brandCardAnimation.start();
		nativeAdAnimation.start();

	}

	private void openMainActivity() {
		// Removes the pending flip so the timer cannot fire after this activity has finished, e.g.
		// when Skip is pressed early.
		handler.removeCallbacksAndMessages(null);
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());
		ctaButton.setText(nativeAd.getAdCallToAction());

		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		mediaView.setNativeAd(nativeAd);
		// The media view is created once in onCreate; a second call here would add the same view
		// twice and throw.
		adContainer.addView(mediaView);

		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

		// Without a cover image the background becomes the overlay color, so the card never shows
		// up blank.
		if (adCoverImage == null) {
			nativeAdCardBackground.setBackgroundColor(overlayColor);
		} else {
			NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdCardBackground);
		}

		// Add the Ad choices icon
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
		adChoicesContainer.addView(adChoicesView);

		// Register the media view and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdMedia);
		clickableViews.add(ctaButton);

		// Only the media image and CTA button take clicks; the rest of the card is registered only
		// for impressions.
		nativeAd.registerViewForInteraction(nativeAdCard, clickableViews);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// A failed load leaves the ad not loaded, so when the timer fires the splash goes straight
		// to MainActivity.
		Toast.makeText(this, "Ad error!" + error.toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a splash left early, e.g. with Back, neither flips nor opens MainActivity afterwards
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		splashName = findViewById(R.id.tvSplashName);

		splashName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainActivity();
			}
		});

		brandCard = findViewById(R.id.brand_card);
		nativeAdCard = findViewById(R.id.native_ad_card);

		// the ad card stays invisible until the flip animation
		nativeAdCard.setAlpha(0.0f);

		mediaView = new MediaView(this);

		adContainer = findViewById(R.id.native_ad_unit);

		// Create native UI using the ad metadata.
		nativeAdIcon = findViewById(R.id.native_ad_icon);
		nativeAdTitle = findViewById(R.id.native_ad_title);
		nativeAdMedia = findViewById(R.id.native_ad_media);
		nativeAdBody = findViewById(R.id.native_ad_body);
		adChoicesContainer = findViewById(R.id.ad_choices_container);
		ctaButton = findViewById(R.id.native_ad_shining_cta);

		nativeAdCardBackground = findViewById(R.id.native_ad_card_background);

		// Create a native ad request.
		nativeAd = new NativeAd(this, getString(R.string.fb_native_placement_id));
		nativeAd.setAdListener(this);
		nativeAd.loadAd();

		// Fixed 3000 ms delay gives the ad time to load; the timer runs whether or not loading has
		// finished, unless the splash is left first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startFlipAnimation();
			}
		}, 3000);

		Button btnSkip = findViewById(R.id.skip_ad);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainActivity();
			}
		});
	}
}
