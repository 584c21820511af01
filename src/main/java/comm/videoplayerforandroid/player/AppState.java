package comm.videoplayerforandroid.player;

/**
 * Static state shared across activities; it is lost if the process is killed while another
 * activity is in front.
 */
public class AppState {
	
	
	public static int lastAlbumIndex;
	
	// position of the video picked in SecondActivity
	public static int selectedVideoPosition;
	public static String selectedDuration;
	
	
	public static int albumIndex=0;
	
	public static int thumbWidth;
	public static String selectedAlbumName;
	public static int thumbHeight=0;
}
