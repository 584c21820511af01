/*
 * Runs the album list and an album's video list under Robolectric, over the files Videos lays out
 * in a fresh temporary folder before every test. Each test builds the activities, taps grid cells
 * through Videos.tap and checks what the cells show and which Intent the app started next. A
 * cell's thumbnail width shows which file's frame it holds, because Videos makes each frame as
 * many pixels wide as its file is hours into the epoch.
 */
package comm.videoplayerforandroid.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void serveVideos() throws Exception {
		// Runs before every test, so each one starts with both albums, the media provider reading
		// this folder and storage permission granted.
		Videos.serve(folder.getRoot());
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	// the width of the frame shown as a cell's thumbnail tells which video it came from
	private static int thumbnail(View cell, int id) {
		return ((BitmapDrawable) ((ImageView) cell.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void albumsShowNewestFirstWithTheirNewestVideosThumbnail() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		GridView grid = main.findViewById(R.id.GridviewList);
		// Pets' only video is four hours into the epoch and sunset, Holidays' newest, is three
		// hours in. So Pets comes first with a frame 4 wide, and Holidays second with 3.
		assertEquals(2, grid.getChildCount());
		assertEquals("Pets", text(grid.getChildAt(0), R.id.text));
		assertEquals(4, thumbnail(grid.getChildAt(0), R.id.picture));
		assertEquals("Holidays", text(grid.getChildAt(1), R.id.text));
		assertEquals(3, thumbnail(grid.getChildAt(1), R.id.picture));

		// a recycled cell is bound to its new album
		View cell = grid.getChildAt(0);
		// The adapter is expected to hand back the very view it was given, filled anew, rather
		// than inflate another.
		assertSame(cell, grid.getAdapter().getView(1, cell, grid));
		assertEquals("Holidays", text(cell, R.id.text));
		assertEquals(3, thumbnail(cell, R.id.picture));
	}

	@Test
	public void withoutStoragePermissionItIsAskedForAndTheAnswerLoadsTheAlbums() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.GridviewList);
		// getCount asks the adapter, so zero means no album was loaded at all, not just that none
		// were laid out.
		assertEquals(0, grid.getCount());
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(main).getLastRequestedPermission().requestedPermissions);
		// The grant alone, passed back under request code 1, is expected to fill the grid with
		// both albums.
		main.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(2, grid.getCount());
	}

	@Test
	public void withoutNetworkTheAdBannersAreGone() {
		// With no active network both screens are expected to hide their banner;
		// AdHelper.canShowAds makes the same check of the active network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, Robolectric.buildActivity(MainActivity.class).setup().get()
				.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, Robolectric.buildActivity(SecondActivity.class).setup().get()
				.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void tappingAnAlbumShowsTheInterstitialAndOpensItsVideos() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Videos.tap(main, R.id.GridviewList, 0);
		Videos.started(SecondActivity.class);
		assertEquals("Pets", AppState.selectedAlbumName);
		// The InterstitialAd class in this build only logs that it would show, so the first log
		// under its tag proves show was called.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("would show"));
	}

	@Test
	public void albumVideosShowNewestFirstWithDurationAndResolutionAndBackReturns() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Videos.tap(main, R.id.GridviewList, 1);
		// Builds SecondActivity from the Intent the tap started, so it lists the album the tap
		// chose, here Holidays.
		Activity second = Videos.follow(SecondActivity.class).get();
		GridView grid = second.findViewById(R.id.Video_Grid);
		assertEquals(3, grid.getChildCount());
		// Holidays' durations, newest first, are 5000, 600000 and 65000 ms.
		String[] durations = { "00:05", "10:00", "01:05" };
		for (int i = 0; i < 3; i++) {
			View cell = grid.getChildAt(i);
			assertEquals(Videos.HOLIDAYS[i], text(cell, R.id.Video_Name));
			assertEquals(durations[i], text(cell, R.id.Video_Size));
			assertEquals("320*240", text(cell, R.id.txtres));
			// Frames are 3, 2 and 1 pixels wide for sunset, hike and beach, the hours they were
			// made at.
			assertEquals(3 - i, thumbnail(cell, R.id.Grid_Item_pic));
		}
		// a file the retriever can't read is listed without its resolution
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(
				new File(folder.getRoot(), "Holidays/beach.mp4").getPath()), new IllegalArgumentException());
		// Rebinding the cell makes the adapter read beach's metadata again, now with the retriever
		// throwing.
		View beach = grid.getAdapter().getView(2, grid.getChildAt(2), grid);
		assertEquals("beach.mp4", text(beach, R.id.Video_Name));
		assertEquals("null*null", text(beach, R.id.txtres));

		second.findViewById(R.id.back).performClick();
		assertTrue(second.isFinishing());
		Intent back = Videos.started(MainActivity.class);
		// assertEquals on the whole flags value means no flag but FLAG_ACTIVITY_CLEAR_TOP is set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

		// A fresh SecondActivity, built with no album Intent, also leaves through system Back.
		second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		second.onBackPressed();
		assertTrue(second.isFinishing());
		Videos.started(MainActivity.class);
	}
}
