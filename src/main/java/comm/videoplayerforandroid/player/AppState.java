package comm.videoplayerforandroid.player;

/**
 * Static state shared across activities; it is lost if the process is killed while another
 * activity is in front.
 */
public class AppState {
	
	// 55 while the player's screen is locked, else 0
	public static int lockState;
	
	// position of the video picked in SecondActivity
	public static int selectedVideoPosition;
	public static String selectedDuration;
	
	// 1 while the player's control bars show, else 0
	public static int controlsShown=0;
	
	public static int thumbWidth;
	public static String selectedAlbumName;
	// 1 while the user has paused the video, so that it doesn't start again at its end
	public static int pausedByUser=0;
}
