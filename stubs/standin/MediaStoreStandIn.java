package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric lacks:
 * one SQLite table of the images in folders of the host, with the columns the app's queries read.
 * A selection goes into "WHERE (selection) ORDER BY sort" as the real provider writes it, so the
 * app's ") group by ... --" selections work the same. Registered by the start command and the
 * tests (Robolectric.setupContentProvider), not by the app; addImage records a file as the camera
 * app's scan would and notifies observers.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table lives only in memory and is gone with the provider, unlike Android's media
        // provider, which keeps its database on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files (_id integer primary key autoincrement, _data text, _size integer,"
                + " _display_name text, title text, mime_type text, media_type integer default 1,"
                + " bucket_id text, bucket_display_name text, date_added integer, date_modified integer,"
                + " datetaken integer, orientation integer default 0, width integer, height integer,"
                + " latitude double, longitude double, description text, picasa_id text, isprivate integer,"
                + " mini_thumb_magic integer, duration integer, resolution text, album text, artist text,"
                + " is_music integer default 0, parent integer default 0)");
        return true;
    }

    /** Records an image file in the media store of context, as a media scan would. */
    public static Uri addImage(Context context, File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        String parent = file.getParentFile().getAbsolutePath();
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_size", file.length());
        v.put("_display_name", file.getName());
        v.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        // Every file is recorded as image/jpeg whatever its content, and datetaken is the time of
        // the call, unlike a real media scan, which takes both from the file itself.
        v.put("mime_type", "image/jpeg");
        v.put("bucket_id", String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
        v.put("bucket_display_name", file.getParentFile().getName());
        v.put("date_added", now / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("datetaken", now);
        v.put("width", o.outWidth);
        v.put("height", o.outHeight);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static String where(Uri uri, String selection) {
        String s = TextUtils.isEmpty(selection) ? "1" : selection;
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            s = "_id=" + last + " and (" + s + ")";
        }
        return s;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String columns = projection == null ? "*" : TextUtils.join(",", projection);
        String sql = "SELECT " + columns + " FROM files WHERE (" + where(uri, selection) + ")"
                + (TextUtils.isEmpty(sort) ? "" : " ORDER BY " + sort);
        Cursor c = db.rawQuery(sql, args);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update("files", values, where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("files", where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /**
     * The image's file, as the real provider opens it for a content URI that names one image. Any
     * other URI opens nothing: Android asks the files URI for a photo's original format
     * (ExifInterface does for each file it reads), and no row here holds a transcoded copy.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!TextUtils.isDigitsOnly(String.valueOf(uri.getLastPathSegment()))) throw new FileNotFoundException(uri.toString());
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // The mode is ignored and the file always opens read-only, unlike Android's provider,
            // which opens it for writing when the mode asks for that.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // One type for every URI, unlike Android's provider, which gives the row's own MIME type
        // for one image and a directory type for a collection URI.
        return "image/jpeg";
    }
}
