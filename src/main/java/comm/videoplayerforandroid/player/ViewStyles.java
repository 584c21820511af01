package comm.videoplayerforandroid.player;

/**
 * Attribute arrays that the app's views read from their layout attributes.
 */
public class ViewStyles {

	public static class Styleable {
		// index 0: the thumb drawable
		public static final int[] VerticalSeekBar = { android.R.attr.thumb };
	}
}
