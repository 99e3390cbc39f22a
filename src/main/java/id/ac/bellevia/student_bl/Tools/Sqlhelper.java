/*
 * Stores MNews items in a single SQLite table with title, link and publish-date text columns and
 * reads them back. Rows are looked up, updated and deleted by title, which has no uniqueness
 * constraint, so a duplicate title matches every row that shares it. Each method opens the
 * database itself; addAgenda and deleteAgenda close it afterwards.
 */
package id.ac.bellevia.student_bl.Tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.ac.bellevia.student_bl.Tools.Model.MNews;

import java.util.ArrayList;
import java.util.List;

public class Sqlhelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes Android call onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "BLAndroid";
    private static final String TABLE_NAME = "KalenderAkademik";

    private static final String KEY_TITLE = "title";
    private static final String KEY_LINK = "link";
    private static final String KEY_TGL = "tglpublish";

    public Sqlhelper(Context context) {
        super(context,DATABASE_NAME,null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE " + TABLE_NAME + "(" +
                KEY_TITLE + " TEXT," +
                KEY_LINK + " TEXT," +
                KEY_TGL + " TEXT )";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        // Upgrading drops the table and recreates it empty, so every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    public void addAgenda(MNews agenda){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // No check for an existing title is made, so adding the same item twice stores two rows.
        values.put(KEY_TITLE, agenda.getJudul());
        values.put(KEY_LINK, agenda.getLink());
        values.put(KEY_TGL, agenda.getTgl_update());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns null if no row has this title. The columns are read in the order link, date, title
     * and passed to MNews as title, link, date.
     */
    MNews getAgenda(String title) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_LINK,
                        KEY_TGL, KEY_TITLE }, KEY_TITLE + "=?",
                new String[] { title }, null, null, null, null);
        if (cursor == null || !cursor.moveToFirst())
            return null;

        MNews agenda = new MNews(cursor.getString(2),
                cursor.getString(0), cursor.getString(1));

        return agenda;
    }

    public List<MNews> getAllAgenda() {
        List<MNews> listAgenda = new ArrayList<MNews>();

        // SELECT * returns the columns in creation order, title, link, tglpublish, which matches
        // the argument order passed to MNews below.
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        // If the table is empty, moveToFirst returns false and an empty list is returned.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MNews agenda = new MNews(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2));
                listAgenda.add(agenda);
            } while (cursor.moveToNext());
        }

        return listAgenda;
    }

    public int updateAgenda(MNews agenda) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns the number of rows changed, 0 if no row has this title. The title is both the
        // new value and the match key, so this cannot rename a row.
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, agenda.getJudul());
        values.put(KEY_LINK, agenda.getLink());
        values.put(KEY_TGL, agenda.getTgl_update());


        // updating row
        return db.update(TABLE_NAME, values, KEY_TITLE + " = ?",
                new String[] { agenda.getJudul() });
    }

    public void deleteAgenda(MNews agenda) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with the item's title; link and date are not compared.
        db.delete(TABLE_NAME, KEY_TITLE + " = ?",
                new String[] { agenda.getJudul() });
        db.close();
    }
}
