package dvlp.ms.quizx_sm2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloaded question files: one database file per faculty, named after the current one
 * ("Admin" preferences), and in it one table per question file ("TABLE<n>"),
 * each row the ten values of one question (column 1 question, 2 to 6 choices, 7 answer letter,
 * 8 explanation, 9 picture ids). A table is created the first time it is opened.
 */
public class Sql_h1 extends SQLiteOpenHelper {
    private static final int COLUMNS = 10;
    private final String table;

    // The callers pass no name: the tables live in the current faculty's database file.
    public Sql_h1(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String table) {
        super(context, "questions_" + context.getSharedPreferences("Admin", Context.MODE_PRIVATE).getString("current", "") + ".db", factory, version);
        this.table = table;
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < COLUMNS; i++)
            columns.append(", c").append(i).append(" TEXT");
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // Tables are replaced one by one through delete_table, so a new data version keeps the others.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHandler(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS; i++)
            row.put("c" + i, values[i]);
        getWritableDatabase().insert(table, null, row);
    }

    public String[][] loadHandler() {
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "id");
        String[][] rows = new String[cursor.getCount()][COLUMNS];
        for (int r = 0; cursor.moveToNext(); r++)
            for (int i = 0; i < COLUMNS; i++)
                rows[r][i] = cursor.getString(cursor.getColumnIndexOrThrow("c" + i));
        cursor.close();
        return rows;
    }

    public void delete_table(String name) {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + name);
    }
}
