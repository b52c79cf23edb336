/*
 * Keeps two SQLite tables of the same shape, downloads and favourites, where each row holds a
 * video id and the whole video object written with Java serialization. The add, remove and get
 * methods for each table only pass a table name to the shared insert, delete and list, so both
 * tables behave alike. insert turns the model into bytes with toBytes, and list turns each blob
 * back with fromBytes, reading rows by descending rowid. Any serialization failure comes out as an
 * unchecked RuntimeException.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadalin.models.ModelVideos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The videos downloaded on this device and the favourite videos, each kept as the whole
 * serialized model under its video id. Lists come newest first.
 */
public class DownloadStore extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "videos.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_DOWNLOADS = "downloads";
    public static final String TABLE_FAVORITES = "favorites";

    public DownloadStore(Context context) {
        // The helper holds the application context, so a helper created by an activity does not
        // keep that activity referenced.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on video_id is what lets insert's CONFLICT_REPLACE swap out the old row instead
        // of adding a second row for the same video.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (video_id INTEGER NOT NULL UNIQUE, data BLOB NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (video_id INTEGER NOT NULL UNIQUE, data BLOB NOT NULL)");
    }

    /**
     * SQLiteOpenHelper calls this only when DATABASE_VERSION is above the version stored on the
     * device, so at version 1 it is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, new String[]{"video_id"},
                "video_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Only whether a first row exists matters; the cursor is closed in finally even if
            // moving it throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void removeFavorite(int id) {
        delete(TABLE_FAVORITES, id);
    }

    public void addFavorite(ModelVideos video) {
        insert(TABLE_FAVORITES, video);
    }

    public ArrayList<ModelVideos> getFavorites() {
        return list(TABLE_FAVORITES);
    }

    public void addDownload(ModelVideos video) {
        insert(TABLE_DOWNLOADS, video);
    }

    public void removeDownload(int id) {
        delete(TABLE_DOWNLOADS, id);
    }

    public ArrayList<ModelVideos> getDownloads() {
        return list(TABLE_DOWNLOADS);
    }

    public void insert(String table, ModelVideos video) {
        ContentValues values = new ContentValues();
        values.put("video_id", video.id);
        values.put("data", toBytes(video));
        // Replacing gives the row a new rowid, so a stored-again video moves to the top.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String table, int id) {
        getWritableDatabase().delete(table, "video_id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<ModelVideos> list(String table) {
        ArrayList<ModelVideos> videos = new ArrayList<>();
        // A blob that cannot be read back makes fromBytes throw, which ends the whole list call;
        // the finally still closes the cursor.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"data"},
                null, null, null, null, "rowid DESC");
        try {
            while (cursor.moveToNext())
                videos.add(fromBytes(cursor.getBlob(0)));
        } finally {
            cursor.close();
        }
        return videos;
    }

    /**
     * The video and every field it holds must be serializable, or writeObject fails and insert
     * throws instead of storing.
     */
    public static byte[] toBytes(ModelVideos video) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(video);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ModelVideos fromBytes(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            ModelVideos video = (ModelVideos) in.readObject();
            in.close();
            return video;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
