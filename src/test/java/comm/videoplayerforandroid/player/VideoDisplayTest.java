/*
 * Opens hike.mp4 from the Holidays album in VideoDisplay through the same taps a user makes. It
 * then drives the player's buttons, gestures, dialogs and lifecycle against Robolectric's video
 * view and audio manager. No video really decodes. prepare() sets a duration and fires the
 * prepared listener by hand, and Videos.idle advances the main looper so the player's timed
 * updates and hides run.
 */
package comm.videoplayerforandroid.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoDisplayTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<VideoDisplay> controller;
	private VideoDisplay player;
	private VideoView video;
	private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void openHike() throws Exception {
		// the player's state kept across activities starts as on a fresh start of the app
		AppState.lockState = 0;
		AppState.controlsShown = 0;
		AppState.pausedByUser = 0;
		Videos.serve(folder.getRoot());
		// Position 1 of Holidays, listed newest first as sunset, hike, beach, is hike.mp4.
		controller = Videos.play(1);
		player = controller.get();
		video = player.findViewById(R.id.myvideo);
	}

	private ShadowVideoView shadowVideo() {
		return shadowOf(video);
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		player.findViewById(id).performClick();
	}

	// the phone has prepared the video: it plays from then on (until then nothing plays)
	private void prepare() {
		// 600000 ms matches hike's duration in Videos.DURATIONS.
		shadowVideo().setDuration(600000);
		// Pausing first means any playback seen after onPrepared was started by the player's
		// listener.
		video.pause();
		shadowVideo().getOnPreparedListener().onPrepared(new MediaPlayer());
	}

	private String path(String name) {
		return new File(folder.getRoot(), "Holidays/" + name).getPath();
	}

	private void assertPauseButtonShows(int icon) {
		Bitmap shown = ((BitmapDrawable) player.findViewById(R.id.pause1).getBackground()).getBitmap();
		// The icons are compared by bitmap content with sameAs, not by drawable identity.
		assertTrue(((BitmapDrawable) player.getDrawable(icon)).getBitmap().sameAs(shown));
	}

	@Test
	public void theTappedVideoPlays() {
		assertEquals("hike.mp4", text(R.id.mysongnm));
		assertEquals(path("hike.mp4"), shadowVideo().getVideoPath());
		prepare();
		assertTrue(video.isPlaying());
		// The end label shows the full duration: 600000 ms as 10:00.
		assertEquals("10:00", text(R.id.end));
	}

	@Test
	public void pauseTogglesPlaybackAndIconWhileTheBarAndLabelsFollowAndTheEndRestarts() {
		prepare();
		assertPauseButtonShows(R.drawable.pauseicon);
		click(R.id.pause1);
		assertFalse(video.isPlaying());
		assertPauseButtonShows(R.drawable.playicon);
		// paused by the user: it stays paused
		Videos.idle(2);
		assertFalse(video.isPlaying());
		click(R.id.pause1);
		assertTrue(video.isPlaying());
		assertPauseButtonShows(R.drawable.pauseicon);

		video.seekTo(65000);
		// One idle second is enough for the bar and the start label to catch up with the seek.
		Videos.idle(1);
		SeekBar bar = player.findViewById(R.id.seekBar1);
		assertEquals(600000, bar.getMax());
		assertEquals(65000, bar.getProgress());
		assertEquals("01:05", text(R.id.start));
		// A user move of the bar to 120000 is expected to seek the video there.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120000, true);
		assertEquals(120000, video.getCurrentPosition());

		// the video ends: it starts again
		video.stopPlayback();
		Videos.idle(1);
		assertTrue(video.isPlaying());
		assertEquals(0, video.getCurrentPosition());
	}

	@Test
	public void nextAndPreviousStepThroughTheAlbumWrappingAtBothEnds() {
		// From hike, at index 1, next goes to beach, wraps to sunset at index 0, then hike and
		// beach again.
		String[] order = { "beach.mp4", "sunset.mp4", "hike.mp4", "beach.mp4" };
		for (String name : order) {
			click(R.id.next1);
			assertEquals(name, text(R.id.mysongnm));
			// The path changes with the name, so next loads the new file rather than only
			// relabelling.
			assertEquals(path(name), shadowVideo().getVideoPath());
		}
		// back from beach: hike, sunset, then round to beach
		for (int i = order.length - 2; i >= 0; i--) {
			click(R.id.pre1);
			assertEquals(order[i], text(R.id.mysongnm));
		}
	}

	@Test
	public void screenSizeButtonsResizeTheVideoAndSayHow() {
		int width = player.getResources().getDisplayMetrics().widthPixels;
		int[] buttons = { R.id.img1, R.id.crop1, R.id.full1 };
		String[] labels = { "100 %", "CROP", "FIT TO SCREEN" };
		// Expected widths are the screen width less 100 px for 100 %, less 50 for CROP, and the
		// full width for FIT TO SCREEN.
		int[] margins = { 100, 50, 0 };
		for (int i = 0; i < 3; i++) {
			click(buttons[i]);
			assertEquals(labels[i], text(R.id.textScreenSize));
			assertEquals(View.VISIBLE, player.findViewById(R.id.textScreenSize).getVisibility());
			video.measure(0, 0);
			assertEquals(width - margins[i], video.getMeasuredWidth());
			Videos.idle(1);
			assertEquals(View.GONE, player.findViewById(R.id.textScreenSize).getVisibility());
		}
	}

	private void touchVideo() {
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	@Test
	public void aTapOnTheVideoTogglesTheBarsUnlessLocked() {
		View top = player.findViewById(R.id.top1);
		View bottom = player.findViewById(R.id.bottom1);
		touchVideo();
		// The bars start shown, so the first tap hides them and the second brings them back.
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		touchVideo();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());

		click(R.id.lock1);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.UnlockScreen).getVisibility());
		touchVideo();
		assertEquals(View.GONE, top.getVisibility());

		click(R.id.UnlockScreen);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.lock1).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.UnlockScreen).getVisibility());
	}

	// a finger put down on the video at (x, y) and moved by (dx, dy), then lifted
	private void swipe(float x, float y, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		// Dispatched to the activity, so the gesture passes through its whole touch path: down, a
		// move 50 ms later, then up 10 ms after that.
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void swipesSeekAndSetBrightnessAndVolumeWithinTheirEnds() {
		prepare();
		video.seekTo(5000);
		swipe(100, 200, 80, 0);
		// An 80 px move right adds 700 ms and the same move left takes it back. The label shows
		// the sign and 00:05, which both 5000 and 5700 ms format to.
		assertEquals(5700, video.getCurrentPosition());
		assertEquals(" + 00:05", text(R.id.textScreenSize));
		swipe(100, 200, -80, 0);
		assertEquals(5000, video.getCurrentPosition());
		assertEquals(" - 00:05", text(R.id.textScreenSize));

		// left half, further than the screen's half up, then down: brightness
		swipe(50, 390, 0, -290);
		// A 290 px move up drives the brightness to its top, 1, shown as 100.
		assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0);
		assertEquals("100", text(R.id.textbrightness));
		assertEquals(View.VISIBLE, player.findViewById(R.id.brightseek).getVisibility());
		swipe(50, 100, 0, 290);
		// The bottom is 0.01, not 0, shown as "1".
		assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0);
		assertEquals("1", text(R.id.textbrightness));

		// right half: music volume
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Right of the middle the same moves set the music stream instead, from its maximum down
		// to 0.
		swipe(270, 390, 0, -290);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("100", text(R.id.textvolume));
		assertEquals(View.VISIBLE, player.findViewById(R.id.volumeseek).getVisibility());
		// Showing the volume bar hides the brightness bar.
		assertEquals(View.GONE, player.findViewById(R.id.brightseek).getVisibility());
		swipe(270, 100, 0, 290);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("0", text(R.id.textvolume));
		Videos.idle(3);
		assertEquals(View.GONE, player.findViewById(R.id.volumeseek).getVisibility());
	}

	@Test
	public void volumeDialogSetsTheMusicVolume() {
		click(R.id.Volume);
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = dialog.findViewById(R.id.seekBar12);
		// The dialog's bar runs from 0 to the stream's own maximum, so each step of progress is
		// one volume step.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void moreMutesAndUnmutesAndShowsTheProperties() {
		click(R.id.more1);
		// Opening More is expected to pause the video.
		assertFalse(video.isPlaying());
		Dialog more = ShadowDialog.getLatestDialog();
		more.findViewById(R.id.btnaudio).performClick();
		AlertDialog audioChoice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In the audio choice, item 1 mutes the music stream and item 0 unmutes it.
		shadowOf(audioChoice).clickOnItem(1);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		more.findViewById(R.id.btnaudio).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		more.findViewById(R.id.btnpro).performClick();
		AlertDialog properties = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Child 1 of the dialog's custom view holds the properties text.
		TextView details = (TextView) ((ViewGroup) shadowOf(properties).getView()).getChildAt(1);
		File hike = new File(path("hike.mp4"));
		assertEquals("\t\tFile\t\t\t\t\thike.mp4\n\t\tLocation\t\t\t" + hike.getParent()
				+ "\n\t\tSize\t\t\t\t\t2.5 MB\n\t\tDate\t\t\t\t\t"
				+ new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(hike.lastModified()), details.getText().toString());
	}

	@Test
	public void backFromThePlayerReturnsToTheVideoList() {
		// Both the screen's back button and system Back lead to SecondActivity; Back also finishes
		// the player.
		click(R.id.back1);
		Videos.started(SecondActivity.class);
		player.onBackPressed();
		assertTrue(player.isFinishing());
		Videos.started(SecondActivity.class);
	}

	@Test
	public void theTopBarShowsTheBatteryLevel() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		Videos.idle(0);
		assertEquals("57%", text(R.id.battery));
		// isShown also needs every parent visible, so the top bar itself must be showing.
		assertTrue(player.findViewById(R.id.battery).isShown());
	}

	@Test
	public void leavingAndComingBackKeepsThePosition() {
		prepare();
		video.seekTo(42000);
		// Pausing and stopping the activity must stop playback.
		controller.pause().stop();
		assertFalse(video.isPlaying());
		// nothing starts it again while the player is away
		Videos.idle(2);
		assertFalse(video.isPlaying());
		// Moving the video to 0 while away shows that resuming restores the kept 42000 rather than
		// the view's own position.
		video.seekTo(0);
		controller.restart().resume();
		assertEquals(42000, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		// and the bar follows it again
		Videos.idle(1);
		assertEquals(42000, ((SeekBar) player.findViewById(R.id.seekBar1)).getProgress());
	}
}
