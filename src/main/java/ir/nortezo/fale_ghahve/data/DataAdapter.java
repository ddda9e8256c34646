/*
 * Reads fortune and text records from the app's bundled SQLite database through a DatabaseHelper.
 * A caller creates it, then calls createDataBase() so the asset file is copied on first run, then
 * openDataBase(), which sets the database field that every query method reads; close() releases
 * it. Each query builds its SQL by appending an int to the text, catches every exception, and
 * returns a default instead: an empty string for the String lookups, null for the object and list
 * lookups. A query made before openDataBase() hits a null database, and the resulting
 * NullPointerException is caught the same way, so it also returns the default.
 */
package ir.nortezo.fale_ghahve.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ir.nortezo.fale_ghahve.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataAdapter {
    private final Context context;
    private DatabaseHelper dbHelper;
    /**
     * Null until openDataBase() succeeds; every query method reads it.
     */
    private SQLiteDatabase database;

    public DataAdapter(Context context) {
        this.context = context;
        // Building the helper opens no file; that happens only in createDataBase() or
        // openDataBase().
        dbHelper = new DatabaseHelper(this.context);
    }

    public String getAnbiaContent(int id) {
        String fal = "";
        String name = "";
        try {
            // Only the first row is read, so the order by clause matters only if several rows
            // share an id.
            Cursor cursor = database.rawQuery("select * from anbia where id = " + id + " order by id asc", null);
            if (cursor.moveToFirst()) {
                fal = cursor.getString(cursor.getColumnIndex("fal"));
                // A separate catch keeps fal when reading name fails, for example when the column
                // is absent and getColumnIndex gives -1.
                try {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                } catch (Exception e) {
                    //ignore
                }
            }
            cursor.close();
        } catch (Exception e) {
            //ignore
        }
        // With no matching row both parts stay empty and the result is just a colon and two line
        // breaks; a row with name X and fal Y gives X, a colon, two line breaks, then Y. A null
        // column value appears as the text null.
        return name + ":\n\n" + fal;
    }

    public void close() {
        dbHelper.close();
    }

    public DataAdapter createDataBase() {
        try {
            dbHelper.createDataBase();
        } catch (IOException ioe) {
            Log.e("DataAdapter", ioe.toString() + "  UnableToCreateDatabase");
            // The IOException becomes an Error, so callers get no checked exception and an
            // ordinary catch (Exception) block does not catch the failure.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * App.isFarsi selects falghahve or falghahveen, and rows are matched on title, not id.
     * Returns null when nothing matches or the query fails.
     */
    public FalInfo getFalInfo(int position) {
        FalInfo falInfo = null;
        try {
            Cursor cursor;
            if (App.isFarsi) {
                cursor = database.rawQuery("select * from falghahve where title = " + position, null);
            } else {

                cursor = database.rawQuery("select * from falghahveen where title = " + position, null);

            }
            if (cursor.moveToFirst()) {
                falInfo = new FalInfo();
                try {
                    // Each matching row overwrites the same FalInfo, so when several rows share a
                    // title the last one wins; setTitle stores nothing in FalInfo.
                    do {
                        falInfo.setMainDesc(cursor.getString(cursor.getColumnIndex("mdesc")));
                        falInfo.setFirstDesc(cursor.getString(cursor.getColumnIndex("desc1")));
                        falInfo.setSecondDesc(cursor.getString(cursor.getColumnIndex("desc2")));
                        falInfo.setTitle(cursor.getInt(cursor.getColumnIndex("title")));
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    //ignore
                }
            }
            cursor.close();
        } catch (Exception e) {
            //ignore
        }
        return falInfo;
    }

    public DataAdapter openDataBase() {
        try {
            // The helper opens the file at its fixed path, creating it empty if missing, and
            // close() then drops that handle; the handle used for queries comes from
            // getReadableDatabase() afterwards.
            dbHelper.openDataBase();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            // Logged and rethrown, unlike in the query methods, so a failed open reaches the
            // caller.
            throw mSQLException;
        }
        return this;
    }

    public List<PoemVerse> getPoemVerses(int id) {
        List<PoemVerse> poemDetails = null;
        try {
            Cursor cursor = database.rawQuery("select * from poem where id = " + id + " order by vorder asc", null);
            if (cursor.moveToFirst()) {
                // The list is created only once a first row exists, so no matching rows gives null
                // rather than an empty list; rows arrive ordered by vorder.
                poemDetails = new ArrayList<>();
                try {
                    do {
                        PoemVerse verseDetail = new PoemVerse();
                        verseDetail.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        verseDetail.setOrder(cursor.getInt(cursor.getColumnIndex("vorder")));
                        verseDetail.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                        verseDetail.setText(cursor.getString(cursor.getColumnIndex("text")));
                        verseDetail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        poemDetails.add(verseDetail);
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    //ignore
                }
            }
            cursor.close();
        } catch (Exception e) {
            //ignore
        }
        return poemDetails;
    }

    public String getTafsir(int id) {
        String tafsir = "";
        try {
            Cursor cursor = database.rawQuery("select * from tafsir where id = " + id + " order by id asc", null);
            if (cursor.moveToFirst()) {
                // Only the first row's tafsir is used; with no row the empty string is returned.
                tafsir = cursor.getString(cursor.getColumnIndex("tafsir"));
            }
            cursor.close();
        } catch (Exception e) {
            //ignore
        }
        return tafsir;
    }

    /**
     * Looks up by SQLite rowid in taroot or tarooten, chosen by App.isFarsi. rowid is unique, so
     * the loop runs at most once. Returns null when there is no row or the query fails.
     */
    public TarotCard getTarotCard(int rowId) {
        TarotCard tarotCard = null;
        try {
            Cursor cursor;
            if (App.isFarsi) {
                cursor = database.rawQuery("select * from taroot where rowid = " + rowId, null);
            } else {
                cursor = database.rawQuery("select * from tarooten where rowid = " + rowId, null);
            }
            if (cursor.moveToFirst()) {
                tarotCard = new TarotCard();
                try {
                    do {
                        tarotCard.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                        tarotCard.setName(cursor.getString(cursor.getColumnIndex("name")));
                        tarotCard.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                        tarotCard.setUpright(cursor.getString(cursor.getColumnIndex("upright")));
                        tarotCard.setReversed(cursor.getString(cursor.getColumnIndex("reversed")));
                        // highlight is read, but TarotCard.setHighlight keeps nothing.
                        tarotCard.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
                        tarotCard.setUprightWords(cursor.getString(cursor.getColumnIndex("uprightwords")));
                        tarotCard.setReversedWords(cursor.getString(cursor.getColumnIndex("reversedwords")));
                        tarotCard.setAstrology(cursor.getString(cursor.getColumnIndex("astrology")));
                        tarotCard.setElements(cursor.getString(cursor.getColumnIndex("elements")));
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    //ignore
                }
            }
            cursor.close();
        } catch (Exception e) {
            //ignore
        }
        return tarotCard;
    }
}
