// Stand-in for the phone's media store, which Robolectric lacks: a ContentProvider for the
// authority "media" that indexes the video files under the folder named by the system property
// media.dir (else the external storage directory) into SQLite and answers the app's queries on
// MediaStore.Video.Media.EXTERNAL_CONTENT_URI as a phone would.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

	private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
				+ " date_added INTEGER, datetaken INTEGER, duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT)");
		String folder = System.getProperty("media.dir", Environment.getExternalStorageDirectory().getPath());
		index(new File(folder));
		return true;
	}

	private void index(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				index(file);
			} else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
				File bucket = file.getParentFile();
				ContentValues values = new ContentValues();
				values.put(Media.DATA, file.getAbsolutePath());
				values.put(Media.DISPLAY_NAME, name);
				values.put(Media.SIZE, file.length());
				values.put(Media.DATE_ADDED, file.lastModified() / 1000);
				values.put(Media.DATE_TAKEN, file.lastModified());
				values.put(Media.DURATION, duration(file));
				values.put(Media.BUCKET_ID, bucket.getAbsolutePath().toLowerCase().hashCode());
				values.put(Media.BUCKET_DISPLAY_NAME, bucket.getName());
				db.insert("video", null, values);
			}
		}
	}

	// the duration in ms that the host's retriever reads from the file, 0 when it can't tell
	private static long duration(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("video");
		// Ignores the uri, unlike the phone's media store, which tells its collections apart: a
		// query on images or audio gets these video rows too.
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Null here, where the phone's media store gives a MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes throw here, as do delete and update below, while the phone's media store accepts
		// them.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
