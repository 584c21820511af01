package comm.videoplayerforandroid.player.CommonDataUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether to show their ad banner: only with a connected network.
 */
public class AdHelper {

	public static boolean canShowAds(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network the result is null, so the banner hides; a network that is only
		// connecting hides it too.
		return network != null && network.isConnected();
	}
}
