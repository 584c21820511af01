/*
 * Lists the videos of the album chosen in MainActivity and plays the one tapped. onCreate sets up
 * the banner ad and a back button. It then queries the media store for videos whose bucket name
 * equals AppState.selectedAlbumName, newest first, and binds that cursor to the grid through
 * VideoCursorAdapter. A tap reads the file path from the tapped row, stores its position in
 * AppState.selectedVideoPosition and in the PosSong extra, and opens VideoDisplay with the path.
 */
package comm.videoplayerforandroid.player;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import comm.videoplayerforandroid.player.CommonDataUtils.AdHelper;

public class SecondActivity extends Activity
{
	GridView videoGrid;
	ImageView backButton;
	
	/**
	 * Managed cursor tied to this activity's lifecycle; VideoCursorAdapter reads its rows.
	 */
	Cursor videoCursor;

	
	private OnItemClickListener itemClickListener = new OnItemClickListener(){

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
		{
			// Any exception while reading the row or starting VideoDisplay is caught, and the tap
			// then has no effect.
			try {
				
				
				// A cursor adapter returns its shared cursor already moved to that row, so the
				// cast and the read below address the tapped video.
				Cursor cursor = (Cursor) parent.getItemAtPosition(
						position);

				int column_index_data = cursor
						.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
			    
						String videofilename = cursor.getString(column_index_data);

						
				Intent it = new Intent(SecondActivity.this,VideoDisplay.class);
				it.putExtra("PosSong", position);
				// The position goes both to the static and to the intent extra, so VideoDisplay
				// can read it either way.
				AppState.selectedVideoPosition=position;
				it.putExtra("videofilename",videofilename);
				startActivity(it); 
				
				
				
			} catch (Exception e) {
			}
		};
	};
	
	


	private Animation rotateAnimation;

	
	@Override
	public void onBackPressed() {
		// Back reopens MainActivity instead of only finishing; FLAG_ACTIVITY_CLEAR_TOP clears any
		// activities above an existing MainActivity in the task.
		Intent intent = new Intent(this, MainActivity.class);		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		SecondActivity.this.finish();
		this.startActivity(intent);

	} 

	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.second_act);
	    NativeExpressAdView adView = findViewById(R.id.adView);
        if (AdHelper.canShowAds(SecondActivity.this)) {
        	adView.setVisibility(View.VISIBLE);
        } else {
        	adView.setVisibility(View.GONE);
        }

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	    backButton = findViewById(R.id.back);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button plays a rotate animation, then takes the same return path as
				// onBackPressed.
				rotateAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.rotate);
				backButton.startAnimation(rotateAnimation);

				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SecondActivity.this.finish();
				SecondActivity.this.startActivity(intent);

			}
		});
	    
	    
// Any exception in the query or the binding is caught, leaving the grid without an adapter.
try {

			String[] proj = { Media._ID, Media.DATA, Media.DISPLAY_NAME, Media.SIZE, Media.DURATION, Media.DATE_ADDED };

			// Uses the same bucket filter as MainActivity's thumbnail query, so each album
			// shows the videos counted for its thumbnail.
			String selection = Media.BUCKET_DISPLAY_NAME + " =?";
			// This is the bucket name MainActivity stored just before starting this activity.
			String[] selectionArgs = { AppState.selectedAlbumName };
			Uri videoResourceUri = Media.EXTERNAL_CONTENT_URI;
			videoCursor = managedQuery(videoResourceUri, proj, selection, selectionArgs, "datetaken DESC");

			videoGrid = findViewById(R.id.Video_Grid);
			VideoCursorAdapter adapter = new VideoCursorAdapter(SecondActivity.this, SecondActivity.this, R.layout.griditem_second, videoCursor);
			videoGrid.setAdapter(adapter);
			videoGrid.setOnItemClickListener(itemClickListener);

		} catch (Exception e) {
		}
	    
	    
	}
}
