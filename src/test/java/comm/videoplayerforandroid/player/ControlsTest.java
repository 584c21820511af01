/*
 * Checks three parts of the player on their own: the vertical seek bar's touch mapping, the square
 * video view's measuring and VideoDisplay.formatTime.
 */
package comm.videoplayerforandroid.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void verticalSeekBarTakesTheTopAsMaximumAndTheBottomAsZero() {
		VerticalSeekBar bar = new VerticalSeekBar(context);
		bar.setMax(100);
		bar.layout(0, 0, 32, 200);
		float[] touches = { 0, 50, 200 };
		// For a bar 200 px tall with max 100, the expected values fit 100 - y / 2: y 50 gives 75,
		// the top gives 100 and the bottom 0.
		int[] progress = { 100, 75, 0 };
		for (int i = 0; i < touches.length; i++) {
			bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 16, touches[i], 0));
			assertEquals(progress[i], bar.getProgress());
		}
	}

	@Test
	public void lastVideoViewStaysSquare() {
		LastVideoView view = new LastVideoView(context);
		view.measure(MeasureSpec.makeMeasureSpec(240, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		assertEquals(240, view.getMeasuredWidth());
		assertEquals(240, view.getMeasuredHeight());
	}

	@Test
	public void formatTimePadsMinutesOnlyWhenAskedAndSecondsAlways() {
		assertEquals("00:05", VideoDisplay.formatTime(5000, true));
		// 5999 ms still shows 5 s, so milliseconds are dropped, not rounded.
		assertEquals("0:05", VideoDisplay.formatTime(5999, false));
		assertEquals("10:00", VideoDisplay.formatTime(600000, true));
		// 3661000 ms is 61 min 1 s; minutes are not carried into hours.
		assertEquals("61:01", VideoDisplay.formatTime(3661000, true));
	}
}
