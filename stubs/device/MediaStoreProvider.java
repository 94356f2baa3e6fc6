/*
 * Keeps rows in an in-memory SQLite table that starts empty each time, unlike the device's lasting
 * MediaStore.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/** Stand-in for the device's MediaStore, which Robolectric lacks. */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title, is_music, _display_name, mime_type, is_pending, date_added, date_modified)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment()) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] args) {
        String id = uri.getLastPathSegment();
        return TextUtils.isDigitsOnly(id) ? DatabaseUtils.appendSelectionArgs(args, new String[]{id}) : args;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("media", projection, where(uri, selection), args(uri, args), null, null, order);
    }

    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("media", null, values));
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("media", values, where(uri, selection), args(uri, args));
    }

    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("media", where(uri, selection), args(uri, args));
    }

    public String getType(Uri uri) {
        return null;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens a cache-directory file named by the URI's last segment, not the media's own stored
        // file.
        File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
