/*
 * Stores downloaded pictures as PNG bytes keyed by their id, in a database file whose name
 * includes the faculty code that is current when the helper is built. addpic saves a picture,
 * getpic decodes it back to a Bitmap, check tests whether an id is present and delete_pic removes
 * it.
 */
package dvlp.ms.quizx_sm2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * The downloaded pictures, kept by their id as PNG bytes, in the current faculty's database file.
 */
public class Sql_pic extends SQLiteOpenHelper {
    public Sql_pic(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "pictures_" + context.getSharedPreferences("Admin", Context.MODE_PRIVATE).getString("current", "") + ".db", factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created, so each faculty's file gets its own empty pics
        // table.
        db.execSQL("CREATE TABLE pics (id TEXT PRIMARY KEY, image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addpic(String id, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("image", bytes.toByteArray());
        // SQLiteDatabase.insert returns -1 instead of throwing when the id already exists, so a
        // repeated id keeps the first picture.
        getWritableDatabase().insert("pics", null, row);
    }

    public Bitmap getpic(String id) {
        Cursor cursor = getReadableDatabase().query("pics", new String[]{"image"}, "id = ?", new String[]{id}, null, null, null);
        Bitmap bitmap = null;
        if (cursor.moveToFirst()) {
            byte[] image = cursor.getBlob(0);
            // decodeByteArray yields null for bytes it cannot decode, so a null result means
            // either no row or an unreadable image.
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        }
        cursor.close();
        return bitmap;
    }

    public boolean check(String id) {
        Cursor cursor = getReadableDatabase().query("pics", new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public void delete_pic(String id) {
        getWritableDatabase().delete("pics", "id = ?", new String[]{id});
    }
}
