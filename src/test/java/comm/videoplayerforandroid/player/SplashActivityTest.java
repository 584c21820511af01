/*
 * Runs the splash screen the launcher opens and steps the main looper by whole seconds to check
 * its timed steps. With a loaded ad, the brand card gives way to the ad card. With no network, the
 * albums open after three seconds. Leaving early through skip, the name or Back keeps a later
 * timer from starting anything.
 */
package comm.videoplayerforandroid.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherShowsTheNameAndSkipOrTheNameOpensTheAlbums() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		// Each pass builds a new splash, so the skip click and the name click are checked apart.
		for (int id : new int[] { R.id.skip_ad, R.id.tvSplashName }) {
			Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
			assertEquals("Video Player", ((TextView) splash.findViewById(R.id.tvSplashName)).getText().toString());
			splash.findViewById(id).performClick();
			assertTrue(splash.isFinishing());
			Videos.started(MainActivity.class);
			// the flip is cancelled with the splash
			Videos.idle(4);
			// Four idle seconds pass any three-second timer, so an empty queue of started
			// activities means the splash left nothing pending.
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void loadedAdFillsTheCardThatFlipsInAfterThreeSeconds() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// NativeAd.loadAd posts its result to the main looper, so the ad fills the card only once
		// the looper runs.
		Videos.idle(0);
		assertEquals("Stand-in ad", ((TextView) splash.findViewById(R.id.native_ad_title)).getText().toString());
		assertFalse(((TextView) splash.findViewById(R.id.native_ad_body)).getText().toString().isEmpty());
		assertEquals("Stand-in action", ((TextView) splash.findViewById(R.id.native_ad_shining_cta)).getText().toString());
		assertEquals(2, ((ViewGroup) splash.findViewById(R.id.native_ad_unit)).getChildCount());
		assertEquals(1, ((ViewGroup) splash.findViewById(R.id.ad_choices_container)).getChildCount());
		ImageView background = splash.findViewById(R.id.native_ad_card_background);
		// no cover image: the overlay colour
		assertEquals(Color.argb(60, 40, 40, 40), ((ColorDrawable) background.getBackground()).getColor());
		// The ad card starts at alpha 0 and stays invisible until the flip.
		assertEquals(0f, splash.findViewById(R.id.native_ad_card).getAlpha(), 0);

		Videos.idle(2);
		// At two seconds the brand card is still fully shown.
		assertEquals(1f, splash.findViewById(R.id.brand_card).getAlpha(), 0);
		Videos.idle(2);
		// By four seconds, past the three-second mark, the cards have swapped and the background
		// holds an image of its own.
		assertEquals(0f, splash.findViewById(R.id.brand_card).getAlpha(), 0);
		assertEquals(1f, splash.findViewById(R.id.native_ad_card).getAlpha(), 0);
		assertTrue(background.getDrawable() instanceof BitmapDrawable);
		// With an ad loaded the splash stays and does not move on to the albums.
		assertFalse(splash.isFinishing());
	}

	@Test
	public void withoutNetworkTheAdErrorShowsAndTheAlbumsOpenAfterThreeSeconds() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Videos.idle(0);
		// NativeAd reports "no network connection" through onError, and the screen is expected to
		// toast it after the prefix "Ad error!".
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ad error!"));
		// Nothing opens at once; the albums follow only after the three seconds.
		assertNull(shadowOf(app).getNextStartedActivity());
		Videos.idle(3);
		assertTrue(splash.isFinishing());
		Videos.started(MainActivity.class);

		// left with Back before the three seconds: the albums don't open after it
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		left.get().onBackPressed();
		// The controller takes the splash through pause, stop and destroy, as the system does
		// after Back, before its timer would fire.
		left.pause().stop().destroy();
		Videos.idle(3);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
