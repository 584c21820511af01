package comm.videoplayerforandroid.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.AdapterView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import host.MediaStoreProvider;

/**
 * The phone the tests run on: two albums of video files in a folder, served by the media-store
 * stand-in, with the host's retriever fed each file's duration, size and frame.
 */
final class Videos {

	// Holidays' videos, newest first, and their durations
	static final String[] HOLIDAYS = { "sunset.mp4", "hike.mp4", "beach.mp4" };
	/**
	 * Matches HOLIDAYS by index, in milliseconds.
	 */
	static final int[] DURATIONS = { 5000, 600000, 65000 };

	static void serve(File root) throws Exception {
		for (int i = 0; i < HOLIDAYS.length; i++) {
			// sunset 3 h, hike 2 h, beach 1 h: newest first, as HOLIDAYS lists them.
			make(new File(root, "Holidays/" + HOLIDAYS[i]), 3 - i, DURATIONS[i]);
		}
		// Pets lies in a folder whose name holds "Holidays"; that doesn't make cat one of Holidays'
		make(new File(root, "Old Holidays/Pets/cat.mp4"), 4, 125000);
		// A system property stays set for later tests in the same JVM until the next serve
		// overwrites it.
		System.setProperty("media.dir", root.getPath());
		// "media" is the authority of MediaStore's URIs, so the app's media queries reach this
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Granted so the album list loads at once; the permission test denies it again afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	// a video taken `hour` hours into the epoch, of 1.25 MB an hour; its frame is hour pixels wide,
	// to tell it apart
	private static void make(File video, int hour, int duration) throws Exception {
		video.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
			// 1310720 bytes is 1.25 MB of 1024 × 1024 bytes; hike, at 2 h, is 2.5 MB.
			file.setLength(hour * 1310720L);
		}
		// hour × 3600000 ms is the modified time, which gives the newest-first order.
		video.setLastModified(hour * 3600000L);
		String path = video.getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		// The frame is at half the duration in microseconds, the retriever's unit: 600000 ms gives
		// 300000000 µs.
		ShadowMediaMetadataRetriever.addFrame(path, duration * 1000L / 2, Bitmap.createBitmap(hour, 1, Bitmap.Config.ARGB_8888));
	}

	static void idle(int seconds) {
		// Runs the main looper's tasks due within that time, moving the clock on; 0 runs only what
		// is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// the Intent with which the app started an activity of this type next
	static Intent started(Class<?> type) {
		// Takes the start off the queue, so each start is checked once; with no start left, this
		// throws a NullPointerException.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	// builds the activity that the app started next, from the Intent it started it with
	static <T extends Activity> ActivityController<T> follow(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup();
	}

	// taps item `position` of the grid with the given id
	static void tap(Activity activity, int grid, int position) {
		shadowOf((AdapterView<?>) activity.findViewById(grid)).performItemClick(position);
		// Runs the click's work posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// opens the album list, then Holidays, then its video at `position` in the player
	static ActivityController<VideoDisplay> play(int position) {
		// Holidays is item 1, since Pets, with the newer video, is item 0.
		tap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.GridviewList, 1);
		tap(follow(SecondActivity.class).get(), R.id.Video_Grid, position);
		return follow(VideoDisplay.class);
	}
}
