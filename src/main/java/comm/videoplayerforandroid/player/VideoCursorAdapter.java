package comm.videoplayerforandroid.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.io.IOException;

@SuppressLint("NewApi")
public final class VideoCursorAdapter extends ResourceCursorAdapter {

	VideoCursorAdapter(SecondActivity videoSelector, Context context, int id,
			Cursor cursor) {
		super(context, id, cursor);
	}

	private int getIntColumn(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		return cursor.getInt(columnIndex);
	}

	private String getStringColumn(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		return cursor.getString(columnIndex);
	}

	private String getDisplayName(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		return cursor.getString(columnIndex);
	}

	private String getFormattedDuration(Cursor cursor, String columnName) {
		int duration = getIntColumn(cursor, columnName);
		return VideoDisplay.formatTime(duration, true);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String displayName = getDisplayName(cursor, MediaStore.Video.Media.DISPLAY_NAME);

		String videoPath = getStringColumn(cursor, MediaStore.Video.VideoColumns.DATA);

		TextView nameText = view.findViewById(R.id.Video_Name);
		nameText.setText(displayName);

		TextView durationText = view.findViewById(R.id.Video_Size);
		// The view named Video_Size shows the formatted duration, not the file size.
		durationText.setText(getFormattedDuration(cursor, MediaStore.Video.VideoColumns.DURATION));

		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		String videoHeight = null;
		String videoWidth = null;
		// Opens the file on every bind; a path it cannot read throws here and leaves the
		// resolution unknown.
		try {
			mediaMetadataRetriever.setDataSource(videoPath);
			videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			videoWidth= mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		} catch (RuntimeException e) {
		}
		try {
			mediaMetadataRetriever.release();
		} catch (IOException e) {
		}

		// Either dimension may be null for files without video metadata or that can't be read,
		// which shows up as "null*null".
		String vidresolution = videoWidth+"*"+videoHeight;
		TextView resolution = view.findViewById(R.id.txtres);
		resolution.setText(vidresolution);

		// Sets the duration in the AppState class
		AppState.selectedDuration = getFormattedDuration(cursor, MediaStore.Video.VideoColumns.DURATION);

		// Sets the ImageView for the thumbnail
		LastVideoView iv = view.findViewById(R.id.Grid_Item_pic);
		// A small thumbnail; it is decoded on the UI thread for each bound cell.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		iv.setImageBitmap(bitmap);
	}

	


}
