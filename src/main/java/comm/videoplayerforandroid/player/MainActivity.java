/*
 * Shows the device's video albums in a grid and opens the one tapped. onCreate sets up the banner
 * ad, then either loads the albums at once or requests storage permission and loads them from the
 * result callback. loadAlbums queries one row per bucket into albumCursor. AlbumAdapter reads that
 * cursor by position and runs a second query per album to find the video for its thumbnail. A tap
 * stores the bucket name in AppState.selectedAlbumName, which SecondActivity reads back, and
 * starts an interstitial ad that shows as soon as it loads.
 */
package comm.videoplayerforandroid.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import comm.videoplayerforandroid.player.CommonDataUtils.AdHelper;

public class MainActivity extends Activity	
	{
    /**
     * Column index of the bucket name in albumCursor, looked up again before each read by the
     * click listener and the adapter.
     */
    int bucketColumn;
    /**
     * Set on every getView call, as is videoCursor, so both hold the query for the last cell
     * bound, not for a chosen album.
     */
    int videoCount; 
    GridView gridView;
    /**
     * Row count of albumCursor set by loadAlbums; getCount returns it, so the grid has no items
     * until the albums load.
     */
    int albumCount;
	Cursor videoCursor;
	Cursor albumCursor;
	
	

	private InterstitialAd mInterstitialAd;
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		MainActivity.this.finish();	
	} 

	

	/**
	 * The tapped position is a row of albumCursor, because the adapter shows rows in cursor order.
	 * Any exception, for example albumCursor still being null, is caught and the tap does nothing.
	 */
	private OnItemClickListener albumClickListener = new  OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				System.gc();
				// This only starts a request; the ad shows itself later from its listener,
				// possibly after SecondActivity has opened.
				loadInterstitialAd();
				bucketColumn = albumCursor.getColumnIndexOrThrow(
						Media.BUCKET_DISPLAY_NAME);
				
				albumCursor.moveToPosition(position);
				
				
				String bucketValue = albumCursor.getString(bucketColumn); 
				
				Intent i = new Intent(getApplicationContext(),SecondActivity.class);
				 
				// This must be set before startActivity, because SecondActivity's onCreate filters
				// its query by this static.
				AppState.selectedAlbumName=bucketValue;
				startActivity(i);
				
			} catch (Exception e) {
			}
			
		 
				
		}
	};
	
	public class AlbumAdapter extends BaseAdapter {
		private Context context;

		public AlbumAdapter(Context context) {
			
			this.context = context;

		}

		@Override
		public int getCount() {
			return albumCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			System.gc();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				// Inflated with no parent, so the inflater does not apply the layout params of the
				// item layout's root.
				convertView = inflater.inflate(R.layout.griditem_album, null);
			}
				TextView tv = convertView.findViewById(R.id.text);
				LastVideoView iv = convertView.findViewById(R.id.picture);
				
				bucketColumn = albumCursor.getColumnIndexOrThrow(
						Media.BUCKET_DISPLAY_NAME);
				albumCursor.moveToPosition(position);
				String bucketValue = albumCursor.getString(bucketColumn);
				
					
					
					String[] proj = { Media._ID,
							Media.DATA,
							Media.DISPLAY_NAME,
							Media.SIZE,
							Media.DURATION,
							Media.DATE_ADDED };
					

					
					
					// the videos of this bucket only, not of other folders whose path holds its name
					String selection = Media.BUCKET_DISPLAY_NAME +" =?";
					String[] selectionArgs = {bucketValue};
					Uri videoResourceUri = Media.EXTERNAL_CONTENT_URI;
					// managedQuery ties the cursor to this activity's lifecycle. Each bind
					// replaces videoCursor with a new result, ordered newest first.
					videoCursor = managedQuery(videoResourceUri,	proj,selection,selectionArgs,"datetaken DESC");
					videoCount = videoCursor.getCount();
					
		
					int vidcolumn = videoCursor.getColumnIndex(Media.DATA);
					videoCursor.moveToPosition(0);
					// the newest video of the album is used as its thumbnail
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
							videoCursor.getString(vidcolumn), MediaStore.Video.Thumbnails.MINI_KIND);
					iv.setImageBitmap(bitmap);
					tv.setText(bucketValue);


			return convertView;
			 
		}

	}
	
	
	
	 /**
	  * Stores the grouped album query in albumCursor for the adapter and click listener, then
	  * attaches both to the grid. Any exception leaves the grid without an adapter.
	  */
	 private void loadAlbums(){
		
		System.gc();
		try {
			
			
			
			String[] projection = { MediaStore.Video.Media.BUCKET_ID,
					MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.DATE_TAKEN,
					MediaStore.Video.Media.DATA
					};
			Uri vidResUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			// the selection injects a GROUP BY so that each bucket (album) is returned once
			albumCursor =  getContentResolver().query(
					vidResUri, projection, "1) GROUP BY 1,(2",
					null,
					"MAX(datetaken) DESC");
			// The count is taken once, so the grid shows later media store changes only after
			// loadAlbums runs again.
			albumCount = albumCursor.getCount();
			gridView = findViewById(R.id.GridviewList);
			 
			gridView.setAdapter(new AlbumAdapter(getApplicationContext()));
			gridView.setOnItemClickListener(albumClickListener);
			
		} catch (Exception e) {
		}
		 
	   

	 }
	
	@Override
		public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.main_act);
			
			NativeExpressAdView adView = findViewById(R.id.adView);
	        // canShowAds only decides visibility; loadAd below runs in both cases.
	        if (AdHelper.canShowAds(MainActivity.this)) {
	        	adView.setVisibility(View.VISIBLE);
	        } else {
	        	adView.setVisibility(View.GONE);
	        }

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);


			
    		  // Request code 1 is the one matched in onRequestPermissionsResult.
    		  if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    				  != PackageManager.PERMISSION_GRANTED) {
    			  requestPermissions(
    					  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    					  1);
    		  }
    		  else{
    			  loadAlbums();
    		  }
			
		}


		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions,
											   int[] grantResults) {
			switch (requestCode) {
				case 1:
					// Both branches call loadAlbums, so the query runs whether or not the
					// permission was granted.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						loadAlbums();
					}  else {
						loadAlbums();
					}
					break;
			}
		}
		@Override
		public void onResume() {
			super.onResume();

		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// albumCursor came from a plain query, not managedQuery, so this activity must close
			// it itself.
			if (albumCursor != null) {
				albumCursor.close();
			}

		}
		@Override
		public void onPause() {
			super.onPause();
		}

		/**
		 * Creates a new interstitial on each call and replaces the previous one. The listener
		 * shows it as soon as it loads, so no separate show step is needed.
		 */
		public void loadInterstitialAd() {


			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitial));
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					mInterstitialAd.show();

				}
			});

		}
	
	
}
