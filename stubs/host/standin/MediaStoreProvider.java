/*
 * Stands in for the platform media store with one in-memory SQLite table.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the phone's media store (authority "media"): one SQLite table of audio files with
 * the columns the app reads and writes. Selections and their arguments go to SQLite as given; a
 * URI that ends in an id picks that row.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " duration INTEGER, artist TEXT, album TEXT, _size INTEGER, _data TEXT,"
                + " mime_type TEXT, is_ringtone INTEGER, is_notification INTEGER,"
                + " is_alarm INTEGER, is_music INTEGER)");
        return true;
    }

    private static boolean hasId(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (hasId(uri)) {
            return db.query("audio", projection, "_id=?", new String[] { uri.getLastPathSegment() },
                    null, null, null);
        }
        return db.query("audio", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is ignored: every insert goes to one table and gets an external-audio URI back,
        // whatever URI it was sent to.
        long id = db.insert("audio", null, values);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (hasId(uri)) {
            return db.update("audio", values, "_id=?", new String[] { uri.getLastPathSegment() });
        }
        return db.update("audio", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // A trailing id in the URI is ignored here, unlike query and update here and unlike the
        // platform provider, which deletes only that row.
        return db.delete("audio", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, where the platform provider gives a MIME type for audio URIs.
        return null;
    }

    // The sound file of a row, for whoever plays or copies it (RingtoneManager does).
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            cursor.close();
        }
    }
}
