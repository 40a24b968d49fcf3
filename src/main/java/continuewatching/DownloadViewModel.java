/*
 * Owns a SQLite database opened when the view model is constructed, plus a LiveData list that
 * mirrors its items table. Every write (insert, update, delete, clearAll) runs on the calling
 * thread and is followed by load. load re-queries the whole table and publishes a new list with
 * setValue, so these methods must be called on the main thread.
 */
package continuewatching;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.data.MediaItem;
import org.tordeza.movie.utils.MyAppClass;

/**
 * Continue-watching rows, kept in a SQLite table keyed on the content id. Oldest first (the screen
 * reverses them); each change reloads the list that getItems delivers.
 */
public class DownloadViewModel extends ViewModel {

    /**
     * The helper creates the table on first open. getWritableDatabase runs here, during
     * construction, on the thread that creates the view model.
     */
    private final SQLiteDatabase db = new SQLiteOpenHelper(MyAppClass.getAppContext(), "continue_watching.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE items (id TEXT PRIMARY KEY, title TEXT, image_url TEXT, progress REAL,"
                    + " position INTEGER, stream_url TEXT, video_type TEXT, server_type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }.getWritableDatabase();

    private final MutableLiveData<List<MediaItem>> items = new MutableLiveData<>();

    public DownloadViewModel() {
        load();
    }

    public LiveData<List<MediaItem>> getItems() {
        return items;
    }

    /**
     * Playing a title again replaces its row and moves it to the front.
     */
    public void insert(MediaItem item) {
        // CONFLICT_REPLACE deletes any row with the same id and inserts a new one with a fresh
        // rowid. The item therefore sorts last in load's rowid order, which is first once the
        // screen reverses the list.
        db.insertWithOnConflict("items", null, values(item), SQLiteDatabase.CONFLICT_REPLACE);
        load();
    }

    public void update(MediaItem item) {
        // An update keeps the rowid, so the item holds its place in the list. An id that is not in
        // the table matches nothing, and no row is inserted.
        db.update("items", values(item), "id = ?", new String[]{item.getId()});
        load();
    }

    /**
     * Only the id is matched.
     */
    public void delete(MediaItem item) {
        db.delete("items", "id = ?", new String[]{item.getId()});
        load();
    }

    public void clearAll() {
        db.delete("items", null, null);
        load();
    }

    private void load() {
        List<MediaItem> list = new ArrayList<>();
        Cursor c = db.query("items", null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            // With a null projection the query returns the columns in CREATE TABLE order, and
            // these indices depend on that order.
            list.add(new MediaItem(c.getString(0), c.getString(1), c.getString(2), c.getFloat(3),
                    c.getLong(4), c.getString(5), c.getString(6), c.getString(7)));
        }
        c.close();
        items.setValue(list);
    }

    private static ContentValues values(MediaItem item) {
        ContentValues v = new ContentValues();
        v.put("id", item.id);
        v.put("title", item.title);
        v.put("image_url", item.imageUrl);
        v.put("progress", item.progress);
        v.put("position", item.position);
        v.put("stream_url", item.streamUrl);
        v.put("video_type", item.videoType);
        v.put("server_type", item.serverType);
        return v;
    }
}
