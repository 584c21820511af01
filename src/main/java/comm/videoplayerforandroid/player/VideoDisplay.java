/*
 * Plays one video from a device album full screen and lets the user step through that album's
 * other videos. onCreate finds the views and queries MediaStore for the videos in the bucket named
 * by AppState.selectedAlbumName, newest first. It picks the row given by the "PosSong" extra and
 * passes that row's path through a NameHolder to the Make_Video view. A Runnable posted every
 * second refreshes the seek bar and elapsed time, and it restarts playback when playback stops
 * unless the user paused. Touch events reach a GestureDetector that maps horizontal swipes to
 * short seeks and vertical swipes to brightness or volume. Static AppState flags share the lock,
 * controls-shown and user-pause state among the handlers.
 */
package comm.videoplayerforandroid.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;

public class VideoDisplay extends Activity {

	/**
	 * Playback position in milliseconds, captured in onPause and sought back to in onResume; it is
	 * 0 on the first resume after onCreate.
	 */
	private int savedPosition;
	/**
	 * Index of the row last chosen in the audio dialog (0 for "Enabled", 1 for "Disable"), used to
	 * pre-check that row when the dialog opens again; starts at 0, so "Enabled" is checked the
	 * first time.
	 */
	public int audioTrack;
	TextView volumeText;
	private VerticalSeekBar volumeSeek;
	private TextView screenSizeText;
	/**
	 * Row index of the current video in cursor; next and previous wrap it so it stays within
	 * 0..videoCount-1.
	 */
	int videoPosition;
	LinearLayout bottomLayout;
	LinearLayout topLayout;
	Animation rotateAnimation;
	/**
	 * Number of rows the album query returned, fixed at onCreate; the wrap logic in the next and
	 * previous handlers depends on it.
	 */
	int videoCount;
	View dialogView;
	LayoutInflater inflater;
	int videoHeight;
	int videoWidth;
	/**
	 * Set by initAudio, which onScroll calls before every swipe adjustment, so adjustVolume never
	 * sees it unset.
	 */
	private AudioManager volumeManager;
	/**
	 * Maximum music-stream volume, also refreshed by initAudio; adjustVolume scales swipe
	 * fractions by it and divides by it for the percent label.
	 */
	private int maxVolume;
	private Activity activity;
	/**
	 * Target of the last step seek in milliseconds, current position plus or minus 700.
	 */
	private int seekPosition;
	ImageView cropButton;
	ImageView actualSizeButton;
	ImageView fullButton;
	/**
	 * Album query result, kept open so next, previous and properties can move to other rows by
	 * index.
	 */
	Cursor cursor;
	ImageView unlockButton;
	ImageView lockButton;
	ImageView pauseButton;
	ImageView moreButton;
	ImageView backButton;
	ImageView volumeButton;
	ImageView nextButton;
	ImageView previousButton;
	GestureDetector gestureDetector;
	GestureDetector.SimpleOnGestureListener gestureListener;
	
	TextView brightnessText;
	private VerticalSeekBar brightnessSeek;
	TextView titleText;
	private AudioManager audioManager;
	/**
	 * -1 means no baseline yet; adjustVolume reads the current stream volume on its first call in
	 * a gesture, and ACTION_UP in onTouchEvent resets it to -1, so each swipe is measured from the
	 * volume at the swipe's start.
	 */
	private int initialVolume = -1;
	/**
	 * Registered in onResume and unregistered in onPause; shows the "level" extra of the battery
	 * broadcast as a percent, or "0%" when the extra is absent.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			batteryText.setText(String.valueOf(level) + "%");
		}
	};

	TextView startTimeText;
	TextView batteryText;
	/**
	 * Brightness baseline as a 0..1 window fraction, with -1 as the "not read yet" marker, handled
	 * the same way as initialVolume and reset on ACTION_UP.
	 */
	private float initialBrightness = -1;

	/**
	 * Pixel width of the default display; onScroll uses half of it to choose between brightness
	 * and volume.
	 */
	public static int getScreenWidth(Context c) {
		WindowManager wm = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Pixel height of the default display; onScroll divides vertical swipe distance by it to get a
	 * fraction of the screen.
	 */
	public static int getScreenHeight(Context c) {
		WindowManager wm = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Must run before adjustVolume, which reads both fields; onScroll calls it on every scroll
	 * event.
	 */
	public void initAudio() {
		volumeManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = volumeManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Type 1 changes brightness and any other value changes volume; the fraction is doubled, so a
	 * swipe over half the screen height spans the full range. Example: an upward swipe of 300 px
	 * on a 1200 px screen gives 0.25, and so a delta of 0.5.
	 */
	public void adjustBySwipe(float percent, int type) {
		switch (type) {
		case 1:
			// brightness
			adjustBrightness(percent * 2);
			break;
		default:
			adjustVolume(percent * 2);
			break;
		}
	}

	/**
	 * New brightness is the baseline plus delta, clamped to 0.01..1. Example: baseline 0.3 and
	 * delta 0.5 give 0.8, shown as 80. The volume widgets are hidden so only one indicator shows
	 * at a time.
	 */
	private void adjustBrightness(float delta) {
		// hide volume seek bar
		volumeSeek.setVisibility(View.GONE);
		volumeText.setVisibility(View.GONE);

		// get initial brightness if not initialized
		if (initialBrightness == -1) {
			// With no brightness override the window reports -1 (BRIGHTNESS_OVERRIDE_NONE); the
			// check below lifts that, or any value up to 0.01, to 0.01, so the baseline never
			// equals the -1 marker again during the gesture.
			initialBrightness = getWindow().getAttributes().screenBrightness;

			// keep the starting brightness above zero
			if (initialBrightness <= 0.01f)
				initialBrightness = 0.01f;
		}

		// reveal brightness seek bar
		brightnessSeek.setVisibility(View.VISIBLE);
		brightnessText.setVisibility(View.VISIBLE);

		// adjust brightness
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Delta is signed: an upward swipe raises brightness and a downward swipe lowers it.
		lp.screenBrightness = initialBrightness + delta;

		// clamp brightness to 0.01..1
		if (lp.screenBrightness >= 1)
			lp.screenBrightness = 1;
		else if (lp.screenBrightness <= 0.01f)
			lp.screenBrightness = 0.01f;

		// apply brightness change
		getWindow().setAttributes(lp);

		// update seekbar
		float percent = lp.screenBrightness * 100;

		// Brightness is shown on a 1..100 scale, truncated toward zero, so 0.805 displays as 80.
		brightnessSeek.setProgress((int) percent);
		brightnessText.setText(String.valueOf((int) percent));
	}

	/**
	 * New volume is the baseline plus delta times maxVolume, truncated and clamped to
	 * 0..maxVolume. Example: maxVolume 15, baseline 5 and delta 0.5 give (int)7.5 + 5 = 12, shown
	 * as 12*100/15 = 80.
	 */
	private void adjustVolume(float delta) {
		brightnessSeek.setVisibility(View.GONE);
		brightnessText.setVisibility(View.GONE);
		// reveal volume seek bar
		volumeSeek.setVisibility(View.VISIBLE);
		volumeText.setVisibility(View.VISIBLE);

		// get initial volume if not initialized
		if (initialVolume == -1) {
			initialVolume = volumeManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// initialVolume is an int, so comparing it with 0.01f only resets negative readings to
			// 0.
			if (initialVolume < 0.01f)
				initialVolume = 0;
		}

		// adjust volume
		int nextVolume = (int) (maxVolume * delta) + initialVolume;

		// clamp volume to 0..maxVolume
		if (nextVolume > maxVolume)
			nextVolume = maxVolume;
		// Catches downward swipes that go below zero; for an int this is the same as testing for a
		// negative value.
		if (nextVolume < 0.01f)
			nextVolume = 0;

		// Flag 0 changes the stream volume without showing the system volume panel; the seek bar
		// here is the only feedback.
		volumeManager.setStreamVolume(AudioManager.STREAM_MUSIC, nextVolume, 0);

		// update seekbar
		int percent = (nextVolume * 100) / maxVolume;

		// Integer division truncates, so volume 1 of 15 shows as 6.
		volumeSeek.setProgress(percent);
		volumeText.setText(String.valueOf(percent));
	}

	/**
	 * super.onBackPressed finishes this activity, and SecondActivity is then started explicitly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
		startActivity(intent);
	}

	/**
	 * Click handlers set up here use fields assigned further down (unlockButton, seekBar,
	 * startTimeText, endTimeText). They only run after onCreate returns, so those fields are set
	 * by then.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_display_act);

		brightnessSeek = findViewById(R.id.brightseek);
		volumeSeek = findViewById(R.id.volumeseek);
		volumeText = findViewById(R.id.textvolume);
		volumeText.setVisibility(View.INVISIBLE);
		brightnessText = findViewById(R.id.textbrightness);
		brightnessText.setVisibility(View.INVISIBLE);
		videoView = findViewById(R.id.myvideo);
		videoView.start();
		cropButton = findViewById(R.id.crop1);
		fullButton = findViewById(R.id.full1);
		actualSizeButton = findViewById(R.id.img1);
		screenSizeText = findViewById(R.id.textScreenSize);
		// Crop is the starting size mode, and its matching "FIT TO SCREEN" button is the one the
		// layout leaves for the user.
		cropVideo();
		// Each size button applies its size, flashes a label for one second and hides the other
		// buttons: crop leaves the fit button showing, fit leaves the crop button showing, and
		// actual size leaves itself showing.
		actualSizeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				screenSizeText.setVisibility(View.VISIBLE);
				screenSizeText.setText("100 %");
				// The label hides itself after 1000 ms.
				screenSizeText.postDelayed(new Runnable() {

					@Override
					public void run() {
						screenSizeText.setVisibility(View.GONE);

					}
				}, 1000);
				setActualSize();
				cropButton.setVisibility(View.GONE);
				fullButton.setVisibility(View.GONE);
				actualSizeButton.setVisibility(View.VISIBLE);
			}
		});
		cropButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				screenSizeText.setVisibility(View.VISIBLE);
				screenSizeText.setText("CROP");
				screenSizeText.postDelayed(new Runnable() {

					@Override
					public void run() {
						screenSizeText.setVisibility(View.GONE);

					}
				}, 1000);
				cropVideo();
				cropButton.setVisibility(View.GONE);
				actualSizeButton.setVisibility(View.GONE);
				fullButton.setVisibility(View.VISIBLE);
			}
		});
		fullButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				screenSizeText.setVisibility(View.VISIBLE);
				screenSizeText.setText("FIT TO SCREEN");
				screenSizeText.postDelayed(new Runnable() {

					@Override
					public void run() {
						screenSizeText.setVisibility(View.GONE);

					}
				}, 1000);
				fitToScreen();
				fullButton.setVisibility(View.GONE);
				actualSizeButton.setVisibility(View.GONE);
				cropButton.setVisibility(View.VISIBLE);
			}
		});
		// Locks the orientation from the current rotation: 90 degrees requests landscape and 180
		// requests portrait; 0 and 270 leave the requested orientation unchanged.
		Display getOrient = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		switch (getOrient.getOrientation()) {
		case Surface.ROTATION_90:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case Surface.ROTATION_180:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}

		// Kept so the gesture listener's calls to initAudio, getScreenWidth and getScreenHeight
		// have a Context.
		activity = this;
		// When preparation completes, a player that is already playing is paused. Otherwise the
		// video's size is recorded, controls are marked shown and playback starts. Either way the
		// seek bar's max becomes the duration in ms and the one-second progress loop begins.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer arg0) {
				if (videoView.isPlaying()) {
					videoView.pause();

				}

				else {
					videoWidth = arg0.getVideoWidth();
					videoHeight = arg0.getVideoHeight();
					// Tells the video touch handler that the bars are visible, so the next touch
					// slides them away.
					AppState.controlsShown = 1;

					videoView.start();
				}
				// Max is in milliseconds, so the progress loop can pass the current position
				// straight to setProgress.
				seekBar.setMax(videoView.getDuration());

				endTimeText.setText(formatTime(videoView.getDuration(), true));

				seekBar.postDelayed(progressUpdater, 1000);

			}
		});
		LinearLayout layout = findViewById(R.id.locklay);
		// Drawable alpha runs 0..255, so 70 leaves the lock bar's background mostly transparent.
		layout.getBackground().setAlpha(70);
		bottomLayout = findViewById(R.id.bottom1);
		topLayout = findViewById(R.id.top1);
		// Clicks on the bars only set them visible and never hide them; hiding is done by the
		// video touch handler and the lock button.
		bottomLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				bottomLayout.setVisibility(View.VISIBLE);
			}
		});
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				topLayout.setVisibility(View.VISIBLE);
			}
		});
		// The launching intent must carry extras, since b is used without a check; getInt returns
		// 0 when "PosSong" is absent.
		Bundle b = getIntent().getExtras();
		videoPosition = b.getInt("PosSong");

		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED };

		// Only videos whose bucket name equals AppState.selectedAlbumName are selected, newest
		// DATE_TAKEN first; "PosSong" and videoPosition index rows in this order.
		String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?";
		String selectionArgs[] = { AppState.selectedAlbumName };
		String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";

		// managedQuery ties the cursor's lifecycle to this activity.
		cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs, sortOrder);
		videoCount = cursor.getCount();

		int column_index = cursor
				.getColumnIndex(MediaStore.Video.Media.DATA);

		// The position must lie in 0..videoCount-1; outside that range the cursor has no row for
		// getString to read.
		cursor.moveToPosition(videoPosition);
		videoPath = cursor.getString(column_index);
		// videoSource holds the current path, and every setVideoPath call reads it back from
		// there.
		videoSource.setName(videoPath);

		seekBar = findViewById(R.id.seekBar1);
		titleText = findViewById(R.id.mysongnm);
		batteryText = findViewById(R.id.battery);
		// Only the file name, without directories, is shown as the title.
		File file1 = new File(videoPath);
		titleText.setText(file1.getName());

		measureDisplay();
		pauseButton = findViewById(R.id.pause1);
		// Toggles playback. pausedByUser=1 stops progressUpdater from auto-restarting the video,
		// and 0 allows it again; the icon shows the action the next tap will take.
		pauseButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {

					if (videoView != null) {
						AppState.pausedByUser = 1;
						videoView.pause();
						// Posting once more after the pause gives one last refresh; the updater
						// then stops because the video is not playing and pausedByUser is 1.
						seekBar.postDelayed(progressUpdater, 1000);

						BitmapDrawable bmd = (BitmapDrawable) getResources()
								.getDrawable(R.drawable.playicon);
						pauseButton.setBackgroundDrawable(bmd);

					}
				}

				else {
					if (videoView != null) {
						AppState.pausedByUser = 0;
						videoView.start();
						seekBar.postDelayed(progressUpdater, 1000);
						BitmapDrawable bmd = (BitmapDrawable) getResources()
								.getDrawable(R.drawable.pauseicon);
						pauseButton.setBackgroundDrawable(bmd);
					}

				}

			}
		});

		nextButton = findViewById(R.id.next1);
		// Advances to the next row and wraps from the last to the first; with 5 videos, position 4
		// goes to 0. The listener is set before setVideoPath, so it is in place when the new video
		// finishes preparing.
		nextButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (videoPosition < videoCount - 1) {
					int column_index = cursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					// The DATA column holds the video's file path.
					cursor.moveToPosition(videoPosition + 1);
					String path = cursor.getString(column_index);
					videoSource.setName(path);
					File file1 = new File(path);
					titleText.setText(file1.getName());
					videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									if (videoView.isPlaying()) {
										videoView.pause();

									}

									else {
										videoView.start();

									}
									measureDisplay();
									seekBar.setMax(videoView.getDuration());

									endTimeText.setText(formatTime(
											videoView.getDuration(), true));
									seekBar.postDelayed(progressUpdater, 1000);

								}
							});

					videoView.setVideoPath(videoSource.getName());
					// The index changes only after the new path has been handed to the player.
					videoPosition = videoPosition + 1;
				} else {
					// wrap around to the first video
					int column_index = cursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					cursor.moveToPosition(0);
					String path = cursor.getString(column_index);
					videoSource.setName(path);
					File file1 = new File(path);
					titleText.setText(file1.getName());

					videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									if (videoView.isPlaying()) {

										videoView.pause();

									}

									else {
										videoView.start();
									}
									measureDisplay();
									seekBar.setMax(videoView.getDuration());

									endTimeText.setText(formatTime(
											videoView.getDuration(), true));
									seekBar.postDelayed(progressUpdater, 1000);
								}
							});
					videoView.setVideoPath(videoSource.getName());
					videoPosition = 0;
				}

			}
		});

		previousButton = findViewById(R.id.pre1);
		// Moves back one row and wraps from the first to the last; with 5 videos, position 0 goes
		// to 4.
		previousButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (videoPosition > 0) {

					int column_index = cursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					cursor.moveToPosition(videoPosition - 1);
					String path = cursor.getString(column_index);
					videoSource.setName(path);
					File file1 = new File(path);
					titleText.setText(file1.getName());
					videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									if (videoView.isPlaying()) {
										videoView.pause();

									}

									else {
										videoView.start();

									}

									measureDisplay();
									seekBar.setMax(videoView.getDuration());

									endTimeText.setText(formatTime(
											videoView.getDuration(), true));
									seekBar.postDelayed(progressUpdater, 1000);
								}
							});
					videoView.setVideoPath(videoSource.getName());
					videoPosition = videoPosition - 1;
				} else {
					// wrap around to the last video
					int column_index = cursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					cursor.moveToPosition(videoCount - 1);
					String path = cursor.getString(column_index);
					videoSource.setName(path);
					File file1 = new File(path);
					titleText.setText(file1.getName());

					videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									if (videoView.isPlaying()) {
										videoView.pause();

									}

									else {
										videoView.start();
									}

									measureDisplay();
									seekBar.setMax(videoView.getDuration());

									endTimeText.setText(formatTime(
											videoView.getDuration(), true));
									seekBar.postDelayed(progressUpdater, 1000);

								}
							});
					videoView.setVideoPath(videoSource.getName());
					videoPosition = videoCount - 1;
				}
			}
		});

		volumeButton = findViewById(R.id.Volume);
		// Builds a dialog whose seek bar runs from 0 to the music stream's max and starts at the
		// current volume; each move sets the stream volume at once.
		volumeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				dialogView = inflater.inflate(R.layout.last_volume, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						VideoDisplay.this);
				builder.setView(dialogView);
				SeekBar vol = dialogView.findViewById(R.id.seekBar12);

				audioManager = (AudioManager) VideoDisplay.this
						.getSystemService(Context.AUDIO_SERVICE);
				vol.setMax(audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				vol.setProgress(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));

				vol.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar arg0) {
						// Lifting the finger closes the dialog; volumeDialog is assigned below
						// before show, so it is set by the time any touch arrives.
						volumeDialog.dismiss();

					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean arg2) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								progress, 0);
					}
				});
				volumeDialog = builder.create();
				volumeDialog.show();

			}
		});

		backButton = findViewById(R.id.back1);

		// Plays the rotate animation and opens SecondActivity; this activity is not finished here.
		backButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				rotateAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.rotate);
				backButton.startAnimation(rotateAnimation);
				Intent intent = new Intent(getApplicationContext(),
						SecondActivity.class);
				startActivity(intent);

			}
		});

		moreButton = findViewById(R.id.more1);
		// Captured because `this` inside the nested listeners refers to the anonymous listener,
		// not the activity.
		final Context self= this;
		// Pauses as a user pause, so the progress loop does not restart playback, swaps the icon
		// to play, then opens a translucent menu with audio and properties buttons.
		moreButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				AppState.pausedByUser = 1;

				videoView.pause();
				seekBar.postDelayed(progressUpdater, 1000);
				BitmapDrawable bmd = (BitmapDrawable) getResources()
						.getDrawable(R.drawable.playicon);
				pauseButton.setBackgroundDrawable(bmd);

				final Dialog myDialog = new Dialog(VideoDisplay.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				myDialog.setCancelable(true);
				myDialog.setContentView(R.layout.properties);

				ImageButton aud = myDialog
						.findViewById(R.id.btnaudio);

				aud.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						myDialog.dismiss();
						// Row 0 unmutes and row 1 mutes the music stream; the chosen index is
						// saved in audioTrack.
						final CharSequence[] items = { "Enabled", "Disable" };

						AlertDialog.Builder builder = new AlertDialog.Builder(
								VideoDisplay.this);
						builder.setTitle("aud track");
						builder.setSingleChoiceItems(items, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int item) {
										if (items[item].equals("Enabled")) {
											audioTrack = item;

											AudioManager mgr = (AudioManager) VideoDisplay.this
													.getSystemService(Context.AUDIO_SERVICE);
											// unmute audio

											mgr.setStreamMute(
													AudioManager.STREAM_MUSIC,
													false);
											dialog.dismiss();
										} else {
											audioTrack = item;

											AudioManager mgr = (AudioManager) VideoDisplay.this
													.getSystemService(Context.AUDIO_SERVICE);
											// mute audio

											mgr.setStreamMute(
													AudioManager.STREAM_MUSIC,
													true);

											dialog.dismiss();

										}
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
						// The previous choice is checked after show, when the dialog's list view
						// exists.
						alert.getListView().setItemChecked(audioTrack, true);

					}
				});

				ImageButton pro = myDialog
						.findViewById(R.id.btnpro);
				pro.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();

						// Reads the path of the current row again from the cursor, using
						// videoPosition.
						int column_index = cursor
								.getColumnIndex(MediaStore.Video.Media.DATA);
						cursor.moveToPosition(videoPosition);
						String path = cursor.getString(column_index);
						File file1 = new File(path);
						String name1 = file1.getName();
						String loc = file1.getParent();
						// File.length gives bytes, or 0 when the file does not exist.
						double size = file1.length();
						java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
								"MM/dd/yyyy HH:mm:ss");

						// size in MB
						double d = size / 1024;
						// Bytes to MB in two steps of 1024.
						d = d / 1024;

						// Rounds to two decimals: 1,234,567 bytes gives 1.17737 MB, then
						// round(117.737)=118, so 1.18.
						d = (double) Math.round(d * 100) / 100;

						AlertDialog.Builder builder = new AlertDialog.Builder(
								self);
						builder.setTitle("Properties List");

						LinearLayout layout = new LinearLayout(self);
						layout.setOrientation(LinearLayout.VERTICAL);

						TextView tv1 = new TextView(getApplicationContext());
						tv1.setText("File");
						tv1.setTextSize(20);
						tv1.setTextColor(Color.parseColor("#f5f5f5"));
						layout.addView(tv1);

						TextView tv = new TextView(getApplicationContext());
						tv.setText("\t\tFile\t\t\t\t\t" + name1
								+ "\n\t\tLocation\t\t\t" + loc
								+ "\n\t\tSize\t\t\t\t\t" + d
								+ " MB" + "\n\t\tDate\t\t\t\t\t"
								+ df.format((file1.lastModified())));
						tv.setTextSize(15);
						tv.setTextColor(Color.parseColor("#f5f5f5"));

						layout.addView(tv);

						// The dialog cannot be cancelled by back or an outside tap, only by the Ok
						// button.
						builder.setView(layout).setCancelable(false)
								.setNegativeButton("Ok",

								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();

									}
								});
						AlertDialog alert = builder.create();
						alert.show();

					}
				});

				myDialog.show();

			}
		});

		// Locking hides the lock button, animates and toggles both bars, shows the unlock button
		// and sets lockState to 55, which makes the video touch handler ignore touches. The bars
		// are toggled, not forced hidden, so bars that were hidden become visible.
		lockButton = findViewById(R.id.lock1);
		lockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lockButton.setVisibility(View.GONE);
				Animation slideUp = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_down);
				bottomLayout.startAnimation(slideUp);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);

				} else {
					bottomLayout.setVisibility(View.VISIBLE);

				}
				Animation slideDown = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_slide_up);
				topLayout.startAnimation(slideDown);
				if (topLayout.getVisibility() == View.VISIBLE) {
					topLayout.setVisibility(View.GONE);

				} else {
					topLayout.setVisibility(View.VISIBLE);

				}
				unlockButton.setVisibility(View.VISIBLE);
				AppState.lockState = 55;

			}
		});

		// Reverses the lock: toggles the bars back, clears lockState and marks controls as shown.
		unlockButton = findViewById(R.id.UnlockScreen);
		unlockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lockButton.setVisibility(View.VISIBLE);

				unlockButton.setVisibility(View.GONE);
				Animation slideUp = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_up);
				bottomLayout.startAnimation(slideUp);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);

				} else {
					bottomLayout.setVisibility(View.VISIBLE);

				}
				Animation slideDown = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.top_slide_down);
				topLayout.startAnimation(slideDown);
				if (topLayout.getVisibility() == View.VISIBLE) {
					topLayout.setVisibility(View.GONE);

				} else {
					topLayout.setVisibility(View.VISIBLE);

				}
				AppState.lockState = 0;
				AppState.controlsShown = 1;

			}
		});

		// Assigned before setVideoPath below, so the progress loop started on preparation can
		// write the elapsed time.
		startTimeText = findViewById(R.id.start);
		endTimeText = findViewById(R.id.end);

		// finally, play the videoView

		videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer arg0) {
				if (videoView.isPlaying()) {

					videoView.pause();

				}

				else {
					videoWidth = arg0.getVideoWidth();
					videoHeight = arg0.getVideoHeight();
					AppState.controlsShown = 1;

					videoView.start();

				}
				seekBar.setMax(videoView.getDuration());

				endTimeText.setText(formatTime(videoView.getDuration(), true));

				seekBar.postDelayed(progressUpdater, 1000);

			}
		});

		// Starts preparing the first video; the listener above fires when it is ready.
		videoView.setVideoPath(videoSource.getName());

		// While lockState is 55 touches are ignored. Otherwise controlsShown selects slide-in or
		// slide-out animations and then flips, so it must match the bars' real visibility.
		// Returning false leaves the event unconsumed.
		videoView.setOnTouchListener(new OnTouchListener() {

			// toggle the control bars on touch unless the screen is locked
			public boolean onTouch(View v, MotionEvent event) {

				if (AppState.lockState != 55) {
					if (AppState.controlsShown == 0) {
						Animation slideUp = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_up);
						bottomLayout.startAnimation(slideUp);
						if (bottomLayout.getVisibility() == View.VISIBLE) {
							bottomLayout.setVisibility(View.GONE);

						} else {
							bottomLayout.setVisibility(View.VISIBLE);
						}
						Animation slideDown = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.top_slide_down);
						topLayout.startAnimation(slideDown);
						if (topLayout.getVisibility() == View.VISIBLE) {
							topLayout.setVisibility(View.GONE);

						} else {
							topLayout.setVisibility(View.VISIBLE);
						}

						AppState.controlsShown = 1;

					} else {
						Animation slideUp = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_down);
						bottomLayout.startAnimation(slideUp);
						if (bottomLayout.getVisibility() == View.VISIBLE) {
							bottomLayout.setVisibility(View.GONE);

						} else {
							bottomLayout.setVisibility(View.VISIBLE);
						}
						Animation slideDown = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.top_slide_up);
						topLayout.startAnimation(slideDown);
						if (topLayout.getVisibility() == View.VISIBLE) {
							topLayout.setVisibility(View.GONE);

						} else {
							topLayout.setVisibility(View.VISIBLE);
						}

						AppState.controlsShown = 0;

					}
				}
				return false;

			}

		});

		// Only user drags seek; the progress loop's setProgress calls report fromUser as false, so
		// they do not seek.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					videoView.seekTo(progress);
				}
			}
		});
		gestureListener = new SimpleOnGestureListener() {

			@TargetApi(11)
			@Override
			@SuppressLint("NewApi")
			public boolean onDoubleTap(MotionEvent e) {
				// Double taps are consumed with no action.
				return true;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				return super.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// e1 is the gesture's down event, so both deltas are measured from where the
				// finger first touched; deltaX is negative when the finger moved right, which
				// counts as forward.
				float deltaX = e1.getRawX() - e2.getRawX();
				float deltaY = e1.getRawY() - e2.getRawY();

				// Refreshes the audio fields on every scroll, so adjustVolume always has them.
				initAudio();
				// A scroll counts as horizontal when |deltaX| exceeds |deltaY|, and it seeks once
				// it passes 20 px; each later scroll event past that point seeks another 700 ms. A
				// vertical scroll acts only past 60 px and is split by the start x: the left half
				// sets brightness, the right half sets volume, and exactly half does neither.
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					// This was a horizontal Swipe.
					if (Math.abs(deltaX) > 20) {

						boolean bSwipeRight = deltaX < 0;

						seekByStep(bSwipeRight);
						screenSizeText.setVisibility(View.VISIBLE);
						if(bSwipeRight)
							screenSizeText.setText(" + "+formatTime(videoView.getCurrentPosition(),
											true));
						else
							screenSizeText.setText(" - "+formatTime(videoView.getCurrentPosition(),
											true));

						screenSizeText.postDelayed(new Runnable() {

							@Override
							public void run() {
								screenSizeText.setVisibility(View.GONE);
				
							}
						}, 1000);

					}

				} else if (Math.abs(deltaY) > 60) {
					// This was a vertical Swipe.
					if (e1.getX() < getScreenWidth(activity) * 0.5) {
						// left half: brightness
						adjustBySwipe(deltaY
								/ getScreenHeight(activity), 1);

					} else if (e1.getX() > getScreenWidth(activity) * 0.5) {
						// right half: volume
						adjustBySwipe(deltaY
								/ getScreenHeight(activity), 2);
					}

				}

				return true;
			}

		};

		// onTouchEvent feeds every event to this detector, which drives onScroll.
		gestureDetector = new GestureDetector(gestureListener);

	}

	/**
	 * Steps 700 ms forward or back, only while playing; while paused, swipes do nothing.
	 */
	public void seekByStep(boolean isForward) {
		if (videoView.isPlaying()) {
			if (isForward) {
				seekPosition = videoView.getCurrentPosition() + 700;
				videoView.seekTo(seekPosition);
			} else {

				seekPosition = videoView.getCurrentPosition() - 700;
				videoView.seekTo(seekPosition);
			}
		}

	}

	/**
	 * Display size minus 50 px in each dimension: 1080x1920 gives 1030x1870, passed to
	 * videoView.setDisplaySize.
	 */
	public void cropVideo() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int d1 = metrics.widthPixels - 50;
		int d2 = metrics.heightPixels - 50;

		videoView.setDisplaySize(d1, d2);

	}

	/**
	 * Display size minus 100 px: 1080x1920 gives 980x1820.
	 */
	public void setActualSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int d1 = metrics.widthPixels - 100;
		int d2 = metrics.heightPixels - 100;

		videoView.setDisplaySize(d1, d2);

	}

	/**
	 * Passes the full display size.
	 */
	public void fitToScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int d1 = metrics.widthPixels;
		int d2 = metrics.heightPixels;

		videoView.setDisplaySize(d1, d2);

	}

	/**
	 * Path of the first video shown, read from the cursor in onCreate.
	 */
	String videoPath;

	/**
	 * Player view used by every handler; playback calls go through it.
	 */
	Make_Video videoView;

	SeekBar seekBar;
	TextView endTimeText;

	public void measureDisplay() {

		if (AppState.thumbWidth == 1) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int heightPixels = metrics.heightPixels;
			int widthMeasureSpec = metrics.widthPixels;
		}
	}

	/**
	 * Stops battery updates, saves the position and progress, pauses, and removes pending updater
	 * posts so the loop does not restart the video in the background.
	 */
	public void onPause() {
		Log.d("VideoShow.........", "onPause called");
		super.onPause();
		unregisterReceiver(batteryReceiver);
		savedPosition = videoView.getCurrentPosition();
		savedProgress = seekBar.getProgress();
		System.out.println("VideoShow........1.." + savedPosition
				+ ".........." + seekBar.getProgress());
		videoView.pause();
		seekBar.removeCallbacks(progressUpdater);

	}

	/**
	 * Battery broadcasts are sticky, so registering delivers the current level right away.
	 * Restores the saved position and progress, resumes playback and restarts the one-second loop.
	 */
	public void onResume() {
		super.onResume();
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		videoView.seekTo(savedPosition);
		seekBar.setProgress(savedProgress);
		videoView.start();
		seekBar.postDelayed(progressUpdater, 1000);

	}

	/**
	 * Seek-bar progress saved in onPause and restored in onResume.
	 */
	int savedProgress = 0;
	/**
	 * The volume dialog currently shown, so its seek listener can dismiss it.
	 */
	AlertDialog volumeDialog;

	/**
	 * When the finger lifts, both swipe baselines reset to -1 and the four indicator views are
	 * hidden after 3 s. Every event then goes to the gesture detector, and it is always consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			initialVolume = -1;
			initialBrightness = -1;
			volumeSeek.postDelayed(new Runnable() {

				@Override
				public void run() {
					volumeSeek.setVisibility(View.GONE);

				}
			}, 3000);
			volumeText.postDelayed(new Runnable() {

				@Override
				public void run() {
					volumeText.setVisibility(View.GONE);

				}
			}, 3000);

			brightnessSeek.postDelayed(new Runnable() {

				@Override
				public void run() {
					brightnessSeek.setVisibility(View.GONE);

				}
			}, 3000);
			brightnessText.postDelayed(new Runnable() {

				@Override
				public void run() {
					brightnessText.setVisibility(View.GONE);

				}
			}, 3000);

			break;

		}
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Updates the seek bar and elapsed time once a second while playing. Once playback stops
	 * without a user pause, as at the end, it seeks to 0 and restarts, so the video loops.
	 */
	private Runnable progressUpdater = new Runnable() {
		public void run() {
			// The loop stops only when the video is not playing and the user paused it.
			if (seekBar != null) {
				seekBar.setProgress(videoView.getCurrentPosition());
				startTimeText.setText(formatTime(videoView.getCurrentPosition(),
						true));
			}
			if (videoView.isPlaying())
				seekBar.postDelayed(progressUpdater, 1000);
			else {
				// restart from the beginning unless paused by the user
				if (AppState.pausedByUser != 1) {
					videoView.seekTo(0);
					videoView.start();

					seekBar.postDelayed(progressUpdater, 1000);
				}
			}

		}

	};
	/**
	 * Holds the current video path between the cursor and setVideoPath.
	 */
	private NameHolder videoSource = new NameHolder();

	/**
	 * Turns milliseconds into minutes:seconds, with seconds always two digits and minutes padded
	 * to two when the flag is set. Example: 125,000 ms gives 2 minutes and 5 seconds, so "02:05".
	 * There is no hours field, so 3,725,000 ms gives "62:05".
	 */
	public static String formatTime(int millis, boolean needTwoDigitSeconds) {
		String text = "";
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;

		if (needTwoDigitSeconds) {
			if (minutes < 10)
				text += "0";
		}

		text += minutes + ":";

		if (seconds < 10) {
			text += "0" + seconds;
		} else {
			text += seconds;
		}

		return text;
	}

}
